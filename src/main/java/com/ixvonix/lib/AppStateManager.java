package com.ixvonix.lib;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;

/**
 * App-wide state kept across launches: the package of the applied theme (null or absent for the
 * built-in default theme), and whether the app is about to leave for another app's screen.
 */
public class AppStateManager {
    static final String KEY_THEME_PACKAGE = "applied_theme_package";

    private static final AppStateManager INSTANCE = new AppStateManager();

    /**
     * Set before the app opens another app's activity (LocalThemeFragment's uninstall). Nothing in
     * the app reads it yet.
     */
    private volatile boolean externalActivityPending;

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return PreferenceHelper.getPreferences(LauncherApplication.getInstance());
    }

    @Nullable
    public String getThemePackage() {
        return prefs().getString(KEY_THEME_PACKAGE, null);
    }

    /** A null package returns to the default theme. */
    public void setThemePackage(@Nullable String themePackage) {
        if (themePackage == null) {
            prefs().edit().remove(KEY_THEME_PACKAGE).apply();
        } else {
            prefs().edit().putString(KEY_THEME_PACKAGE, themePackage).apply();
        }
    }

    /** Marks that the next leave of the app goes to an external activity (e.g. the uninstaller). */
    public void prepareForExternalActivity() {
        externalActivityPending = true;
    }
}
