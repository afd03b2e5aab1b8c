/*
 * Reads and sets the device wallpaper and announces the active theme with a toast.
 * getCurrentWallpaperDrawable runs synchronously; the other operations run through RxJava Singles
 * on the main or IO thread. applyStoredWallpaper loads the theme's stored wallpaper and then does
 * one of three things: it sends encoded bytes to setWallpaperFromBytes, sets a raw bitmap
 * directly, or falls back to setDefaultWallpaper. The bytes path and the default path then call
 * showThemeStatus, which shows the toast unless the theme has a live wallpaper style. Failures are
 * only logged or dropped, so callers get neither a result nor an error.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.themes.model.LocalThemeItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WallpaperUtils {
    /**
     * Log tag for every error logged in this class, either directly or through getTag().
     */
    public static final String TAG = "a90";

    public static String getTag() {
        return TAG;
    }

    public static void applyWallpaperBytes(byte[] data) {
        setWallpaperFromBytes(data);
    }

    public static void showThemeStatus() {
        checkThemeAndShowToast();
    }

    /**
     * Returns the thumbnail when a live wallpaper is active. Otherwise, when
     * BuildFlags.ENABLE_PARTIAL_WALLPAPER is set, it first tries to decode the whole system
     * wallpaper file. If that gives no bitmap, it copies WallpaperManager's drawable instead. A
     * decoded bitmap wins over the drawable, and null is returned when every path fails.
     */
    public static Drawable getCurrentWallpaperDrawable(final Context context) {
        Bitmap bitmap = null;
        Drawable drawable = null;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();

        if(wallpaperInfo != null) {
            drawable = wallpaperInfo.loadThumbnail(context.getPackageManager());
        } else {
            if (BuildFlags.ENABLE_PARTIAL_WALLPAPER) {
                // The descriptor is closed by try-with-resources even if decoding throws.
                try (ParcelFileDescriptor wallpaperFile = wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM)) {
                    if (wallpaperFile != null) {
                        final BitmapRegionDecoder decoder =
                                BitmapRegionDecoder.newInstance(wallpaperFile.getFileDescriptor(), false);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        try {
                            // The rectangle covers the full image, so region decoding returns the
                            // whole wallpaper at its stored size with default options.
                            bitmap = decoder.decodeRegion(
                                    new Rect(0, 0, decoder.getWidth(), decoder.getHeight()), options);
                        } finally {
                            // Releases the decoder whether or not decodeRegion succeeds.
                            decoder.recycle();
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "Fetching partial bitmap failed, trying old method", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                } catch (OutOfMemoryError oom) {
                    FirebaseCrashlytics.getInstance().recordException(oom);
                }
            }

            if (bitmap == null) {
                try {
                    // If getDrawable returns null or the drawable has no constant state, the
                    // NullPointerException is caught and the result stays null. newDrawable gives
                    // a drawable built from the shared constant state.
                    drawable = wallpaperManager.getDrawable().getConstantState().newDrawable();
                } catch (SecurityException e) {
                    Log.e(TAG, "Failed to extract the wallpaper drawable", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                } catch (NullPointerException ignored) {
                } catch (OutOfMemoryError oom) {
                    FirebaseCrashlytics.getInstance().recordException(oom);
                }
            }
        }

        // Drops WallpaperManager's internal reference to the wallpaper it just loaded.
        wallpaperManager.forgetLoadedWallpaper();
        if (bitmap != null) {
            // Wraps the decoded bitmap with the context's resources so it gets their display
            // density.
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Runs on the main thread so the toast can be shown. Both subscriber callbacks are empty, so
     * any exception thrown by ThemeController or the toast is dropped.
     */
    public static void checkThemeAndShowToast() {
        Single.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ThemeController themeController = ThemeController.getInstance();
                // The toast appears only when the current theme has no live wallpaper style.
                if (!themeController.hasLiveWallpaperStyle()) {
                    showThemeToast();
                }
                return null;
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Void>() {

                    @Override
                    public void onSuccess(Void value) {

                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
    }

    /**
     * Sets the bundled recommend_wallpaper drawable on the main thread. If setResource throws, it
     * clears the wallpaper instead and ignores any failure there too. Because the callable catches
     * all exceptions, onSuccess normally runs and the theme toast check follows.
     */
    public static void setDefaultWallpaper() {
        Single.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(LauncherApplication.getInstance());
                try {
                    int resId = R.drawable.recommend_wallpaper;
                    wallpaperManager.setResource(resId);
                } catch (Exception err) {
                    try {
                        if (wallpaperManager != null) wallpaperManager.clear();
                    } catch (Exception ignored) {
                    }
                }
                return null;
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Void>() {
                    @Override
                    public void onSuccess(@Nullable Void value) {
                        // Runs even when setResource failed and the wallpaper was cleared instead.
                        showThemeStatus();
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(getTag(), "Fail to set wallpaper", error);
                    }
                });
    }

    /**
     * Subscribes and observes on the IO thread, so both the theme lookup and the setBitmap call in
     * onSuccess run off the main thread. The callable treats the stored wallpaper as a
     * BitmapDrawable; any exception it throws reaches onError, which only logs it.
     */
    public static void applyStoredWallpaper() {
        Single.fromCallable(new Callable<WallpaperPayload>() {
            @Override
            public WallpaperPayload call() throws Exception {
                ThemeController themeController = ThemeController.getInstance();
                Drawable wallpaper = themeController.getWallpaper(LauncherApplication.getInstance());
                if (wallpaper == null) {
                    WallpaperPayload payload = new WallpaperPayload();
                    payload.data = null;
                    payload.type = PayloadType.NONE;
                    return payload;
                } else {
                    Bitmap bitmap = ((BitmapDrawable)wallpaper).getBitmap();
                    // An encodable bitmap is sent as bytes so it goes through the screen-sized
                    // crop in setWallpaperFromBytes. Otherwise the raw bitmap is sent, and it may
                    // be null.
                    if (bitmap != null && BitmapCodec.canEncode(bitmap)) {
                        byte[] encodeByte = BitmapCodec.encode(bitmap);
                        WallpaperPayload payload = new WallpaperPayload();
                        payload.data = encodeByte;
                        payload.type = PayloadType.BYTE_ARY;
                        return payload;
                    } else {
                        WallpaperPayload payload = new WallpaperPayload();
                        payload.data = bitmap;
                        payload.type = PayloadType.BITMAP;
                        return payload;
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleSubscriber<WallpaperPayload>() {
                    @Override
                    public void onSuccess(@NonNull WallpaperPayload payload) {
                        // Set to true for a NONE payload and for a BITMAP payload whose data is
                        // null. For example, a BitmapDrawable with no bitmap gives type BITMAP and
                        // null data, which ends in setDefaultWallpaper.
                        boolean isSetDefault = false;
                        if (payload.type == PayloadType.BYTE_ARY && payload.data != null) {
                            applyWallpaperBytes((byte[])payload.data);
                        } else {
                            if (payload.type == PayloadType.BITMAP && payload.data != null) {
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(LauncherApplication.getInstance());
                                try {
                                    // Failures here are swallowed, and this branch shows no theme
                                    // toast.
                                    wallpaperManager.setBitmap((Bitmap)payload.data);
                                } catch (Exception ignored) {
                                }
                            } else {
                                isSetDefault = true;
                            }
                        }
                        if(isSetDefault){
                            setDefaultWallpaper();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(getTag(), "Fail to set wallpaper", error);
                    }
                });
    }

    /**
     * Glide decodes the bytes into a bitmap center-cropped to the screen size, and the subscriber
     * then may set it as the wallpaper. The load starts on the main thread, and the result is
     * handled on an IO thread. For an empty array the subscriber is never called, so nothing
     * further happens. A failed load calls onError with null, and onError does nothing.
     */
    public static void setWallpaperFromBytes(@NonNull final byte[] imgBytes) {
        Single.create(new Single.OnSubscribe<Bitmap>(){
            @Override
            public void call(SingleSubscriber<? super Bitmap> subscriber) {
                if (imgBytes.length > 0) {
                    // The target is the screen size, so centerCrop fills it. For example, a
                    // 2000x1000 image on a 1080x2340 screen scales by max(1080/2000, 2340/1000) =
                    // 2.34 to 4680x2340, then is cropped to 1080x2340.
                    Point screenSize = NavBarUtils.getScreenSize();
                    Glide.with(LauncherApplication.getInstance())
                            .asBitmap()
                            .load(imgBytes)
                            .centerCrop()
                            .into(new SimpleTarget<Bitmap>(screenSize.x, screenSize.y) {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    subscriber.onSuccess(resource);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    subscriber.onError(null);
                                }
                            });
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(new SingleSubscriber<Bitmap>() {

                    @Override
                    public void onSuccess(@Nullable Bitmap bitmap) {
                        boolean isNeedRestoreWallpaper = false;
                        ThemeController themeController = ThemeController.getInstance();
                        // The bitmap is set when there is no theme package, or the theme has no
                        // live wallpaper style, or the running wallpaper is not a live wallpaper
                        // from the theme's package. So the only case it skips is when the theme's
                        // own live wallpaper is already running.
                        if (TextUtils.isEmpty(themeController.getCurrentThemePackage()) || !themeController.hasLiveWallpaperStyle()) {
                            isNeedRestoreWallpaper = true;
                        } else {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(LauncherApplication.getInstance());
                            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
                            if (wallpaperInfo == null) {
                                isNeedRestoreWallpaper = true;
                            } else if(!TextUtils.equals(wallpaperInfo.getPackageName(), themeController.getCurrentThemePackage())){
                                isNeedRestoreWallpaper = true;
                            }
                        }
                        if(isNeedRestoreWallpaper) {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(LauncherApplication.getInstance());
                            try {
                                wallpaperManager.setBitmap(bitmap);
                            } catch (Exception ignored) {
                            }
                        }

                        // The theme toast check runs whether or not the bitmap was set.
                        showThemeStatus();
                    }

                    @Override
                    public void onError(@Nullable Throwable error) {

                    }
                });
    }

    /**
     * Uses the current theme's title when the theme package is set and LocalThemeLoader finds an
     * item for it. Otherwise it shows the default-enabled message. Toast.show needs a thread with
     * a Looper, and checkThemeAndShowToast calls this on the main thread.
     */
    public static void showThemeToast(){
        String themePackage = ThemeController.getInstance().getCurrentThemePackage();
        String msg;
        CharSequence title = null;
        if (!TextUtils.isEmpty(themePackage)) {
            LocalThemeItem item = LocalThemeLoader.load(LauncherApplication.getInstance(), themePackage);
            if (item != null) {
                title = item.getTitle();
            }
        }
        if(title == null) {
            msg = LauncherApplication.getInstance().getResources().getString(R.string.theme_default_enabled);
        } else {
            msg = LauncherApplication.getInstance().getResources().getString(R.string.theme_enabled, title);
        }
        Toast.makeText(LauncherApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Carries a wallpaper from applyStoredWallpaper's callable to its subscriber. `type` tells
     * which cast of `data` is valid: byte[] for BYTE_ARY, Bitmap for BITMAP, nothing for NONE.
     */
    public static class WallpaperPayload {

        public PayloadType type = PayloadType.NONE;

        @Nullable
        public Object data = null;
    }

    /**
     * NONE means there is no stored wallpaper, BYTE_ARY means encoded image bytes, and BITMAP
     * means a raw bitmap that may be null.
     */
    public enum PayloadType {
        NONE,
        BYTE_ARY,
        BITMAP
    }
}
