package com.ixvonix.lib;

/** One rule InstallChannelTracker tries, in order, to name the channel an install came from. */
public abstract class ChannelBase {

    /** Whether the install came through this rule's channel. */
    public abstract boolean matches();
}
