/*
 * Helpers around the home-screen role. They launch the set-as-default tip screen, query the
 * PackageManager for activities and packages, test whether a component is the current default home
 * activity, and open the device-specific home settings. Every method is static and keeps no state
 * besides constants. Lookups swallow NameNotFoundException and answer false or null, so callers
 * cannot tell a missing package from a disabled one.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.launcher3.SetAsDefaultTipActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class DefaultLauncherHelper {

    public static final String TAG = "rh0";
    /**
     * FLAG_IMMUTABLE is required for PendingIntents on Android 12 and above. FLAG_ONE_SHOT allows
     * the intent to be sent only once.
     */
    public static final int pendingIntentFlags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;

    public static void startSetAsDefaultTip(Context context, @NonNull String source, boolean autoShow) {
        Intent intent = SetAsDefaultTipActivity.builder()
                .setAutoShow(autoShow)
                .setSource(source)
                .build(context);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1002, intent, pendingIntentFlags);
        try {
            // Sending through the PendingIntent is tried first. If send throws, the same intent is
            // started directly from the given context.
            pendingIntent.send();
        } catch (Exception e) {
            context.startActivity(intent);
        }
    }

    @Nullable
    public static ComponentName findFirstResolvableActivity(Context context, List<ComponentName> candidates) {
        PackageManager pm = context.getPackageManager();
        // Returns the first candidate the PackageManager knows, in list order, and only logs a
        // stack trace for each one that is not found. An empty list or no match gives null.
        for (ComponentName cn : candidates) {
            try {
                pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
                return cn;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isPackageEnabled(PackageManager pm, String packageName) {
        return isPackageEnabledWithFlags(pm, packageName, 0);
    }

    public static boolean isPackageEnabledWithFlags(PackageManager pm, String packageName, int flags) {
        boolean result = false;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, flags);
            // A missing package and a disabled package both give false.
            result = info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }
        return result;
    }

    public static boolean isPackageEnabledUninstalled(PackageManager pm, String packageName) {
        // GET_UNINSTALLED_PACKAGES lets the lookup also find packages that were uninstalled with
        // their data kept.
        return isPackageEnabledWithFlags(pm, packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
    }

    public static boolean hasSpecialFlag(ApplicationInfo info) {
        // True only when PreferenceHelper.isFeatureEnabled holds and that bit is set in
        // ApplicationInfo.flags.
        return PreferenceHelper.isFeatureEnabled()
                && (info.flags & 0x40000000) != 0;
    }

    public static boolean isPackageFlagged(PackageManager pm, String packageName) {
        boolean result = false;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            if (info != null) {
                result = hasSpecialFlag(info);
            }
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }
        return result;
    }

    public static boolean isDefaultHomeActivity(PackageManager pm, ComponentName componentName) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        try {
            // MATCH_DEFAULT_ONLY resolves to the chosen home activity. When no default is chosen,
            // resolution can return the system chooser, whose name will not equal componentName.
            ResolveInfo info = pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                ActivityInfo activityInfo = info.activityInfo;
                return new ComponentName(activityInfo.applicationInfo.packageName,
                        activityInfo.name).equals(componentName);
            }
        } catch (Exception e) {
            // Only binder-size failures recognized by PreferenceHelper are logged, recorded with
            // Crashlytics and answered with false. Any other exception is rethrown to the caller.
            if (PreferenceHelper.isBinderSizeError(e)) {
                Logger.error(TAG, "BinderSizeError", e);
                FirebaseCrashlytics.getInstance().recordException(e);
            } else {
                throw e;
            }
        }
        return false;
    }

    public static void openHomeSettings(Context context) {
        // Device checks run in order: NavBarUtils.isOppo first, then isVivo, and every other
        // device uses GenericDefaultLauncher.
        if (NavBarUtils.isOppo()) {
            OppoDefaultLauncher.INSTANCE.openHomeSettings(context);
        } else if (NavBarUtils.isVivo()) {
            VivoDefaultLauncher.INSTANCE.openHomeSettings(context);
        } else {
            GenericDefaultLauncher.INSTANCE.openHomeSettings(context);
        }
    }
}
