package com.ixvonix.lib;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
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

    // ---- displacement wallpapers ----------------------------------------------------------------
    // The live wallpaper (BaseService) and the preview (PreivewWallpaperSurfaceView) render the
    // directory their DisplacementWallpaperRenderer reads from the displacement preferences: the
    // file StringStore names, else the default preferences.

    /** Free space a displacement wallpaper download or unzip needs. */
    static final long MIN_FREE_BYTES = 20L * 1024 * 1024;
    static final String KEY_DISPLACEMENT_WALLPAPER_ID = "displacement_wallpaper_id";

    /** The preferences the displacement renderers read their wallpaper directory from. */
    public static SharedPreferences getDisplacementPreferences(Context context) {
        String name = StringStore.getValue();
        return TextUtils.isEmpty(name) ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Whether the wallpaper storage has room for another displacement wallpaper. */
    public static boolean hasEnoughStorage(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null && dir.getUsableSpace() >= MIN_FREE_BYTES;
    }

    private static String contentDirOf(Context context, String id) {
        String dir = StorageConstants.getWallpaperDirPath(context, id);
        return TextUtils.isEmpty(dir) ? "" : dir + "content" + File.separator;
    }

    /** The preview now shows this wallpaper: the preview renderer loads its content. */
    public static void recordViewed(String id) {
        Context context = LauncherApplication.getInstance();
        getDisplacementPreferences(context).edit()
                .putString(MiscPreferences.previewDisplacementWallpaperDirKey, contentDirOf(context, id)).apply();
    }

    /** The preview shows nothing any more. */
    public static void reset() {
        Context context = LauncherApplication.getInstance();
        getDisplacementPreferences(context).edit()
                .remove(MiscPreferences.previewDisplacementWallpaperDirKey).apply();
    }

    /**
     * Takes the wallpaper out of the preview and gives it to the live wallpaper: its renderer
     * loads this wallpaper's content from now on.
     */
    public static void remove(String id) {
        Context context = LauncherApplication.getInstance();
        getDisplacementPreferences(context).edit()
                .remove(MiscPreferences.previewDisplacementWallpaperDirKey)
                .putString(KEY_DISPLACEMENT_WALLPAPER_ID, id)
                .putString(MiscPreferences.currentDisplacementWallpaperDirKey, contentDirOf(context, id)).apply();
    }

    /**
     * The id of the displacement wallpaper on the home screen: the one last given to the live
     * wallpaper, while the system's live wallpaper is this app's displacement one
     * (com.android.launcher3.wallpapers.WallpaperService); else "".
     */
    public static String getAppliedWallpaperId() {
        Context context = LauncherApplication.getInstance();
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        if (info == null || !context.getPackageName().equals(info.getPackageName())
                || !"com.android.launcher3.wallpapers.WallpaperService".equals(info.getServiceName())) {
            return "";
        }
        return getDisplacementPreferences(context).getString(KEY_DISPLACEMENT_WALLPAPER_ID, "");
    }
}
