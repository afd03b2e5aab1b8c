package com.ixvonix.lib;

/**
 * Forwards OX ad events to an AdManager callback
 */
public final class ForwardingAdCallback implements OxAdManager.OxAdListener {

    public final AdManager.AdCallback adCallback;

    public ForwardingAdCallback(AdManager.AdCallback adCallback) {

        this.adCallback = adCallback;
    }

    @Override
    public void onAdFailed(Throwable error) {
        // Failure and preload pass straight through, so the loader's fallback chain handles OX
        // results the same way as native ones.
        this.adCallback.onAdFailed(error);
    }

    @Override
    public void onAdPreloaded() {
        this.adCallback.onAdPreloaded();
    }

    // Falls back to the listener's default implementation
    @Override
    public void onAdClosed() {
        OxAdManager.OxAdListener.DefaultImpls.onAdClosed(this);
    }

    // Falls back to the listener's default implementation
    @Override
    public void onAdOpened() {
        OxAdManager.OxAdListener.DefaultImpls.onAdOpened(this);
    }
}
