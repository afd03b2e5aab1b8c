package com.ixvonix.lib;

import androidx.annotation.NonNull;

/**
 * Switches and ad unit ids NetworkEngine reads before each load or show. The tree names no
 * remote key or constant for them, so they are plain process-wide values: ads on, not blocked,
 * debug logging off, and no ad ids until the app sets them (an empty id makes the engine skip the
 * request).
 */
public final class AdConfig {
    private static volatile boolean adsEnabled = true;
    private static volatile boolean blocked = false;
    private static volatile boolean debugLogging = false;
    @NonNull
    private static volatile String defaultAdId = "";
    @NonNull
    private static volatile String primaryAdId = "";
    @NonNull
    private static volatile String fallbackAdId = "";

    private AdConfig() {
    }

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    public static void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    /**
     * Whether a locked wallpaper is unlocked by watching a rewarded ad: only while ads are on
     * (with ads off there is no ad to watch, and the preview unlocks it at once).
     */
    public static boolean isAdUnlockEnabled() {
        return adsEnabled;
    }

    public static boolean isBlocked() {
        return blocked;
    }

    public static void setBlocked(boolean isBlocked) {
        blocked = isBlocked;
    }

    public static boolean isDebugLogging() {
        return debugLogging;
    }

    public static void setDebugLogging(boolean enabled) {
        debugLogging = enabled;
    }

    /** The native ad id the ad activity is started for. */
    @NonNull
    public static String getDefaultAdId() {
        return defaultAdId;
    }

    /** The interstitial shown while ads are blocked. */
    @NonNull
    public static String getPrimaryAdId() {
        return primaryAdId;
    }

    /** The interstitial shown or loaded when no native ad is at hand. */
    @NonNull
    public static String getFallbackAdId() {
        return fallbackAdId;
    }

    public static void setAdIds(@NonNull String defaultId, @NonNull String primaryId, @NonNull String fallbackId) {
        defaultAdId = defaultId;
        primaryAdId = primaryId;
        fallbackAdId = fallbackId;
    }
}
