package com.ixvonix.lib;

import androidx.annotation.Nullable;

/**
 * Lifecycle events of one ad request, as forwarded by NetworkEngine.createAnalyticsCallback. Every
 * callback is a no-op.
 */
public abstract class AdLifecycleListener {
    public void onAdStarted() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailed(@Nullable String error) {
    }

    public void onAdImpression() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
