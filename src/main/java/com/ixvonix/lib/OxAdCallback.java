/*
 * Adapts an Ox ad listener to the shared AdCallback. A loaded ad is reported as onAdPreloaded and
 * a failure as onAdFailed with the same error. Clicks and shown events go to the listener's
 * ListenerDelegate instead of the wrapped callback.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class OxAdCallback implements OxAdManager.OxAdListener {
    public final AdManager.AdCallback adCallback;

    public OxAdCallback(AdManager.AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    @Override
    public void onAdClicked() {
        OxAdManager.OxAdListener.ListenerDelegate.onAdClicked(this);
    }

    @Override
    public void onAdLoaded() {
        this.adCallback.onAdPreloaded();
    }

    @Override
    public void onAdShown() {
        OxAdManager.OxAdListener.ListenerDelegate.onAdShown(this);
    }

    @Override
    public void onAdFailed(@NotNull Throwable error) {
        Intrinsics.checkNotNullParameter(error, "error");
        this.adCallback.onAdFailed(error);
    }
}
