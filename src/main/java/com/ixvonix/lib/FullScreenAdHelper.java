package com.ixvonix.lib;

import android.content.Intent;

/** Hooks of the full-screen ad screens. */
public class FullScreenAdHelper {
    /** Takes over an intent the ad screen is given; returns true when it handled it. */
    public interface IntentHandler {
        boolean handleIntent(Intent intent);
    }
}
