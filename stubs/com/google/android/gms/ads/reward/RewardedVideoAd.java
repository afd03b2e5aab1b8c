/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): the rewarded video ad
 * got from MobileAds.getRewardedVideoAdInstance, which also describes how the placeholder behaves.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void loadAd(String adUnitId, AdRequest request);

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    boolean isLoaded();

    void show();

    void pause(Context context);

    void resume(Context context);

    void destroy(Context context);
}
