/*
 * Describes one interstitial ad by unit id and preload flag. createContent returns AdHelper's
 * getAd result for that id and flag, while createProvider returns an InterstitialAdShower that
 * loads an ad under the cm_game_interstitial_ad placement. The shower wraps the caller's
 * AdHelper.AdCallback, forwarding each event unchanged and also timing the span from impression to
 * close. It reports that span through the optional DurationCallback, which passes unchanged from
 * the request to the shower it creates.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

public final class InterstitialAdRequest extends AdLoader3 {
    @NotNull
    public final String adId;
    public final boolean preload;
    public final DurationCallback durationListener;

    public InterstitialAdRequest(@NotNull String adId, boolean preload, @Nullable DurationCallback durationCallback) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        this.adId = adId;
        this.preload = preload;
        this.durationListener = durationCallback;
    }

    @NotNull
    public final String getAdId() {
        return this.adId;
    }

    public final boolean isPreload() {
        return this.preload;
    }

    @Override
    @Nullable
    public Object createContent() {
        // The result may be null, as the annotation allows.
        return AdHelper.Companion.getAd(this.adId, this.preload);
    }

    @Override
    @NotNull
    public AdProvider createProvider() {
        return new InterstitialAdShower(this.adId, this.preload, this.durationListener);
    }

    // Default-argument constructor: bit 2 of the mask drops the duration callback.
    public InterstitialAdRequest(String adId, boolean preload, DurationCallback durationCallback, int mask, DefaultConstructorMarker marker) {
        // Example: mask 4 yields a null callback and mask 0 keeps the passed one; other bits have
        // no effect here.
        this(adId, preload, (mask & 4) != 0 ? null : durationCallback);
    }

    public interface DurationCallback {
        /**
         * Receives the milliseconds between the ad's impression and its close.
         */
        void onDurationReceived(long durationMillis);
    }

    public static final class InterstitialAdShower implements AdProvider {
        @Nullable
        public final DurationCallback durationListener;
        @NotNull
        public final String adId;
        public final boolean preload;

        @Override
        @NotNull
        public String getAdUnitId() {
            return this.adId;
        }

        @Override
        @Nullable
        public AdProvider getNext() {
            // Returns null: no further provider follows this one.
            return null;
        }

        public InterstitialAdShower(@NotNull String adId, boolean preload, @Nullable DurationCallback durationCallback) {
            Intrinsics.checkNotNullParameter(adId, "adId");
            this.adId = adId;
            this.preload = preload;
            this.durationListener = durationCallback;
        }

        @Nullable
        public final DurationCallback getDurationListener() {
            return this.durationListener;
        }

        @NotNull
        public final String getAdId() {
            return this.adId;
        }

        public final boolean isPreload() {
            return this.preload;
        }

        @Override
        public void loadAd(@NotNull final AdHelper.AdCallback adCallback) {
            Intrinsics.checkNotNullParameter(adCallback, "adCallback");
            AdHelper.AdCallback timingCallback = new AdHelper.AdCallback() {
                // Zero until onAdImpression runs, so zero means no impression was seen.
                public long impressionTime;

                @Override
                public void onAdFailed(@Nullable String errorMessage) {
                    adCallback.onAdFailed(errorMessage);
                }

                @Override
                public void onAdImpression() {
                    // The time is stamped before forwarding, so the clock starts when the
                    // impression is reported, not after the caller has handled it.
                    this.impressionTime = System.currentTimeMillis();
                    adCallback.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    adCallback.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    DurationCallback durationListener = InterstitialAdShower.this.getDurationListener();
                    // A close without an impression, or without a listener, reports nothing.
                    // Example: an impression at 10,000 ms and a close at 25,000 ms reports 15,000.
                    if (durationListener != null && this.impressionTime != 0) {
                        durationListener.onDurationReceived(System.currentTimeMillis() - this.impressionTime);
                    }
                    // The duration is delivered before the caller hears of the close.
                    adCallback.onAdClosed();
                }

                @Override
                public void onAdClicked() {
                    adCallback.onAdClicked();
                }

                public final long getImpressionTime() {
                    return this.impressionTime;
                }

                public final void setImpressionTime(long impressionTime) {
                    this.impressionTime = impressionTime;
                }
            };
            // Each loadAd call creates a fresh wrapper, so impression times do not carry over from
            // one load to the next.
            AdHelper.Companion.loadAd(this.adId, "cm_game_interstitial_ad", timingCallback, this.preload);
        }

        // Default-argument constructor: bit 2 of the mask drops the duration callback.
        public InterstitialAdShower(String adId, boolean preload, DurationCallback durationCallback, int mask, DefaultConstructorMarker marker) {
            this(adId, preload, (mask & 4) != 0 ? null : durationCallback);
        }
    }
}
