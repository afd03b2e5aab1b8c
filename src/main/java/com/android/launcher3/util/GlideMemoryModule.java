/*
 * Sets Glide's memory use at startup: on devices with less than 3 GiB of total RAM, the default
 * memory cache and bitmap pool are scaled down in proportion to RAM. Device memory and the
 * threshold are logged in every case where `ActivityManager` is available.
 */
package com.android.launcher3.util;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.ixvonix.lib.Logger;

@GlideModule
public class GlideMemoryModule extends AppGlideModule {
    public static final String TAG = GlideMemoryModule.class.getSimpleName();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // `3d` makes the product a double, so the int value 1073741824 is widened before it
            // can overflow.
            double threshold = 1024 * 1024 * 1024 * 3d;
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            if (mi.totalMem < threshold) {
                // Scale the default cache sizes down in proportion to the device memory
                MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                        .setMemoryCacheScreens(2)
                        .build();
                long defaultMemoryCacheSize = calculator.getMemoryCacheSize();
                long defaultBitmapPoolSize = calculator.getBitmapPoolSize();
                // Scale factor is `totalMem / threshold`: on a 2 GiB device with a 30 MB default
                // cache, this gives 30 × 2/3 = 20 MB.
                builder.setMemoryCache(
                        new LruResourceCache((int) (defaultMemoryCacheSize * mi.totalMem / threshold)));
                builder.setBitmapPool(new LruBitmapPool((int) (defaultBitmapPoolSize * mi.totalMem / threshold)));
            }
            // Integer division truncates, so a device with 2.8 GiB logs "2 GB".
            Logger.log(TAG, "device mem: " + (mi.totalMem / (1024 * 1024 * 1024)) + " GB");
            Logger.log(TAG, "threshold mem: " + (threshold / (1024 * 1024 * 1024)) + " GB");
        }
    }

    /**
     * No-op; no components are registered.
     */
    public void registerComponents(Context context, Glide glide) {
        // no-op
    }
}
