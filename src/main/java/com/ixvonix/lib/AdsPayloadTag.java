/*
 * Tags a payload with an optional campaign name and fixes its channel to the ads value.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public class AdsPayloadTag extends PayloadTagBase {

    public AdsPayloadTag(@Nullable String campaignName) {
        super(campaignName);

        this.channel = "adsplayload";
    }
}
