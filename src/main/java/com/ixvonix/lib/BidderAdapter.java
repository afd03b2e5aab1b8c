package com.ixvonix.lib;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * Task of the "bidder" demand source (numeric unit ids of the app's own ad exchange). No client
 * for that exchange is in this build, so a request never yields an ad: it reports the failure at
 * once, and the module's waterfall goes on to its next source.
 */
public final class BidderAdapter extends AdLoader2 {
    public BidderAdapter(@NotNull String adId, @NotNull String trackItem) {
        super(adId, trackItem);
    }

    @Override
    public void destroyAd() {
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    @Nullable
    public Object getAd() {
        return null;
    }

    @Override
    public void loadAd(@NotNull AdEventListener callback) {
        AdEventLogger.log(AdLoader2.Companion.getTag(), "BidderModuleAdTask.loadAd, adId: " + getAdId() + ": no bidder client");
        callback.onAdFailedToLoad("bidder unavailable");
    }
}
