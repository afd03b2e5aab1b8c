/*
 * Implements each RewardedAdListener callback as an empty method, so an instance reacts to no
 * rewarded-video event and only carries the string given to its constructor.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.reward.RewardItem;

public class RewardedVideoListener implements RewardedAdListener {
    public static final String TAG = "nh0";

    /**
     * Stored as passed to the constructor. None of the methods here reads it.
     */
    @NonNull
    public final String value;

    public RewardedVideoListener(@NonNull String value) {
        this.value = value;
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }
}
