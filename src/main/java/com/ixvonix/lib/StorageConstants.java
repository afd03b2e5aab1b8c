package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.launcher3.LauncherApplication;

import java.io.File;

/**
 * Where displacement wallpapers are kept: one directory per wallpaper id under the app's external
 * files (the system DownloadManager writes only to external storage), in WALLPAPER_DIR_NAME.
 */
public final class StorageConstants {
    public static final String WALLPAPER_DIR_NAME = "displacement";
    public static final File wallpaperDir =
            new File(LauncherApplication.getInstance().getExternalFilesDir(null), WALLPAPER_DIR_NAME);

    private StorageConstants() {
    }

    /**
     * The directory of one wallpaper, made if missing and ending with a separator; "" when there
     * is no external storage, for an empty id or one that would leave the wallpaper directory,
     * and when the directory cannot be made.
     */
    @NonNull
    public static String getWallpaperDirPath(@NonNull Context context, String id) {
        File root = context.getExternalFilesDir(null);
        if (root == null || TextUtils.isEmpty(id) || id.contains("/") || id.equals(".") || id.equals("..")) {
            return "";
        }
        File dir = new File(new File(root, WALLPAPER_DIR_NAME), id);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        return dir.getPath() + File.separator;
    }
}
