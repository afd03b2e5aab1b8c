/*
 * Banner task for one ad id and a fixed AdSize, where loading, state checks and the banner view
 * all go through NetworkEngine by id. loadAd posts to the main thread. There it either reports
 * success at once when a banner for the id is already held, or asks NetworkEngine to load one. The
 * listener is wrapped in an analytics callback tagged with the track item.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * Banner task keyed by its ad id. Load state and the banner itself are kept by NetworkEngine, not
 * by this object.
 */
public final class AdxAdTask extends AdLoader2 {

    @NotNull
    public final AdSize adSize;

    @Override
    public void destroyAd() {
        // Destroys whatever banner getAd returns; when none is returned there is nothing to do.
        final PublisherAdView adView = this.getAd();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean isLoaded() {
        // Loaded means NetworkEngine currently holds a banner for this id.
        return NetworkEngine.getInstance().hasPublisherBanner(this.getAdId());
    }

    @Override
    public boolean isLoading() {
        // Any other state, including null, gives false.
        return NetworkEngine.LoadState.LOADING == NetworkEngine.getInstance().getAdState(this.getAdId());
    }

    @Override
    public void loadAd(@NotNull final AdEventListener callback) {
        Intrinsics.checkParameterIsNotNull(callback, "adCallback");
        AdEventLogger.log(AdLoader2.Companion.getTag(), "AdxModuleAdTask.loadAd, adId: " + this.getAdId());
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public final void run() {
                if (NetworkEngine.getInstance().hasPublisherBanner(AdxAdTask.this.getAdId())) {
                    callback.onAdLoaded();
                } else {
                    NetworkEngine.getInstance().loadBannerWithSizes(AdsManager.getContext(), AdxAdTask.this.getAdId(),
                            NetworkEngine.getInstance().createAnalyticsCallback(callback, AdxAdTask.this.getAdId(), AdxAdTask.this.getTrackItem()), "ADX_NOT_INTERESTED", AdxAdTask.this.getAdSize());
                }

            }
        });
    }

    @Override
    @androidx.annotation.Nullable
    public PublisherAdView getAd() {
        return NetworkEngine.getInstance().takePublisherBanner(this.getAdId());
    }

    @NotNull
    public final AdSize getAdSize() {
        return this.adSize;
    }

    public AdxAdTask(@NotNull String adId, @NotNull String trackItem, @NotNull AdSize adSize) {
        // The superclass constructor receives the arguments before the null checks below run,
        // since super must come first.
        super(adId, trackItem);
        Intrinsics.checkParameterIsNotNull(adId, "adId");
        Intrinsics.checkParameterIsNotNull(trackItem, "trackItem");
        Intrinsics.checkParameterIsNotNull(adSize, "adSize");
        this.adSize = adSize;
    }
}
