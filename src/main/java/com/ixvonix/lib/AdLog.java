package com.ixvonix.lib;

/**
 * Log lines of the ad engine, under the engine's tag.
 */
public final class AdLog {
    public static final String TAG = "MADAdController";

    private AdLog() {
    }

    public static void logDebug(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void logInfo(String msg) {
        Logger.info(TAG, msg);
    }

    public static void logError(String msg) {
        Logger.error(TAG, msg);
    }
}
