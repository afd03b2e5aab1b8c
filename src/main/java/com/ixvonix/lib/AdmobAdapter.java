package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.jetbrains.annotations.NotNull;

/**
 * AdMob native task of a module: the ad is pooled by NetworkEngine under the ad id. As in
 * AdLoader2, loadAd() requests the ad, destroyAd() destroys the pooled one and isLoading() tells a
 * request in flight.
 */
public final class AdmobAdapter extends AdLoader2 {
    public final int adChoicePosition;

    public AdmobAdapter(@NotNull String adId, @NotNull String trackItem, int adChoicePosition) {
        super(adId, trackItem);
        this.adChoicePosition = adChoicePosition;
    }

    @Override
    public void destroyAd() {
        Object ad = getAd();
        if (ad instanceof UnifiedNativeAd) {
            ((UnifiedNativeAd) ad).destroy();
        } else if (ad instanceof NativeAppInstallAd) {
            ((NativeAppInstallAd) ad).destroy();
        } else if (ad instanceof NativeContentAd) {
            ((NativeContentAd) ad).destroy();
        }
    }

    @Override
    public boolean isLoaded() {
        return NetworkEngine.getInstance().hasUnifiedAd(getAdId());
    }

    @Override
    public boolean isLoading() {
        return NetworkEngine.getInstance().isLoading2(getAdId());
    }

    @Override
    @Nullable
    public Object getAd() {
        return NetworkEngine.getInstance().takeUnifiedAd(getAdId());
    }

    @Override
    public void loadAd(@NotNull AdEventListener callback) {
        AdEventLogger.log(AdLoader2.Companion.getTag(), "AdmobModuleAdTask.loadAd, adId: " + getAdId());
        if (isLoaded()) {
            callback.onAdLoaded();
            return;
        }
        NetworkEngine engine = NetworkEngine.getInstance();
        engine.loadNativeAdWithAdChoices(AdsManager.getContext(), getAdId(),
                engine.createAnalyticsCallback(callback, getAdId(), getTrackItem()), false, adChoicePosition);
    }
}
