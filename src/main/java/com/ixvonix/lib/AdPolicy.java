package com.ixvonix.lib;

/**
 * Whether the app may show an ad now: ads switched on and not blocked (AdConfig, the switches the
 * ad engine itself obeys).
 */
public final class AdPolicy {
    private static final AdPolicy INSTANCE = new AdPolicy();

    private AdPolicy() {
    }

    public static AdPolicy getInstance() {
        return INSTANCE;
    }

    public boolean isAdAllowed() {
        return AdConfig.isAdsEnabled() && !AdConfig.isBlocked();
    }
}
