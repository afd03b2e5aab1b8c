/*
 * An AdMob listener that turns each ad callback into a real-time CWTracker event, sent with the
 * application context from CWApp, the layout given at construction and a fixed event name per
 * callback.
 */
package com.obtetix.lib.cw.listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.obtetix.lib.cw.CWApp;
import com.obtetix.lib.cw.tracker.CWTracker;

public class CWSimpleAdmobAdListener extends AdListener {
    public static final String TAG = "AdmobAdListener";
    public String layout;

    public CWSimpleAdmobAdListener(@NonNull String layout) {
        this.layout = layout;
    }


    @Override
    public void onAdClicked() {
        super.onAdClicked();
        CWTracker.onEventRealTime(CWApp.getContext(), layout,"ad_click",null);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        CWTracker.onEventRealTime(CWApp.getContext(), layout, "ad_closed", null);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        CWTracker.onEventRealTime(CWApp.getContext(), layout, "ad_failed", null);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        CWTracker.onEventRealTime(CWApp.getContext(), layout, "ad_show", null);
    }

    @Override
    public void onAdLoaded() {
        CWTracker.onEventRealTime(CWApp.getContext(), layout, "ad_success", null);
    }
}
