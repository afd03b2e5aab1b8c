/*
 * Receives NetworkEngine events for one FbBannerLoader request. It turns them into AdManager
 * reports under the loader's ad id and logs show and click analytics under the loader's ad name.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;
import com.facebook.ads.AdView;

public class FbBannerCallback extends NetworkEngine.NetworkCallback {
    public final FbBannerLoader loader;

    public FbBannerCallback(FbBannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoaded(Object object) {
        // A preload leaves the banner in NetworkEngine and passes null. A non-preload takes the
        // view here so that the callback receives it through onAdLoaded.
        AdView adView = null;
        if (!loader.preload) {
            adView = NetworkEngine.getInstance().takeBannerAd(loader.adId);
        }
        FbBannerLoader.deliverLoaded(loader, adView);
    }

    @Override
    public void onFailed(String mode) {
        FbBannerLoader.deliverFailure(loader, new RuntimeException(mode));
    }

    @Override
    public void onImpression() {
        AdManager.reportAdImpression(loader.adId);
        EventTracker.logEvent(LauncherApplication.getInstance(), "ad", loader.adName, "show", null);
    }

    @Override
    public void onClicked() {
        AdManager.reportAdClicked(loader.adId);
    }

    @Override
    public void onClosed() {
        AdManager.reportAdClosed(loader.adId);
    }

    /**
     * The opened event, not onClicked, is the one that logs the click analytics.
     */
    @Override
    public void onOpened() {
        AdManager.reportAdOpened(loader.adId);
        EventTracker.logEvent(LauncherApplication.getInstance(), "ad", loader.adName, "click", null);
    }
}
