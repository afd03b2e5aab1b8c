package com.ixvonix.lib;

import androidx.annotation.Nullable;

/** A channel rule decided by the install referrer's utm parameters. */
public abstract class ChannelRule extends ChannelBase {
    @Nullable
    public UtmParams params;

    public abstract boolean isMatch();

    @Override
    public boolean matches() {
        return isMatch();
    }
}
