package com.ixvonix.lib;

/**
 * Build-time switches of the app's features, fixed for the whole run.
 */
public final class AppConfig2 {
    /** The search page may show its Audience Network banner (the remote switch decides further). */
    public static final boolean searchBannerAdSupported = true;

    /** Search page ads sit inline among the sections (true) or at the bottom (false). */
    public static final boolean inlineSearchAd = false;

    private AppConfig2() {
    }
}
