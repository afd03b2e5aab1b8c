package com.ixvonix.lib;

import androidx.annotation.Nullable;

/** Installs from a YouTube ads campaign: the campaign name carries "youtubeads". */
public class YoutubeAdsChannelRule extends PayloadTagBase {
    public YoutubeAdsChannelRule(@Nullable String campaignName) {
        super(campaignName);
        this.channel = "youtubeads";
    }
}
