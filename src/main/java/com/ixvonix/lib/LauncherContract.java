package com.ixvonix.lib;

import android.net.Uri;

/** Addresses of the launcher's own settings provider (LauncherSettingsProvider). */
public final class LauncherContract {
    public static final String AUTHORITY =
            "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.settings";

    private LauncherContract() {
    }

    public static final class WallpaperSettings {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/settings");

        private WallpaperSettings() {
        }
    }
}
