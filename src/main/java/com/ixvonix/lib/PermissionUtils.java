package com.ixvonix.lib;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.core.content.ContextCompat;

/**
 * Checks of the permissions the app's features need.
 */
public final class PermissionUtils {

    /** Asked before the device account is read for a forgotten app lock passcode. */
    public static final String[] ACCOUNTS_PERMISSIONS = {Manifest.permission.GET_ACCOUNTS};

    private PermissionUtils() {
    }

    /** What the app lock needs to see the foreground app: usage access. */
    public static boolean hasPermission(Context context) {
        return hasUsageAccess(context);
    }

    /** Whether the app holds the named permission. */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /** Whether the app may change system settings (brightness, rotation): WRITE_SETTINGS. */
    public static boolean canWriteSettings(Context context) {
        return android.provider.Settings.System.canWrite(context);
    }

    /** Whether the app may change the ringer mode: Do Not Disturb access. */
    public static boolean hasNotificationPolicyAccess(Context context) {
        android.app.NotificationManager nm =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.isNotificationPolicyAccessGranted();
    }

    public static boolean hasAccountsPermission(Context context) {
        for (String permission : ACCOUNTS_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** What the call themes ask for at run time: the caller's number and contact name, and the call log. */
    public static final String[] INCALL_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG};

    public static boolean canDrawOverlays(Context context) {
        return android.provider.Settings.canDrawOverlays(context);
    }

    /** The call theme window's setting (display over other apps). */
    public static boolean hasSettingPermission(Context context) {
        return canDrawOverlays(context);
    }

    public static boolean needsSettingGuide(Context context) {
        return !hasSettingPermission(context);
    }

    /** The call themes are on but their window cannot be shown. */
    public static boolean needsExternalGuide(Context context) {
        return InCallManager.getInstance().isEnabled(context) && InCallConfig.isEnabled()
                && !canDrawOverlays(context);
    }

    /** Some of INCALL_PERMISSIONS is not granted. */
    public static boolean shouldRequestPermission(Context context) {
        for (String permission : INCALL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /** Asks for INCALL_PERMISSIONS (request code 1111). */
    public static void requestPermissions(android.app.Activity activity) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, INCALL_PERMISSIONS, 1111);
    }

    /** Writing to shared storage; files in the app's own folders need no permission from Android 10. */
    public static boolean hasStoragePermission(Context context) {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Runs onGranted at once when storage may be used; else asks the fragment's user (the answer goes to its onRequestPermissionsResult). */
    public static void requestStoragePermission(androidx.fragment.app.Fragment fragment, Runnable onGranted, int requestCode) {
        if (hasStoragePermission(fragment.requireContext())) {
            onGranted.run();
        } else {
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }
}
