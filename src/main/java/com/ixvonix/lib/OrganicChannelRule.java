package com.ixvonix.lib;

import android.text.TextUtils;

public class OrganicChannelRule extends ChannelRule {
    public final String storeName = "google-play";
    public final String organicType = "organic";

    public OrganicChannelRule(ChannelParams channelParams) {
        this.channelParams = channelParams;
    }

    /**
     * Returns true only when both utm fields equal the expected strings exactly. Null params or a
     * null field give false.
     */
    @Override
    public boolean isOrganic() {
        return this.channelParams != null && TextUtils.equals(storeName, this.channelParams.utmSource) && TextUtils.equals(organicType, this.channelParams.utmMedium);
    }
}
