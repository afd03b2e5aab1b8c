/*
 * Receives NetworkEngine events for one NativeAdLoader request and reports them to AdManager under
 * the loader's ad id, logging show and click analytics under its ad name.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

public class NativeAdCallback extends NetworkEngine.NetworkCallback {
    public final NativeAdLoader loader;

    public NativeAdCallback(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoaded(Object object) {
        // A non-preload takes the unified ad so the callback gets it through onAdLoaded. A preload
        // passes null and leaves the ad for getLoadedAd.
        Object unifiedAd = null;
        if (!loader.preload) {
            unifiedAd = NetworkEngine.getInstance().takeUnifiedAd(loader.adId);
        }
        NativeAdLoader.deliverLoaded(loader, unifiedAd);
    }

    @Override
    public void onFailed(String error) {
        NativeAdLoader.deliverFailure(loader, new RuntimeException(error));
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

    @Override
    public void onOpened() {
        AdManager.reportAdOpened(loader.adId);
        EventTracker.logEvent(LauncherApplication.getInstance(), "ad", loader.adName, "click", null);
    }
}
