/*
 * Shows a quick-settings screen of toggle tiles: cellular, Wi-Fi, ringer, vibrate, hotspot,
 * rotation, Bluetooth, location, brightness and flashlight. It also has entries for system
 * settings, launcher settings and a set-as-default prompt. onCreate inflates and wires the views
 * once. Each onResume re-reads every state through SystemToggles and registers broadcast receivers
 * and a settings ContentObserver that keep the tiles' activated flags current; onPause unregisters
 * them, so those two methods must stay paired. Taps go through one shared listener that asks for
 * the opposite of a tile's activated state and logs a click event. Toggles that write system
 * settings need write-settings permission; when it is missing they record a PendingAction, and
 * onActivityResult replays it.
 */
package com.android.launcher3.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.Launcher;
import com.android.launcher3.SettingsActivity;
import com.android.launcher3.tools.ToolService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvonix.lib.BadgeManager;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.BadgeData;
import com.ixvonix.lib.Releasable;
import com.ixvonix.lib.PreferenceHelper;
import com.ixvonix.lib.SystemToggles;
import com.ixvonix.lib.BatteryMonitor;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.PermissionUtils;
import com.ixvonix.lib.LauncherAppState;
import com.ixvonix.lib.DefaultLauncherChecker;
import com.ixvonix.lib.DefaultLauncherHelper2;

/**
 * 一个设置界面
 */
public class KikaSettingsActivity extends BaseActivity implements BatteryMonitor.StateListener {

    /**
     * Request code for the write-settings permission screen; onActivityResult replays the pending
     * action only when this code comes back.
     */
    public static final int REQUEST_WRITE_SETTINGS = 101;

    public static final int REQUEST_CODE_GENERIC = 1001;
    /**
     * Remembers which toggle was tapped while write-settings permission was missing, so
     * resumePendingAction can perform it after the user returns. Only one action is held, so a
     * later tap without permission overwrites an earlier one.
     */
    public enum PendingAction {
        HOTSPOT,          // 热点操作被挂起
        AUTO_ROTATE,      // 自动旋转操作被挂起
        AUTO_BRIGHTNESS,  // 自动亮度操作被挂起
        MANUAL_BRIGHTNESS // 手动亮度调节被挂起
    }

    /**
     * With a limit of 3, the blink runs three times at one-second spacing. blinkCount only grows,
     * so once the limit is passed, later resumes still post the runnable but it stops on its first
     * run.
     */
    public static final int BLINK_LIMIT = 3;
    public static final long BLINK_INTERVAL_MS = 1000L;
    /**
     * Created while the activity is constructed on the main thread. It runs the blink runnable and
     * delivers settingsObserver callbacks on that thread.
     */
    public Handler handler = new Handler();
    public int blinkCount = 0;

    public static final String SETTINGS_PACKAGE = "com.android.settings";
    /**
     * Explicit component for the data-usage screen of the platform Settings app; the cellular
     * click catches the failure when a device lacks this activity.
     */
    public static final String SETTINGS_DATA_USAGE_ACTIVITY = SETTINGS_PACKAGE + ".Settings$DataUsageSummaryActivity";

    // Sub-views and Root
    public View rootView;
    public TextView cellularView;
    public TextView wifiView;
    public TextView ringtonesView;
    public TextView vibrateView;
    public TextView hotspotView;
    public TextView autoRotateView;
    public TextView bluetoothView;
    public TextView gpsView;
    public TextView autoBrightnessView;
    public TextView manualBrightnessView;
    public TextView flashlightView;
    public View systemSettingsItem;
    public SettingBottomItem kikaSettingsItem;
    public View setAsDefaultContainer;
    public PopupWindow brightnessPopup;
    /**
     * Null when nothing waits. It is set on a permission miss by the apply methods and
     * startManualBrightness, and cleared by resumePendingAction.
     */
    public PendingAction pendingAction;
    /**
     * If present, it is released and set to null in onPause.
     */
    public Releasable releasable;

    // 接收Wifi热点广播就更新对应的状态
    public BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // The access-point action is matched by its literal string, the same string onResume
            // adds to the filter.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                wifiView.setActivated(SystemToggles.isWifiOn(context));
            } else if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
                hotspotView.setActivated(SystemToggles.isHotspotOn(context));
            }
        }
    };

    public ImageView redDotView;

    // 接收铃声和震动广播就更新对应状态
    public BroadcastReceiver ringerModeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // A ringer-mode change can move the phone between normal, vibrate and silent, so both
            // tiles are re-read; the vibrate-setting action only touches the vibrate tile.
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
                ringtonesView.setActivated(SystemToggles.isRingerOn(context));
                // vibrate is a ringer mode too (SystemToggles.isVibrateOn)
                vibrateView.setActivated(SystemToggles.isVibrateOn(context));
            } else if (AudioManager.VIBRATE_SETTING_CHANGED_ACTION.equals(action)) {
                vibrateView.setActivated(SystemToggles.isVibrateOn(context));
            }
        }
    };

    // 接收蓝牙广播就更新状态
    public BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Only the adapter state action is registered, so other Bluetooth broadcasts never
            // reach this branch.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                bluetoothView.setActivated(SystemToggles.isBluetoothOn(context));
            }
        }
    };

    /**
     * One observer serves the three Settings.System URIs registered in onResume and tells them
     * apart by comparing the changed URI. A null URI matches no branch, because equals returns
     * false. A brightness-mode change also enables or disables the manual brightness tile through
     * updateAutoBrightnessState.
     */
    public ContentObserver settingsObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {

            super.onChange(selfChange);

            if (Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION).equals(uri)) {
                autoRotateView.setActivated(SystemToggles.isAutoRotate(KikaSettingsActivity.this));
            } else if (Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE).equals(uri)) {
                updateAutoBrightnessState();
            } else if (Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS).equals(uri)) {
                updateManualBrightnessText();
            }
        }
    };

    /**
     * Serves every tile and bottom entry. Each branch tags the analytics params with a button
     * name, and one click event is logged after the branch; an unmatched id logs it with no btn
     * entry. Toggles pass the negation of the tile's activated state, so the tile shows the
     * current state and the click asks for the opposite. The tile is then updated by a receiver or
     * observer, except the flashlight, which applyFlashlight sets directly.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
            int viewId = v.getId();
            // Set-as-default is tested before the switch. A tap hides the red dot and stores a
            // preference flag, so bindSetAsDefault keeps the dot hidden on later launches.
            if (viewId == com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.container_set_as_default) {
                paramsBuilder.put("btn", "set_as_default");
                DefaultLauncherHelper2.setAsDefault(
                        com.android.launcher3.settings.KikaSettingsActivity.this,
                        getPageName()
                );
                redDotView.setVisibility(View.GONE);
                SharedPreferences preferences = PreferenceHelper.getPreferences(KikaSettingsActivity.this);
                preferences.edit()
                        .putBoolean("pref_kika_setting_set_as_default", true)
                        .apply();
            } else
            switch (viewId) {
                case com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_cellular:
                    paramsBuilder.put("btn", "cellular");
                    // Any failure to open the data-usage screen is reported to Crashlytics instead
                    // of crashing the screen, and no tile changes.
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(SETTINGS_PACKAGE, SETTINGS_DATA_USAGE_ACTIVITY));
                        startActivity(intent);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception("start_activity_fail" + e.toString()));
                    }
                    break;
                case com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_manual_bright:
                    paramsBuilder.put("btn", "bright");
                    startManualBrightness();
                    break;
                case com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_wifi:
                    paramsBuilder.put("btn", "wifi");
                    SystemToggles.setWifi(com.android.launcher3.settings.KikaSettingsActivity.this, !v.isActivated());
                    break;
                case com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_flashlight:
                    paramsBuilder.put("btn", "flashlight");
                    applyFlashlight(!v.isActivated());
                    break;
                case com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_ringtones:
                    paramsBuilder.put("btn", "ringtones");
                    // Changing ringer mode here needs notification-policy access. Without it the
                    // tap only opens that access screen, and the user must tap again after
                    // granting it.
                    if (PermissionUtils.hasNotificationPolicyAccess(com.android.launcher3.settings.KikaSettingsActivity.this)) {
                        SystemToggles.setRinger(com.android.launcher3.settings.KikaSettingsActivity.this,
                                !v.isActivated());
                    } else {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivity(intent);
                    }
                    break;
                case com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_vibrate:
                    paramsBuilder.put("btn", "vibrate");
                    SystemToggles.setVibrate(com.android.launcher3.settings.KikaSettingsActivity.this,
                            !v.isActivated());
                    break;
                case com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_hotspot:
                    paramsBuilder.put("btn", "hotspot");
                    applyHotspot(v);
                    break;
                case com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_auto_rotate:
                    paramsBuilder.put("btn", "auto_rotate");
                    applyAutoRotate(v);
                    break;
                case com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_bluetooth:
                    paramsBuilder.put("btn", "bluetooth");
                    SystemToggles.setBluetooth(com.android.launcher3.settings.KikaSettingsActivity.this,
                            !v.isActivated());
                    break;
                case com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_gps:
                    paramsBuilder.put("btn", "gps");
                    // Location is not switched here; the tap opens the location settings screen,
                    // and onResume refreshes the tile when the user comes back.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    break;
                case com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_auto_brightness:
                    paramsBuilder.put("btn", "auto_brightness");
                    applyAutoBrightness(v);
                    break;
                case com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.bottom_item_system_settings:
                    paramsBuilder.put("btn", "system_setting");
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                    break;
                case com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.bottom_item_kika_settings:
                    paramsBuilder.put("btn", "launcher_setting");
                    Intent kikaIntent = new Intent(com.android.launcher3.settings.KikaSettingsActivity.this, SettingsActivity.class);
                    // These flags start the launcher settings screen on a fresh task with nothing
                    // left above it. The settings badge is cleared right after the launch.
                    kikaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(kikaIntent);
                    BadgeManager.getInstance().clearBadge(BadgeManager.BadgeType.SETTINGS.getComponent());
                    break;
                default:
                    break;

            }
            EventTracker.logEvent(
                    com.android.launcher3.settings.KikaSettingsActivity.this,
                    getPageName(),
                    "",
                    "click",
                    paramsBuilder.getBundle()
            );
        }
    };
    /**
     * 对应基础工具（热点、亮度、自动旋转等）如果涉及系统Settings的修改，需要这个权限
     */
    @TargetApi(23)
    private boolean checkWriteSettingsPermission() {

        // Returns true only when the app may already write system settings. Otherwise it opens the
        // per-package write-settings screen for a result and returns false, and the caller records
        // its PendingAction. If no activity handles that intent, a toast is shown and false is
        // still returned, so the action stays pending until some later result with this request
        // code.
        if (!PermissionUtils.canWriteSettings(this)) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Your device doesn't support to set this feature.",
                        Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    private void startManualBrightness() {

        // A popup already on screen makes the tap a no-op, so repeated taps never stack popups.
        if (brightnessPopup != null) {
            return;
        }
        // Permission is checked before the popup opens, because dragging the seek bar writes the
        // system brightness setting.
        if (checkWriteSettingsPermission()) {
            showBrightnessPopup();
        } else {
            pendingAction = PendingAction.MANUAL_BRIGHTNESS;
        }
    }

    private void applyAutoBrightness(View v) {

        if (checkWriteSettingsPermission()) {
            SystemToggles.setAutoBrightness(
                    com.android.launcher3.settings.KikaSettingsActivity.this,
                    !v.isActivated()
            );
        } else {
            pendingAction = PendingAction.AUTO_BRIGHTNESS;
        }
    }

    private void applyAutoRotate(View v) {

        if (checkWriteSettingsPermission()) {
            SystemToggles.setAutoRotate(
                    com.android.launcher3.settings.KikaSettingsActivity.this,
                    !v.isActivated()
            );
        } else {
            pendingAction = PendingAction.AUTO_ROTATE;
        }
    }

    private void applyHotspot(View v) {

        if (checkWriteSettingsPermission()) {
            SystemToggles.setHotspot(
                    com.android.launcher3.settings.KikaSettingsActivity.this,
                    !v.isActivated()
            );
        } else {
            pendingAction = PendingAction.HOTSPOT;
        }
    }

    private void resumePendingAction() {

        // Runs after the write-settings screen returns. Each case checks permission again, because
        // the user may have backed out without granting it; the action is then dropped. The target
        // value comes from the tile's activated state at this moment, which a receiver may have
        // refreshed meanwhile. pendingAction is cleared in every case, so one grant replays at
        // most one tap.
        if (pendingAction == null) {
            return;
        }
        switch (pendingAction) {
            case HOTSPOT:
                if (PermissionUtils.canWriteSettings(this)) {
                    SystemToggles.setHotspot(
                            com.android.launcher3.settings.KikaSettingsActivity.this,
                            !hotspotView.isActivated()
                    );
                }
                break;
            case AUTO_ROTATE:
                if (PermissionUtils.canWriteSettings(this)) {
                    SystemToggles.setAutoRotate(
                            com.android.launcher3.settings.KikaSettingsActivity.this,
                            !autoRotateView.isActivated()
                    );
                }
                break;
            case AUTO_BRIGHTNESS:
                if (PermissionUtils.canWriteSettings(this)) {
                    SystemToggles.setAutoBrightness(
                            com.android.launcher3.settings.KikaSettingsActivity.this,
                            !autoBrightnessView.isActivated()
                    );
                }
                break;
            case MANUAL_BRIGHTNESS:
                if (PermissionUtils.canWriteSettings(this)) {
                    showBrightnessPopup();
                }
                break;
            default:
                break;
        }
        pendingAction = null;
    }

    private void updateSetAsDefaultVisibility() {
        Context applicationContext = getApplicationContext();
        // Compares the default home activity with this app's Launcher component. When the app is
        // not the default, each resume shows the container, logs a show event and starts the
        // blink.
        boolean isDefaultLauncher = DefaultLauncherChecker.isDefaultLauncher(applicationContext,
                new ComponentName(applicationContext, Launcher.class));
        if (isDefaultLauncher) {
            setAsDefaultContainer.setVisibility(View.GONE);
        } else {
            setAsDefaultContainer.setVisibility(View.VISIBLE);
            String pageName = getPageName();
            EventTracker.logEvent(applicationContext, pageName, "set_as_default", "show", null);
            startRedDotBlink();
        }
    }

    private void startRedDotBlink() {
        // Each run presses and releases the container to flash its pressed state, then posts
        // itself again. The post-increment compares the old count: with a limit of 3 it flashes
        // while blinkCount is 0, 1 and 2, then stops on the fourth run with blinkCount at 4. It
        // also stops as soon as the container is hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (setAsDefaultContainer != null &&
                        setAsDefaultContainer.getVisibility() == View.VISIBLE &&
                        blinkCount++ < BLINK_LIMIT) {
                    setAsDefaultContainer.setPressed(true);
                    setAsDefaultContainer.setPressed(false);
                    handler.postDelayed(this, BLINK_INTERVAL_MS);
                }
            }
        }, BLINK_INTERVAL_MS);
    }

    private void bindSetAsDefault() {
        setAsDefaultContainer = findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.container_set_as_default);
        // When the layout has no such container, nothing is bound. The red dot shows until the
        // set-as-default click writes the preference flag as true.
        if (setAsDefaultContainer != null) {
            setAsDefaultContainer.setOnClickListener(clickListener);
            redDotView = findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.red_dot);
            if (redDotView != null) {
                SharedPreferences preferences = PreferenceHelper.getPreferences(this);
                boolean isHasSetAsDefault = preferences.getBoolean("pref_kika_setting_set_as_default", false);
                redDotView.setVisibility(isHasSetAsDefault ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void updateManualBrightnessText() {

        // 若手动调节亮度，需要更新当前亮度的百分比显示
        int value = SystemToggles.getBrightness(this);
        // 由于值为0~255，所以需要用255与之相除
        manualBrightnessView.setText(String.format(
                getString(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.string.settings_manual_bright),
                value * 100 / 255));
    }

    private void updateAutoBrightnessState() {

        // The manual brightness tile is clickable only while automatic mode is off; its enabled
        // and activated flags both follow the inverse of auto mode.
        boolean autoMode = SystemToggles.isAutoBrightness(this);
        autoBrightnessView.setActivated(autoMode);
        manualBrightnessView.setEnabled(!autoMode);
        manualBrightnessView.setActivated(!autoMode);
    }

    private void refreshToggleStates() {


        // Called on every resume so the tiles reflect changes made while this screen was hidden;
        // the receivers are registered only after this.
        cellularView.setActivated(SystemToggles.isMobileDataOn(this));
        wifiView.setActivated(SystemToggles.isWifiOn(this));

        ringtonesView.setActivated(SystemToggles.isRingerOn(this));
        vibrateView.setActivated(SystemToggles.isVibrateOn(this));

        hotspotView.setActivated(SystemToggles.isHotspotOn(this));
        autoRotateView.setActivated(SystemToggles.isAutoRotate(this));
        bluetoothView.setActivated(SystemToggles.isBluetoothOn(this));
        gpsView.setActivated(SystemToggles.isGpsOn(this));
        updateAutoBrightnessState();
        updateManualBrightnessText();

        // A device without a flash unit gets a disabled tile. Otherwise the tile follows
        // BatteryMonitor's powered flag, the same flag onPoweredChanged applies later.
        boolean supportFlash = SystemToggles.hasFlashlight(this);
        if (!supportFlash) {
            flashlightView.setEnabled(false);
        } else {
            flashlightView.setActivated(BatteryMonitor.getInstance().isPowered());
        }
        // The launcher-settings entry shows a red point when the badge store holds an entry for
        // the settings component whose state is not NONE. A missing entry counts as no badge.
        BadgeData.BadgeInfo badgeInfo = LauncherAppState.getInstance().getModel().getBadgeStore()
                .getBadgeInfo(BadgeManager.BadgeType.SETTINGS.getComponent());
        boolean isShowRedPoint = badgeInfo != null && badgeInfo.getState() != BadgeData.BadgeState.NONE;
        kikaSettingsItem.setShowRedPoint(isShowRedPoint);
    }

    private void initViews() {

        // The casts assume the layout declares these ids as TextView and SettingBottomItem; a
        // missing id fails at the first setOnClickListener. All clicks share clickListener, which
        // dispatches by view id.
        setContentView(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.layout.activity_settings);

        rootView = findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.cl_root);
        cellularView = (TextView) findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_cellular);
        cellularView.setOnClickListener(clickListener);
        wifiView = (TextView) findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_wifi);
        wifiView.setOnClickListener(clickListener);
        ringtonesView = (TextView) findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_ringtones);
        ringtonesView.setOnClickListener(clickListener);
        vibrateView = (TextView) findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_vibrate);
        vibrateView.setOnClickListener(clickListener);
        hotspotView = (TextView) findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_hotspot);
        hotspotView.setOnClickListener(clickListener);

        autoRotateView = (TextView) findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_auto_rotate);
        autoRotateView.setOnClickListener(clickListener);
        bluetoothView = (TextView) findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_bluetooth);
        bluetoothView.setOnClickListener(clickListener);
        gpsView = (TextView) findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_gps);
        gpsView.setOnClickListener(clickListener);
        autoBrightnessView = (TextView) findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_auto_brightness);
        autoBrightnessView.setOnClickListener(clickListener);
        manualBrightnessView = (TextView) findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_manual_bright);
        manualBrightnessView.setOnClickListener(clickListener);
        flashlightView = (TextView) findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.tv_settings_flashlight);
        flashlightView.setOnClickListener(clickListener);

        systemSettingsItem = findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.bottom_item_system_settings);
        systemSettingsItem.setOnClickListener(clickListener);
        kikaSettingsItem = (SettingBottomItem) findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.bottom_item_kika_settings);
        kikaSettingsItem.setOnClickListener(clickListener);
        bindSetAsDefault();
    }

    private void showBrightnessPopup() {

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent; the PopupWindow itself gets wrap-content size.
        View contentView = inflater.inflate(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.layout.layout_set_screen_brightness, null);

        brightnessPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside the popup dismisses it, and that also runs the dismiss listener below.
        brightnessPopup.setOutsideTouchable(true);
        brightnessPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Clearing the field on dismiss lets startManualBrightness open a new popup later.
                brightnessPopup = null;
            }
        });

        final SeekBar seekBar = contentView.findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.sb_screen_brightness);
        // The seek bar starts at the current system brightness, on the same 0–255 reading that
        // updateManualBrightnessText turns into a percent.
        seekBar.setProgress(SystemToggles.getBrightness(this));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // The latest progress is cached and written to the system only when the finger lifts,
            // so one drag makes one settings write. The popup then closes, and settingsObserver
            // updates the percent text.
            public int progress = seekBar.getProgress();
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SystemToggles.setBrightness(com.android.launcher3.settings.KikaSettingsActivity.this, progress);
                brightnessPopup.dismiss();
            }
        });

        // Centred over the root view, which exists once initViews has run in onCreate.
        brightnessPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 开启或关闭手电筒
     */
    private void applyFlashlight(boolean isOn) {

        Intent service = new Intent();

        service.setClass(this, ToolService.class);
        // ToolService runs the flash from an action named after a FlashAction constant. The tile
        // is set at once instead of waiting for a callback.
        if (isOn) {
            service.setAction(ToolService.FlashAction.FLASH_ON.name());
            flashlightView.setActivated(true);
        } else {
            service.setAction(ToolService.FlashAction.FLASH_OFF.name());
            flashlightView.setActivated(false);
        }

        startService(service);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the write-settings request replays the pending action; other request codes are left
        // to the base class.
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            resumePendingAction();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initViews();

        // Added in onCreate and removed in onDestroy, so powered-state callbacks reach this
        // activity for its whole life, paused or not.
        BatteryMonitor.getInstance().addStateListener(this);
    }

    @Override
    public void onDestroy() {
        BatteryMonitor.getInstance().removeStateListener(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();

        // Matches the registrations in onResume one for one. Unregistering a receiver that is not
        // registered throws, so these calls depend on that pairing.
        unregisterReceiver(wifiStateReceiver);
        unregisterReceiver(ringerModeReceiver);
        unregisterReceiver(bluetoothStateReceiver);
        getContentResolver().unregisterContentObserver(settingsObserver);

        // 关闭popupwindow
        if (brightnessPopup != null) {
            // Dismiss runs the listener that already nulls the field; the popup is closed so it
            // does not outlive the paused window.
            brightnessPopup.dismiss();
            brightnessPopup = null;
        }
        if (releasable != null) {
            releasable.release();
            releasable = null;
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // States are read before the listeners are attached, so a change that falls between the
        // two steps shows only at the next broadcast or observer call.
        refreshToggleStates();

        // 监听Wifi和热点状态
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        registerReceiver(wifiStateReceiver, wifiFilter);

        // 监听铃声和振动状态
        IntentFilter ringerFilter = new IntentFilter();
        ringerFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        ringerFilter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
        registerReceiver(ringerModeReceiver, ringerFilter);

        // 监听蓝牙状态
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, bluetoothFilter);

        Uri rotUri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        // notifyForDescendants is false, so only exact URI changes are reported, which is what the
        // observer's equality checks expect.
        getContentResolver().registerContentObserver(rotUri, false, settingsObserver);

        Uri brightModeUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        getContentResolver().registerContentObserver(brightModeUri, false, settingsObserver);

        Uri brightUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        getContentResolver().registerContentObserver(brightUri, false, settingsObserver);

        // Runs on every resume, so becoming the default launcher elsewhere hides the prompt when
        // the user comes back.
        updateSetAsDefaultVisibility();
    }

    @Override
    @Nullable
    public String getPageSource() {
        // This screen reports no page source.
        return null;
    }

    @Override
    @NonNull
    public String getPageName() {
        // A fixed page name used in every analytics event here and passed to the default-launcher
        // helper.
        return "KikaSettingsActivity";
    }

    @Override
    public void onPoweredChanged(boolean on) {

        // Mirrors the powered flag onto the flashlight tile; the null check keeps the callback
        // harmless if the view is absent.
        if (flashlightView != null) {
            flashlightView.setActivated(on);
        }
    }
}
