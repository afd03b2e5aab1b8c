package com.ixvonix.lib;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * The app lock's state: the saved passcode (its type, "pin" or "pattern", and a hash of it), the
 * app in the foreground, and the packages the lock never covers.
 */
public final class AppLockStatus {

    public static final String KEY_PASSCODE_TYPE = "app_lock_passcode_type";
    public static final String KEY_PASSCODE_HASH = "app_lock_passcode_hash";
    /** How far back usage events are read to find the app in the foreground. */
    public static final long FOREGROUND_WINDOW_MILLIS = 60 * 1000L;

    private AppLockStatus() {
    }

    /** Whether locking was turned on ("app_lock_state"). */
    public static boolean isEnabled(Context context) {
        return AppLockUtils.getBoolean(context, false, "app_lock_state");
    }

    public static void savePasscode(Context context, String type, String passcode) {
        AppLockUtils.putString(context, type, KEY_PASSCODE_TYPE);
        AppLockUtils.putString(context, hash(passcode), KEY_PASSCODE_HASH);
    }

    /** The type of the saved passcode ("pin" or "pattern"), or null when none is saved. */
    public static String getSavedPasscode(Context context) {
        if (TextUtils.isEmpty(AppLockUtils.getString(context, null, KEY_PASSCODE_HASH))) {
            return null;
        }
        return AppLockUtils.getString(context, null, KEY_PASSCODE_TYPE);
    }

    public static boolean needsPasscodeSetup(Context context) {
        return TextUtils.isEmpty(getSavedPasscode(context));
    }

    /** True when a passcode of this type is saved and value is that passcode. */
    public static boolean checkPasscode(Context context, String type, String value) {
        String savedType = getSavedPasscode(context);
        if (savedType == null || !savedType.equals(type) || TextUtils.isEmpty(value)) {
            return false;
        }
        return hash(value).equals(AppLockUtils.getString(context, null, KEY_PASSCODE_HASH));
    }

    private static String hash(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The package of the activity brought to the foreground last, as the system's usage events
     * tell it (needs usage access); without those events, the foreground process's package.
     */
    public static String getForegroundPackage(Context context, ActivityManager activityManager) {
        UsageStatsManager usageStats =
                (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStats != null) {
            long now = System.currentTimeMillis();
            UsageEvents events = usageStats.queryEvents(now - FOREGROUND_WINDOW_MILLIS, now);
            String foreground = null;
            if (events != null) {
                UsageEvents.Event event = new UsageEvents.Event();
                while (events.hasNextEvent()) {
                    events.getNextEvent(event);
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        foreground = event.getPackageName();
                    }
                }
            }
            if (foreground != null) {
                return foreground;
            }
        }
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes =
                    activityManager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.importance
                            == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && process.pkgList != null && process.pkgList.length > 0) {
                        return process.pkgList[0];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Packages the lock never covers: this app (its lock screen among them), the home screens,
     * the system UI and the system itself.
     */
    public static boolean isIgnoredPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (packageName.equals(context.getPackageName())
                || "com.android.systemui".equals(packageName)
                || "android".equals(packageName)) {
            return true;
        }
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homes = context.getPackageManager()
                .queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : homes) {
            if (info.activityInfo != null && packageName.equals(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void goToHomeScreen(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
    }
}
