package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;

/**
 * Runnable posted by postNativeAdLoad. Serves a cached unified ad, otherwise loads with the given
 * retry count.
 */
public final class NativeAdLoader implements Runnable {
    public final boolean preload;
    public final String adId;
    public final String adName;
    public final int retryCount;

    public NativeAdLoader(boolean preload, String adId, String adName, int retryCount) {
        this.preload = preload;
        this.adId = adId;
        this.adName = adName;
        this.retryCount = retryCount;
    }

    public static void deliverLoaded(NativeAdLoader req, Object data) {
        req.onLoaded(data);
    }

    public static void deliverFailure(NativeAdLoader req, final Throwable t) {
        req.onLoadFailed(t);
    }

    private void onLoaded(@Nullable Object data) {
        // Preload reports onAdPreloaded without data; non-preload delivers the data, which may be
        // null.
        if (preload) {
            AdManager.reportAdPreloaded(adId);
            Logger.debug(AdManager.getTag(), "[Debug] preload Ad(" + adName + ") loaded, " + data);
        } else {
            AdManager.reportAdLoaded(adId, data);
            Logger.debug(AdManager.getTag(), "[Debug] Ad(" + adName + ") loaded, " + data);
        }
    }

    private void onLoadFailed(Throwable error) {
        AdManager.reportAdFailure(adId, error);
        Logger.debug(AdManager.getTag(), "[Debug] Ad(" + adName + ") load fail");
    }

    @Override
    public void run() {
        Object unifiedAd = null;
        boolean exists = false;
        // Preload only checks for a cached ad; non-preload takes it.
        if (preload) {
            exists = NetworkEngine.getInstance().hasUnifiedAd(adId);
        } else {
            unifiedAd = NetworkEngine.getInstance().takeUnifiedAd(adId);
        }
        if (unifiedAd != null) {
            onLoaded(unifiedAd);
        } else if (exists) {
            onLoaded(null);
        } else {
            AdManager.prepareAdLoad();
            // retryCount is passed unchanged; callers use 0, 1 or 3.
            NetworkEngine.getInstance().loadAdWithRetry(LauncherApplication.getInstance(), adId, new NativeAdCallback(this), false, retryCount);
        }
    }
}
