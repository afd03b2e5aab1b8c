/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): the reward handed to
 * RewardedVideoAdListener.onRewarded. The stand-in's rewarded ad always gives type "coins",
 * amount 1.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
