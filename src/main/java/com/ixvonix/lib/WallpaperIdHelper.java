package com.ixvonix.lib;

import android.app.WallpaperManager;
import android.os.Build;

/** Reads the id the system gives the current home-screen wallpaper. */
public final class WallpaperIdHelper {

    private WallpaperIdHelper() {
    }

    /** The id of the system (home) wallpaper, or -1 where the platform has no wallpaper ids (before N). */
    public static int getWallpaperId(WallpaperManager wallpaperManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return wallpaperManager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        }
        return -1;
    }
}
