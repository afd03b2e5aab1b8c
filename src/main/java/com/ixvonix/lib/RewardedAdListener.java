/*
 * Gives the Google Mobile Ads rewarded video listener a local name, adding no methods.
 */
package com.ixvonix.lib;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public interface RewardedAdListener extends RewardedVideoAdListener {
}
