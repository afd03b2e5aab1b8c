package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/** Whether a launcher activity is the one the system starts for the home key. */
public final class DefaultLauncherChecker {

    private DefaultLauncherChecker() {
    }

    public static boolean isDefaultLauncher(Context context, ComponentName launcher) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && launcher.getPackageName().equals(info.activityInfo.packageName)
                && launcher.getClassName().equals(info.activityInfo.name);
    }

    /**
     * Opens the system's choice of home app (the home settings, else the home chooser) and keeps
     * the launch source under "sp_set_as_default_launcher_by", as DefaultLauncherHelper2 does.
     */
    public static void setAsDefault(Context context, String launchSource) {
        Intent intent = new Intent(android.provider.Settings.ACTION_HOME_SETTINGS);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = Intent.createChooser(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), null);
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        PreferenceHelper.getPreferences(context).edit().putString("sp_set_as_default_launcher_by", launchSource).apply();
    }
}
