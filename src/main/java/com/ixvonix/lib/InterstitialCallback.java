/*
 * Receives NetworkEngine events for one InterstitialLoader request and reports them to AdManager
 * under the loader's ad id, logging show and click analytics under its ad name.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

public class InterstitialCallback extends NetworkEngine.NetworkCallback {
    public final InterstitialLoader loader;

    public InterstitialCallback(InterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoaded(Object object) {
        // The loaded object is ignored; the interstitial stays in NetworkEngine and the loader
        // reports only a preload.
        InterstitialLoader.deliverLoaded(loader, null);
    }

    @Override
    public void onFailed(String mode) {
        InterstitialLoader.deliverFailure(loader, new RuntimeException(mode));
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
