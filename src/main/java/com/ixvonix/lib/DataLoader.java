package com.ixvonix.lib;

import androidx.annotation.NonNull;

/**
 * Loads the search page's native ad for the inline ad slot and hands it to the callback. release()
 * stops delivery.
 */
public class DataLoader {
    static final String AD_ID = "YOUR_ADMOB_SEARCH_PAGE_AD_UNIT_ID";

    private DataLoadCallback callback;

    public DataLoader(DataLoadCallback callback) {
        this.callback = callback;
    }

    public void load() {
        AdManager.loadSearchPageBottomAd(new AdManager.AdCallback() {
            @Override
            public void onAdLoaded(Object ad) {
                if (callback != null && ad != null) {
                    callback.onSuccess(ad);
                }
            }

            @Override
            public void onAdFailed(Throwable e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    public void release() {
        callback = null;
        AdManager.removeAdCallback(AD_ID);
    }

    public interface DataLoadCallback {
        void onSuccess(@NonNull Object ad);

        void onFailure(@NonNull Throwable throwable);
    }
}
