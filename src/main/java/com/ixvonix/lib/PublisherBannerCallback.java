/*
 * Receives NetworkEngine events for one PublisherBannerLoader request and reports them to
 * AdManager under the loader's ad id, logging show and click analytics under its ad name.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

public class PublisherBannerCallback extends NetworkEngine.NetworkCallback {
    public final PublisherBannerLoader loader;

    public PublisherBannerCallback(PublisherBannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoaded(Object object) {
        // A non-preload takes the PublisherAdView here so it reaches onAdLoaded. A preload passes
        // null and leaves the view for getPublisherBannerView.
        Object unifiedAd = null;
        if (!loader.preload) {
            unifiedAd = NetworkEngine.getInstance().takePublisherBanner(loader.adId);
        }
        PublisherBannerLoader.deliverLoaded(loader, unifiedAd);
    }

    @Override
    public void onFailed(String error) {
        PublisherBannerLoader.deliverFailure(loader, new RuntimeException(error));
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
     * Click analytics are logged on the opened event; onClicked only reports to AdManager.
     */
    @Override
    public void onOpened() {
        AdManager.reportAdOpened(loader.adId);
        EventTracker.logEvent(LauncherApplication.getInstance(), "ad", loader.adName, "click", null);
    }
}
