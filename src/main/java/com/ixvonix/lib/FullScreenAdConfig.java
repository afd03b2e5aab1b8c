package com.ixvonix.lib;

import android.content.Intent;

/** Settings of a full-screen ad screen. */
public final class FullScreenAdConfig {

    private FullScreenAdConfig() {
    }

    /** Tells which intents the ad screen hands on instead of showing its ad. */
    public interface IntentMatcher {
        boolean matches(Intent intent);
    }
}
