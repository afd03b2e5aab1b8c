/*
 * Main-thread Runnable for one publisher banner request, posted by AdManager.postBannerAdLoad. run
 * serves a view NetworkEngine already holds, or starts a load with the given sizes.
 * PublisherBannerCallback returns the result through deliverLoaded and deliverFailure, which
 * report to AdManager according to preload.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public final class PublisherBannerLoader implements Runnable {
    public final boolean preload;
    public final String adId;
    public final String adName;
    /**
     * The source string from the AdManager caller, passed on unchanged to loadBannerWithSizes.
     */
    public final String extraInfo;
    /**
     * Sizes the caller asked for: BANNER for the folder native id, SMART_BANNER for the folder
     * banner and MEDIUM_RECTANGLE for the widget.
     */
    public final AdSize[] sizes;

    public PublisherBannerLoader(boolean preload, String adId, String adName, String extraInfo, AdSize[] sizes) {
        this.preload = preload;
        this.adId = adId;
        this.adName = adName;
        this.extraInfo = extraInfo;
        this.sizes = sizes;
    }

    /**
     * Static bridges so PublisherBannerCallback can reach the private handlers.
     */
    public static void deliverLoaded(PublisherBannerLoader req, Object data) {
        req.onLoaded(data);
    }

    public static void deliverFailure(PublisherBannerLoader req, final Throwable t) {
        req.onLoadFailed(t);
    }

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
        PublisherAdView view = null;
        boolean exists = false;
        // A preload only checks hasPublisherBanner, while a non-preload takes the view. For
        // example, a non-preload with a view held calls onLoaded(view) at once and skips the
        // network.
        if (preload) {
            exists = NetworkEngine.getInstance().hasPublisherBanner(adId);
        } else {
            view = NetworkEngine.getInstance().takePublisherBanner(adId);
        }
        if (view != null) {
            onLoaded(view);
        } else if (exists) {
            onLoaded(null);
        } else {
            // Applies the current expiry, then requests a banner in the stored sizes with this
            // loader's callback.
            AdManager.prepareAdLoad();
            NetworkEngine.getInstance().loadBannerWithSizes(LauncherApplication.getInstance(), adId, new PublisherBannerCallback(this), extraInfo, sizes);
        }
    }
}
