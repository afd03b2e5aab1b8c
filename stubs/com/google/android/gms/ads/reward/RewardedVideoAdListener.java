/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): callbacks of the
 * rewarded video ad (see MobileAds.getRewardedVideoAdInstance for when each one fires).
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoCompleted();

    void onRewardedVideoStarted();
}
