/*
 * Turns the device flashlight on or off based on the action of each start intent. It then records
 * the powered state in BatteryMonitor and logs clicks that came from the notification. On Android
 * M and later it switches torch mode through CameraManager. On older versions it opens the legacy
 * Camera, sets torch flash mode and runs a preview, keeping that Camera in a field until flash-off
 * or onDestroy releases it. onBind throws, so the service can only be started, not bound.
 */
package com.android.launcher3.tools;

import android.app.Service;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.BatteryMonitor;
import com.ixvonix.lib.FlashlightNotifier;

import java.io.IOException;

public class ToolService extends Service {

    /**
     * Camera id handed to setTorchMode, so both torch calls always target this one camera.
     */
    public final static String CAMERA_ID = "0";
    public CameraManager cameraManager;
    public boolean flashOn = false;
    /**
     * Used only below M. It is non-null only while the torch is lit through the legacy API, and it
     * is released in onDestroy or turnOffFlash.
     */
    public Camera camera = null;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (camera != null) {
            camera.release();
        }

        cameraManager = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Fetched again on every start command. Below M it stays null, but it is read only in
            // the M branches.
            cameraManager = getSystemService(CameraManager.class);
        }

        if (intent != null) {
            String action = intent.getAction();
            // Actions are compared with the enum constant names. Plain and notification variants
            // lead to the same flash change, and any other action changes nothing.
            if (FlashAction.FLASH_OFF.name().equals(action) || FlashAction.NOTIFICATION_FLASH_OFF.name().equals(action)) {
                turnOffFlash();
                // The powered state is set whether or not the torch call succeeded, because
                // failures are caught inside turnOffFlash.
                BatteryMonitor.getInstance().setPowered(false);

            } else if (FlashAction.FLASH_ON.name().equals(action) || FlashAction.NOTIFICATION_FLASH_ON.name().equals(action)) {
                turnOnFlash();
                BatteryMonitor.getInstance().setPowered(true);
            }

            // Runs for every non-null intent, including ones with unmatched actions.
            // trackNotificationClick itself filters by action.
            trackNotificationClick(action);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    // Torch API on M and later, legacy camera preview otherwise.
    private void turnOffFlash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                cameraManager.setTorchMode(CAMERA_ID, false);
                flashOn = false;
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            try {
                // With no open Camera there is nothing to switch off, so flashOn is left as it is.
                if (camera != null) {
                    final Camera.Parameters p = camera.getParameters();
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(p);
                    camera.stopPreview();
                    // The Camera is released and the field cleared, so the next turnOnFlash opens
                    // a new one.
                    camera.release();
                    camera = null;
                    flashOn = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    private void turnOnFlash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                cameraManager.setTorchMode(CAMERA_ID, true);
                flashOn = true;
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            try {
                // The legacy path acts only if FEATURE_CAMERA_FLASH appears among the system
                // features. Otherwise it silently does nothing.
                final FeatureInfo[] featureInfos = getPackageManager().getSystemAvailableFeatures();
                for (final FeatureInfo info : featureInfos) {
                    if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
                        // An already open Camera is reused, so repeated flash-on requests don't
                        // open the camera twice.
                        if (camera == null) {
                            camera = Camera.open();
                        }
                        final Camera.Parameters p = camera.getParameters();
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(p);
                        try {
                            // Gives the preview an off-screen target so startPreview can run
                            // without any visible view. A failure here is ignored and the preview
                            // is still started.
                            camera.setPreviewTexture(new SurfaceTexture(0));
                        } catch (IOException ignored) {
                        }
                        camera.startPreview();
                        flashOn = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Only NOTIFICATION_FLASH_ON produces an event. Null, empty and every other action return
     * without logging.
     */
    private void trackNotificationClick(String action) {
        if(TextUtils.isEmpty(action)) {
            return;
        }
        if (FlashAction.NOTIFICATION_FLASH_ON.name().equals(action)) {
            EventTracker.logEvent(this, "tool_notification", "flashlight_on", "click", null);
        }
    }

    /**
     * Updates the flashlight notification through FlashlightNotifier with false.
     * showFlashNotification passes true.
     */
    private void hideFlashNotification() {
        FlashlightNotifier.update(LauncherApplication.getInstance(), false);
    }

    private void showFlashNotification() {
        FlashlightNotifier.update(LauncherApplication.getInstance(), true);
    }

    /**
     * name() of each constant is the intent action string that onStartCommand matches, so renaming
     * a constant changes the action senders must use.
     */
    public enum FlashAction {
        FLASH_ON,
        FLASH_OFF,
        NOTIFICATION_FLASH_ON,
        NOTIFICATION_FLASH_OFF
    }
}
