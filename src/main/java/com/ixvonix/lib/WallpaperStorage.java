package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;

import java.io.File;

/**
 * Where the user's own (custom) home wallpaper is kept: its name in the app's preferences and its
 * image under the app's files, in WALLPAPER_DIR.
 */
public final class WallpaperStorage {
    static final String KEY_CUSTOM_WALLPAPER = "custom_wallpaper";
    static final String WALLPAPER_DIR = "wallpapers";

    private WallpaperStorage() {
    }

    /** The name of the custom wallpaper in use, or "" when the wallpaper comes from elsewhere. */
    public static String getCustomWallpaper() {
        Context context = LauncherApplication.getInstance();
        return PreferenceHelper.getPreferences(context).getString(KEY_CUSTOM_WALLPAPER, "");
    }

    /** The image file of the custom wallpaper, or null when none is set or its file is gone. */
    @Nullable
    public static String getWallpaperFilePath() {
        String name = getCustomWallpaper();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(new File(LauncherApplication.getInstance().getFilesDir(), WALLPAPER_DIR), name);
        return file.isFile() ? file.getAbsolutePath() : null;
    }
}
