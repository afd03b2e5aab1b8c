/*
 * Interstitial ad task that holds no ad itself. Every state query, load and fetch goes to the
 * NetworkEngine singleton under this task's adId, so tasks sharing an adId see the same state.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * Interstitial task whose loaded and loading state is read from NetworkEngine, keyed by adId.
 */
public final class AdxInsertAdTask extends AdLoader2 {
    public AdxInsertAdTask(@NotNull String adId, @NotNull String trackItem) {
        super(adId, trackItem);
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(trackItem, "trackItem");
    }

    @Override
    public boolean isLoaded() {
        return NetworkEngine.getInstance().isPublisherInterstitialReady(getAdId());
    }

    @Override
    public boolean isLoading() {
        return NetworkEngine.getInstance().isLoading2(getAdId());
    }

    /**
     * Nothing is requested here; the interstitial load starts only in loadAd().
     */
    @Override
    public void destroyAd() {
    }

    @Override
    public void loadAd(@NotNull AdEventListener adListener) {
        Intrinsics.checkNotNullParameter(adListener, "adCallback");
        AdEventLogger.log(AdLoader2.Companion.getTag(), "AdxInsModuleAdTask.loadAd, adId: " + getAdId());
        // The listener is not called directly. NetworkEngine wraps it, together with the adId and
        // track item, into the callback that the preload receives, and the preload runs with the
        // app-wide context from AdsManager.
        NetworkEngine.getInstance().preloadPublisherInterstitial(AdsManager.getContext(), getAdId(), NetworkEngine.getInstance().createAnalyticsCallback(adListener, getAdId(), getTrackItem()));
    }

    @Override
    @Nullable
    public PublisherInterstitialAd getAd() {
        // Returns whatever NetworkEngine yields for adId, and the result is nullable, so callers
        // must handle the case where no ad is available.
        return NetworkEngine.getInstance().takePublisherInterstitial(getAdId());
    }
}
