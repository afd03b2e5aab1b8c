package com.ixvonix.lib;

import androidx.annotation.Nullable;

/** Installs from Facebook ads: utm_source is Facebook's app referrer or names Facebook. */
public class FacebookChannelRule extends RegexPatternFilter {
    public FacebookChannelRule(@Nullable UtmParams params) {
        super(params);
        patterns.add("apps\\.facebook\\.com");
        patterns.add("(?i)facebook.*");
    }
}
