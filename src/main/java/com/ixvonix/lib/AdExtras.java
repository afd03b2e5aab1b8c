/*
 * Holds shared string constants naming extras, launch targets and ad load results, so the code
 * that sends these keys and the code that reads them use one spelling.
 */
package com.ixvonix.lib;

public class AdExtras {
    public static final String extraNoSplashAd = "ExtraNoSplashAd";
    public static final String adLoaded        = "ad_loaded";
    public static final String adFailedToLoad  = "ad_failed_to_load";
    public static final String launchClass     = "launchClass";
    public static final String launchPackage   = "launchPackage";
    public static final String copyExtras      = "copyExtras";
    public static final String extraAdId       = "ExtraAdId";
}
