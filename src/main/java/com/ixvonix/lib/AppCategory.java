package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

import java.util.Locale;

/**
 * Kinds of common apps (AppCategoryResolver maps installed activities to them) whose icon a theme
 * may replace. A theme package draws the icon under getIconName(); the app's own replacement, if it
 * ships one under the same name, is getIconResId().
 */
public enum AppCategory {
    CALCULATOR, CALENDAR, CAMERA, CHROME, CLOCK, CONTACTS, DIALER, EMAIL, FACEBOOK, FILES, GALLERY,
    GMAIL, GOOGLE_PLUS, GOOGLE, INSTAGRAM, LINE, MAPS, MESSAGING, MESSENGER, MUSIC, RECORDER,
    SETTINGS, THEMES, TWITTER, VIDEOS, YOUTUBE, WALLPAPERS, WEATHER;

    static final String ICON_PREFIX = "theme_icon_";

    /** The drawable name of the category's icon, e.g. "theme_icon_google_plus". */
    public String getIconName() {
        return ICON_PREFIX + name().toLowerCase(Locale.ROOT);
    }

    /** The app's own drawable of that name, or 0 when the app ships none. */
    public int getIconResId() {
        LauncherApplication app = LauncherApplication.getInstance();
        return app.getResources().getIdentifier(getIconName(), "drawable", app.getPackageName());
    }
}
