package com.ixvonix.lib;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * A channel rule decided by the campaign name the install was tagged with: it matches when the
 * name contains the rule's channel, ignoring case.
 */
public abstract class PayloadTagBase extends ChannelBase {
    @Nullable
    public final String campaignName;
    public String channel;

    public PayloadTagBase(@Nullable String campaignName) {
        this.campaignName = campaignName;
    }

    @Override
    public boolean matches() {
        return !TextUtils.isEmpty(campaignName) && !TextUtils.isEmpty(channel)
                && campaignName.toLowerCase(java.util.Locale.ROOT).contains(channel.toLowerCase(java.util.Locale.ROOT));
    }
}
