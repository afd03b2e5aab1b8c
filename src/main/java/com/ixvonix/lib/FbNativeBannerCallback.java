/*
 * Receives NetworkEngine events for one FbNativeBannerLoader request. It reports them to AdManager
 * under the loader's ad id and logs show and click analytics under the loader's ad name.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;
import com.facebook.ads.NativeBannerAd;

public class FbNativeBannerCallback extends NetworkEngine.NetworkCallback {
    public final FbNativeBannerLoader loader;

    public FbNativeBannerCallback(FbNativeBannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoaded(Object object) {
        // For a non-preload, takes the loaded NativeBannerAd here so it reaches onAdLoaded. A
        // preload passes null and leaves the ad for getFbNativeBannerAd.
        NativeBannerAd bannerAd = null;
        if (!loader.preload) {
            bannerAd = NetworkEngine.getInstance().takeNativeBannerAd(loader.adId);
        }
        FbNativeBannerLoader.deliverLoaded(loader, bannerAd);
    }

    @Override
    public void onFailed(String mode) {
        FbNativeBannerLoader.deliverFailure(loader, new RuntimeException(mode));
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
     * Click analytics come from the opened event; onClicked only reports to AdManager.
     */
    @Override
    public void onOpened() {
        AdManager.reportAdOpened(loader.adId);
        EventTracker.logEvent(LauncherApplication.getInstance(), "ad", loader.adName, "click", null);
    }
}
