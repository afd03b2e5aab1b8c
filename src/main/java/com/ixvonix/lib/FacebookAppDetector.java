/*
 * Reports whether a given package, or any of four listed package names, is installed, using a
 * PackageManager lookup for each.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class FacebookAppDetector {
    public static final String FACEBOOK_KATANA_PACKAGE = "com.facebook.katana";
    public static final String FACEBOOK_LITE_PACKAGE = "com.facebook.lite";
    public static final String FACEBOOK_MLITE_PACKAGE = "com.facebook.mlite";
    public static final String FACEBOOK_ORCA_PACKAGE = "com.facebook.orca";

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo info = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // empty catch leaves info null, so the method returns false.
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info != null;
    }

    public static boolean isAnyFacebookAppInstalled(Context context) {
        // The || chain stops at the first installed package, so later packages are not looked up.
        return isPackageInstalled(context, FACEBOOK_KATANA_PACKAGE) || isPackageInstalled(context, FACEBOOK_LITE_PACKAGE) || isPackageInstalled(context, FACEBOOK_ORCA_PACKAGE) || isPackageInstalled(context, FACEBOOK_MLITE_PACKAGE);
    }
}
