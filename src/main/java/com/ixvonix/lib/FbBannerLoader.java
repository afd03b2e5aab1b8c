/*
 * Main-thread Runnable for one AdView banner request, posted by AdManager.postFbBannerLoad. run
 * serves a banner NetworkEngine already holds, or starts a load. That load's FbBannerCallback then
 * calls deliverLoaded or deliverFailure, and these report to AdManager according to preload.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public final class FbBannerLoader implements Runnable {
    public final boolean preload;
    public final String adId;
    public final String adName;

    public FbBannerLoader(boolean preload, String adId, String adName) {
        this.preload = preload;
        this.adId = adId;
        this.adName = adName;
    }

    /**
     * Static bridges that let FbBannerCallback reach the private result handlers.
     */
    public static void deliverLoaded(FbBannerLoader req, Object data) {
        req.onLoaded(data);
    }

    public static void deliverFailure(FbBannerLoader req, final Throwable t) {
        req.onLoadFailed(t);
    }

    /**
     * A preload reports only that an ad is ready; data goes into the log line, not to the
     * callback.
     */
    private void onLoaded(@Nullable Object data) {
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
        AdView adView = null;
        boolean exists = false;
        // A preload only checks presence and leaves the banner held, while a non-preload takes it.
        // For example, a preload with a banner held gives exists true, then onLoaded(null) and
        // onAdPreloaded, with no new load.
        if (preload) {
            exists = NetworkEngine.getInstance().hasBannerAd(adId);
        } else {
            adView = NetworkEngine.getInstance().takeBannerAd(adId);
        }
        if (adView != null) {
            onLoaded(adView);
        } else if (exists) {
            onLoaded(null);
        } else {
            // Applies the current expiry before a fresh load; the request always asks for
            // RECTANGLE_HEIGHT_250.
            AdManager.prepareAdLoad();
            NetworkEngine.getInstance().loadBannerAdView(LauncherApplication.getInstance(), adId, new FbBannerCallback(this), AdSize.RECTANGLE_HEIGHT_250, false);
        }
    }
}
