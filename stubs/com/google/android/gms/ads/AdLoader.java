/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): loads native ads. Each
 * loadAd waits a short moment on the main thread, then either fails through
 * MobileAds.setTestLoadError (AdListener.onAdFailedToLoad) or hands one new placeholder ad to one
 * of the registered format listeners: a NativeAppInstallAd if forAppInstallAd was given, else a
 * NativeContentAd if forContentAd was given, else a UnifiedNativeAd (the app's screens that take
 * a load of several formats all show the app-install one). As in the SDK, the
 * AdListener's onAdLoaded is not called for native ads. The native ad options are ignored.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.unifiedListener = builder.unifiedListener;
        this.appInstallListener = builder.appInstallListener;
        this.contentListener = builder.contentListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.postDelayed(new Runnable() {
            @Override
            public void run() {
                int error = MobileAds.loadError();
                if (error == 0 && unifiedListener == null && appInstallListener == null
                        && contentListener == null) {
                    error = AdRequest.ERROR_CODE_INVALID_REQUEST;
                }
                if (error != 0) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error);
                    }
                } else if (appInstallListener != null) {
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd());
                } else if (contentListener != null) {
                    contentListener.onContentAdLoaded(new NativeContentAd());
                } else {
                    unifiedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
                }
            }
        });
    }

    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.unifiedListener = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            this.appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
