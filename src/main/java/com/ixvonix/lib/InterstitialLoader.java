/*
 * Main-thread Runnable posted by AdManager.postInterstitialLoad. It either reports an interstitial
 * as ready or starts a preload whose InterstitialCallback reports back.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public final class InterstitialLoader implements Runnable {
    public final String adId;
    public final String adName;

    public InterstitialLoader(String adId, String adName) {
        this.adId = adId;
        this.adName = adName;
    }

    public static void deliverLoaded(InterstitialLoader req, PublisherInterstitialAd data) {
        req.onLoaded(data);
    }

    public static void deliverFailure(InterstitialLoader req, final Throwable t) {
        req.onLoadFailed(t);
    }

    /**
     * Every success is reported as a preload; data is only logged, and both paths shown pass null.
     */
    private void onLoaded(@Nullable PublisherInterstitialAd data) {
        AdManager.reportAdPreloaded(adId);
        Logger.debug(AdManager.getTag(), "[Debug] preload Ad(" + adName + ") loaded, " + data);
    }

    private void onLoadFailed(Throwable error) {
        AdManager.reportAdFailure(adId, error);
        Logger.debug(AdManager.getTag(), "[Debug] Ad(" + adName + ") load fail");
    }

    @Override
    public void run() {
        // When NetworkEngine already reports the interstitial ready, the preload is reported at
        // once and no request is made.
        if (NetworkEngine.getInstance().isInterstitialReady(adId)) {
            onLoaded(null);
        } else {
            AdManager.prepareAdLoad();
            NetworkEngine.getInstance().preloadPublisherInterstitial(LauncherApplication.getInstance(), adId, new InterstitialCallback(this));
        }
    }
}
