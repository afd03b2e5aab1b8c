package com.ixvonix.lib;

/**
 * Debug trace of the ad layer's load and display steps.
 */
public final class AdEventLogger {

    private AdEventLogger() {
    }

    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
