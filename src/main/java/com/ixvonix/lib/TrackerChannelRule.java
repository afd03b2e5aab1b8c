package com.ixvonix.lib;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Installs the store could not attribute: utm_source is "(not set)", as Google Play reports an
 * install without a campaign. The tracker then saves the "not set" marker and waits for a later
 * attribution.
 */
public class TrackerChannelRule extends ChannelRule {
    public static final String NOT_SET = "(not set)";

    public TrackerChannelRule(@Nullable UtmParams params) {
        this.params = params;
    }

    @Override
    public boolean isMatch() {
        return params != null && TextUtils.equals(NOT_SET, params.utmSource);
    }
}
