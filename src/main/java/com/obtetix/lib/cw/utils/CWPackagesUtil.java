package com.obtetix.lib.cw.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.logansquare.LoganSquare;

/**
 * The stored list of installed theme packages (JSON in the clean windows' preferences) and whether
 * a package is the one the system uses now.
 */
public final class CWPackagesUtil {
    public static final String KEY_INSTALLED_THEME_PACKAGES = "key_installed_theme_packages";

    private CWPackagesUtil() {
    }

    /** The stored list, or null when none was saved or the stored text does not parse. */
    @Nullable
    public static CWPackagesInstalled getInstalledThemePackages(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        String json = CWSharedPreferencesUtils.getString(context, KEY_INSTALLED_THEME_PACKAGES, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return LoganSquare.parse(json, CWPackagesInstalled.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveInstalledTheme(@Nullable Context context, @Nullable CWPackagesInstalled packages) {
        if (context == null || packages == null) {
            return;
        }
        try {
            CWSharedPreferencesUtils.setString(context, KEY_INSTALLED_THEME_PACKAGES, LoganSquare.serialize(packages));
        } catch (Exception e) {
            CWLog.d("saveInstalledTheme failed: " + e);
        }
    }

    /**
     * True when pkgName is in use as the system's default: the package of the default home
     * activity (a launcher) or of the default input method (a keyboard).
     */
    public static boolean isActivated(@NonNull Context context, @Nullable String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        if (info != null && info.activityInfo != null && pkgName.equals(info.activityInfo.packageName)) {
            return true;
        }
        String ime = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return !TextUtils.isEmpty(ime) && ime.startsWith(pkgName + "/");
    }
}
