package com.ixvonix.lib;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.obtetix.lib.kika.model.KikaWallpaperInfo;

import java.io.IOException;

/** Sets downloaded wallpapers on the home and lock screens through the system's WallpaperManager. */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * Loads the wallpaper's full image at the given size (its own size when a side is 0) into the
     * target, which sets it once loaded. A null wallpaper makes the load fail into the target.
     */
    public static void loadWallpaper(@NonNull Context context, int width, int height,
                                     @Nullable KikaWallpaperInfo wallpaper, @NonNull Target<Bitmap> target) {
        Glide.with(context)
                .asBitmap()
                .load(wallpaper == null ? null : wallpaper.getImgUrl())
                .override(width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL)
                .into(target);
    }

    /** Sets the bitmap as the home-screen wallpaper; false when the system refuses it. */
    public static boolean setHomeWallpaper(@NonNull Context context, @NonNull Bitmap bitmap) {
        WallpaperManager wpm = WallpaperManager.getInstance(context.getApplicationContext());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return wpm.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM) != 0;
            }
            wpm.setBitmap(bitmap);
            return true;
        } catch (IOException | RuntimeException e) {
            AppLog.logException(e);
            return false;
        }
    }

    /** Sets the bitmap as the lock-screen wallpaper; false before Android N, which has no separate one. */
    public static boolean setLockWallpaper(@NonNull Bitmap bitmap) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager wpm = WallpaperManager.getInstance(AppGlobals.getContext());
        try {
            return wpm.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK) != 0;
        } catch (IOException | RuntimeException e) {
            AppLog.logException(e);
            return false;
        }
    }

    /** The message for the outcome: success only when every requested screen was set. */
    @StringRes
    public static int getResultMessage(boolean home, boolean locker) {
        return home && locker ? R.string.set_wallpaper_success : R.string.set_wallpaper_failed;
    }

    @StringRes
    public static int getApplyingMessage() {
        return R.string.wallpaper_applying;
    }
}
