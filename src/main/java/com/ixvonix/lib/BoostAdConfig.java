package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Ad settings of the boost result screen, used when its launch intent carries none. The host app
 * sets the ids; unset ids load no ad.
 */
public class BoostAdConfig {
    public static int processingAdType = 4;
    public static String processingAdPlacement = "boost_processing";
    public static String doneAdPlacement = "boost_done";
    public static String processingNativeAdId;
    public static String processingExchangeAdId;
    public static String processingExchangeInterstitialAdId;
    public static String doneNativeAdId;

    public static int getProcessingAdType() {
        return processingAdType;
    }

    public static String getProcessingAdPlacement() {
        return processingAdPlacement;
    }

    public static String getDoneAdPlacement() {
        return doneAdPlacement;
    }

    @Nullable
    public static String getProcessingNativeAdId() {
        return processingNativeAdId;
    }

    @Nullable
    public static String getProcessingExchangeAdId() {
        return processingExchangeAdId;
    }

    @Nullable
    public static String getProcessingExchangeInterstitialAdId() {
        return processingExchangeInterstitialAdId;
    }

    @Nullable
    public static String getDoneNativeAdId() {
        return doneNativeAdId;
    }

    /**
     * Reports the ad's events under its placement.
     */
    @NonNull
    public static AdEventListener createAdListener(@NonNull final String placement) {
        return new AdEventListener() {
            @Override
            public void onAdLoaded() {
                log("loaded");
            }

            @Override
            public void onAdFailedToLoad(@Nullable String errorCode) {
                log("failed");
            }

            @Override
            public void onAdImpression() {
                log("impression");
            }

            @Override
            public void onAdClicked() {
                log("click");
            }

            public void log(String action) {
                EventTracker.logEvent(AppContextHolder2.getContext(), "ad", placement, action, null);
            }
        };
    }
}
