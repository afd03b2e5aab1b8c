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
}
