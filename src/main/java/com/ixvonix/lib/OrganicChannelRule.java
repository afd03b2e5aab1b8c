/*
 * Matches only when params are set, utmSource equals the fixed store name and utmMedium equals
 * organic; TextUtils.equals makes a null source or medium a non-match.
 */
package com.ixvonix.lib;

import android.text.TextUtils;

public class OrganicChannelRule extends ChannelRule {
    public final String storeName = "google-play";
    public final String organicType = "organic";

    public OrganicChannelRule(UtmParams channelParams) {
        this.params = channelParams;
    }

    @Override
    public boolean isMatch() {
        return this.params != null && TextUtils.equals(storeName, this.params.utmSource) && TextUtils.equals(organicType, this.params.utmMedium);
    }
}
