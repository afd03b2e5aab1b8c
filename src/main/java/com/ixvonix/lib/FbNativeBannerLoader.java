/*
 * Main-thread Runnable for one NativeBannerAd request, posted by AdManager.postFbAdLoad. run
 * serves an ad NetworkEngine already holds or starts a load. FbNativeBannerCallback feeds the
 * result back through deliverLoaded and deliverFailure, which report to AdManager according to
 * preload.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.facebook.ads.NativeBannerAd;

public final class FbNativeBannerLoader implements Runnable {
    public final boolean preload;
    public final String adId;
    public final String adName;

    public FbNativeBannerLoader(boolean preload, String adId, String adName) {
        this.preload = preload;
        this.adId = adId;
        this.adName = adName;
    }

    /**
     * Static bridges so FbNativeBannerCallback can reach the private handlers.
     */
    public static void deliverLoaded(FbNativeBannerLoader req, Object data) {
        req.onLoaded(data);
    }

    public static void deliverFailure(FbNativeBannerLoader req, final Throwable t) {
        req.onLoadFailed(t);
    }

    private void onLoaded(@Nullable Object data) {
        if (preload) {
            AdManager.reportAdPreloaded(adId);
            Logger.debug(AdManager.getTag(), "[Debug] preload Fb Native Banner Ad(" + adName + ") loaded, " + data);
        } else {
            AdManager.reportAdLoaded(adId, data);
            Logger.debug(AdManager.getTag(), "[Debug] Fb Native Banner Ad(" + adName + ") loaded, " + data);
        }
    }

    private void onLoadFailed(Throwable error) {
        AdManager.reportAdFailure(adId, error);
        Logger.debug(AdManager.getTag(), "[Debug] Fb Native Banner Ad(" + adName + ") load fail");
    }

    @Override
    public void run() {
        NativeBannerAd bannerAd = null;
        boolean exists = false;
        // A preload checks presence without taking; a non-preload takes the ad. For example, a
        // non-preload with nothing held gets null and exists false, so it loads.
        if (preload) {
            exists = NetworkEngine.getInstance().hasNativeBannerAd(adId);
        } else {
            bannerAd = NetworkEngine.getInstance().takeNativeBannerAd(adId);
        }
        if (bannerAd != null) {
            onLoaded(bannerAd);
        } else if (exists) {
            onLoaded(null);
        } else {
            // Refreshes the expiry from remote config, then loads with this loader's callback.
            AdManager.prepareAdLoad();
            NetworkEngine.getInstance().loadNativeBannerAd(LauncherApplication.getInstance(), adId, new FbNativeBannerCallback(this), false);
        }
    }
}
