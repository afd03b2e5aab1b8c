/*
 * Produces a blurred, half-screen-size copy of the current wallpaper and keeps the latest one in a
 * one-entry cache. getBlurredWallpaper picks a source: a stored custom wallpaper file, or the
 * theme's wallpaper when the active live wallpaper comes from the current theme package, or else
 * the system wallpaper. It hands a bitmap source to blurDrawable, which shrinks it with
 * scaleAndCrop and blurs the copy in place. The result is stored through cacheBlurBackground, and
 * later calls return that cached drawable until cacheBlurBackground replaces it.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obtetix.lib.blur.MBBlurUtil;

public class BlurWallpaperManager {

    /**
     * LruCache counts each entry as size 1 by default, so this cache holds a single drawable;
     * KEY_BLUR_BG is the only key this class uses.
     */
    public static final int MAX_CACHE_SIZE = 1;
    public static final String KEY_BLUR_BG = "_launcher_customized_blur_bg";
    /**
     * Lazily created in getInstance under the class lock.
     */
    public static BlurWallpaperManager instance;
    /**
     * Shared default Paint used by scaleAndCrop for every draw.
     */
    public static Paint paint = new Paint();

    public LruCache<Object, Drawable> cache;

    public BlurWallpaperManager() {
        cache = new LruCache<>(MAX_CACHE_SIZE);
    }

    public static synchronized BlurWallpaperManager getInstance() {
        if (instance == null) {
            instance = new BlurWallpaperManager();
        }
        return instance;
    }

    /**
     * Returns a new half-screen-size drawable with blurred pixels, or null when the source bitmap
     * is already recycled. A blur failure that throws an Exception is printed, and the scaled but
     * unblurred bitmap is returned. An OutOfMemoryError is not caught here and reaches the caller.
     */
    public static Drawable blurDrawable(@NonNull Context context, @NonNull BitmapDrawable drawable) throws OutOfMemoryError {

        final Point resolution = NavBarUtils.getScreenSize();

        final Resources resources = context.getResources();

        final Bitmap mutableBitmap = ((BitmapDrawable) drawable.mutate()).getBitmap();
        if (mutableBitmap.isRecycled()) {
            return null;
        }

        // The caller's bitmap is not blurred; only this new half-size copy is modified.
        final Bitmap bitmap = scaleAndCrop(mutableBitmap, resolution.x, resolution.y);

        try {
            int blurRadius = resources.getInteger(R.integer.theme_all_apps_bg_blur_radius);
            MBBlurUtil.blurBitmap(bitmap, blurRadius);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * 按比例裁剪资源图片
     */
    public static Bitmap scaleAndCrop(Bitmap bitmap, int outWidth, int outHeight) {
        // Picks an intermediate size. When the source is relatively taller than the output
        // (2000x4000 into 1080x1920 gives 1.85 < 2.08), height is capped at 1920 and width follows
        // the aspect ratio, giving 960. Otherwise width and height are each capped on their own.
        int scaledWidth, scaledHeight; //缩放
        if (bitmap.getWidth() / (float) outWidth < bitmap.getHeight() / (float) outHeight) {
            scaledHeight = Math.min(outHeight, bitmap.getHeight());
            scaledWidth = (int) (scaledHeight / (float) bitmap.getHeight() * bitmap.getWidth());
        } else {
            scaledWidth = Math.min(outWidth, bitmap.getWidth());
            scaledHeight = Math.min(outHeight, bitmap.getHeight());
        }
        float scaleX = scaledWidth / (float) bitmap.getWidth(); // 水平方向比例
        float scaleY = scaledHeight / (float) bitmap.getHeight(); // 垂直方向比例
        Matrix transform = new Matrix();
        transform.setScale(scaleX, scaleY, scaledWidth, scaledHeight);
        // Bitmap.createBitmap can return the source bitmap itself, which is why the recycle check
        // below compares against it.
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, scaledWidth, scaledHeight, transform, true);
        int x = scaledBitmap.getWidth();
        int y = scaledBitmap.getHeight();
        // Output is always half the requested size, e.g. 540x960 for 1080x1920. An outWidth or
        // outHeight below 2 gives a zero dimension, which Bitmap.createBitmap rejects.
        int width = outWidth / 2; // 输出为一半尺寸
        int height = outHeight / 2;
        Bitmap bitmapCanvas = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas();
        canvasTemp.setBitmap(bitmapCanvas); // 设置要绘制的bitmap
        // Stretches the whole intermediate bitmap onto the output, so the result always has the
        // output's aspect ratio.
        canvasTemp.drawBitmap(scaledBitmap, new Rect(0, 0, x, y), new Rect(0, 0, width, height), paint);
        // Recycles only the intermediate copy; the caller's bitmap and the returned bitmap stay
        // usable.
        if (scaledBitmap != bitmap && scaledBitmap != bitmapCanvas) {
            BitmapRecycler.recycleBitmap(scaledBitmap);
        }
        return bitmapCanvas;
    }

    /**
     * Returns the cached blur if present; otherwise it builds, caches and returns a new one.
     * Returns null when the chosen source is not a BitmapDrawable, when its bitmap was recycled,
     * or when blurring runs out of memory.
     */
    @Nullable
    public Drawable getBlurredWallpaper(Context context) {
        Drawable result = cache.get(KEY_BLUR_BG);
        if (result != null) {
            return result;
        }
        Drawable wallpaperResult = null;
        ThemeController themeController = ThemeController.getInstance();
        String pkg = themeController.getCurrentThemePackage();
        // A stored custom wallpaper takes priority over theme and system wallpapers, and its file
        // is decoded at screen size.
        if (!TextUtils.isEmpty(WallpaperStorage.getCustomWallpaper())) {
            if (context != null) {
                Point resolution = NavBarUtils.getScreenSize();

                String wallpaperFilePath = WallpaperStorage.getWallpaperFilePath();
                if (!TextUtils.isEmpty(wallpaperFilePath)) {
                    Bitmap mutableBitmap = BitmapCodec.decodeFile(wallpaperFilePath, resolution.x, resolution.y);
                    if (mutableBitmap != null) {
                        wallpaperResult = new BitmapDrawable(context.getResources(), mutableBitmap);
                    }
                }
            }
        } else if (!TextUtils.isEmpty(pkg) && themeController.hasLiveWallpaperStyle()) {
            // 当前动态壁纸属于当前主题时使用主题壁纸
            WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
            // The theme wallpaper is used only when the active live wallpaper belongs to the
            // current theme package.
            if (wallpaperInfo != null && pkg.equals(wallpaperInfo.getPackageName())) {
                wallpaperResult = themeController.getWallpaper(context);
            }
        }

        if (wallpaperResult == null) {
            // If no earlier step produced a drawable, falls back to the system's current
            // wallpaper.
            wallpaperResult = WallpaperUtils.getCurrentWallpaperDrawable(context.getApplicationContext());
        }

        if (wallpaperResult instanceof BitmapDrawable) {
            try {
                // Blurs using the application instance's resources rather than the passed context.
                result = blurDrawable(LauncherApplication.getInstance(), (BitmapDrawable) wallpaperResult);
            } catch (OutOfMemoryError e) {
                FirebaseCrashlytics.getInstance().recordException(new OutOfMemoryError("create blur bg bitmap fail by oom " + e));
                result = null;
            }
            // A null result is not stored, so the next call tries to build the blur again.
            cacheBlurBackground(result);
        }

        return result;
    }

    /**
     * Removes and recycles the previous drawable before storing the new one, if any, so callers
     * must not keep drawing an old drawable once it is replaced. Does nothing outside the main
     * process, so nothing is cached there.
     */
    public void cacheBlurBackground(@Nullable Drawable drawable) {
        if (LauncherApplication.getInstance().isMainProcess()) {
            Drawable oldDrawable = cache.remove(KEY_BLUR_BG);
            BitmapRecycler.recycleDrawable(oldDrawable);
            if (drawable != null) {
                cache.put(KEY_BLUR_BG, drawable);
            }
        }
    }
}
