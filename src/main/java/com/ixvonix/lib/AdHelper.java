package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.NativeBannerAd;

/**
 * Loads and hands out ads by unit id through NetworkEngine, with the app context AdsManager keeps.
 * Each load wraps the caller's callback with NetworkEngine.createAnalyticsCallback, so clicks and
 * impressions are logged under the placement name given with the load.
 */
public final class AdHelper {
    /** The events of one load; every one is a no-op until overridden. */
    public abstract static class AdCallback extends AdLifecycleListener {
    }

    /** A callback that drives a chain of sources (it only needs loaded and failed). */
    public abstract static class AdLoader2 extends AdCallback {
    }

    public static final Companion Companion = new Companion();
    public static final Companion COMPANION = Companion;

    private AdHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        private NetworkEngine engine() {
            return NetworkEngine.getInstance();
        }

        private NetworkEngine.AdCallback wrap(@NonNull String adId, @NonNull String placement, @NonNull AdCallback callback) {
            return engine().createAnalyticsCallback(callback, adId, placement);
        }

        /** Native ad (AdMob unified/app-install/content) with the AdChoices placement 3. */
        public void loadAd(@NonNull String adId, @NonNull String placement, @NonNull AdCallback callback) {
            loadAd(adId, placement, 3, callback);
        }

        /** Native ad with the given AdChoices placement. */
        public void loadAd(@NonNull String adId, @NonNull String placement, int adChoicesPlacement, @NonNull AdCallback callback) {
            engine().loadNativeAdWithAdChoices(AdsManager.getContext(), adId, wrap(adId, placement, callback), false, adChoicesPlacement);
        }

        /** Interstitial; autoReload loads the next one after this one is shown. */
        public void loadAd(@NonNull String adId, @NonNull String placement, @NonNull AdCallback callback, boolean autoReload) {
            engine().loadInterstitialAd(AdsManager.getContext(), adId, autoReload, wrap(adId, placement, callback));
        }

        /** Takes the pooled native ad of the id, or null. */
        @Nullable
        public Object getAd(@NonNull String adId) {
            return engine().takeUnifiedAd(adId);
        }

        /**
         * The interstitial of the id when it is loaded, else null; with autoReload an idle pooled
         * interstitial is loaded again.
         */
        @Nullable
        public Object getAd(@NonNull String adId, boolean autoReload) {
            if (engine().isInterstitialReady(adId)) {
                return engine().interstitialAds.get(adId);
            }
            if (autoReload) {
                NetworkEngine.reloadInterstitial(adId);
            }
            return null;
        }

        public void loadFacebookNativeBannerAd(@NonNull String adId, @NonNull String placement, @NonNull AdCallback callback) {
            engine().loadNativeBannerAd(AdsManager.getContext(), adId, wrap(adId, placement, callback), false);
        }

        @Nullable
        public NativeBannerAd getFacebookNativeBannerAd(@NonNull String adId) {
            return engine().takeNativeBannerAd(adId);
        }

        public void loadAdmobNativeAd(@NonNull String adId, @NonNull String placement, int adChoicesPlacement, @NonNull AdCallback callback) {
            loadAd(adId, placement, adChoicesPlacement, callback);
        }

        @Nullable
        public Object getAdmobNativeAd(@NonNull String adId) {
            return engine().takeUnifiedAd(adId);
        }
    }
}
