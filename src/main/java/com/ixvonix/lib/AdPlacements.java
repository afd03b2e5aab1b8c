/*
 * Holds string constants that name ad placements: seven numbered placement IDs, then named slots
 * for the font details banners, download icon ads, expanded list, second download and launcher
 * ads.
 */
package com.ixvonix.lib;

/**
 *
 * Advertising placement constants
 */
public class AdPlacements {

    /**
     * The seven numbered placements share one naming pattern and differ only in their trailing
     * number.
     */
    public static final String AD_PLACEMENT_1 = "YOUR_FACEBOOK_PLACEMENT_ID_1";

    public static final String AD_PLACEMENT_2 = "YOUR_FACEBOOK_PLACEMENT_ID_2";

    public static final String AD_PLACEMENT_3 = "YOUR_FACEBOOK_PLACEMENT_ID_3";

    public static final String AD_PLACEMENT_4 = "YOUR_FACEBOOK_PLACEMENT_ID_4";

    public static final String AD_PLACEMENT_5 = "YOUR_FACEBOOK_PLACEMENT_ID_5";

    public static final String AD_PLACEMENT_6 = "YOUR_FACEBOOK_PLACEMENT_ID_6";

    public static final String AD_PLACEMENT_7 = "YOUR_FACEBOOK_PLACEMENT_ID_7";

    /**
     * Constant names and string values are independent, so renaming a constant keeps the key
     * string, while editing the string changes the key itself, including its letter case.
     */
    public static final String FONT_DETAILS_BANNER = "hifont_font_detalis_banner";

    public static final String FONT_DETAILS_BANNER_1 = "hifont_font_detalis_banner1";

    public static final String FONT_DETAILS_DOWNLOAD_ICON_AD = "hifont_font_details_downLoad_icon_ads";

    public static final String FONT_DETAILS_BEFORE_DOWNLOAD_ICON_AD = "hifont_font_details_before_download_icon_ads";

    public static final String EXPAND_LIST_AD = "hifont_expand_list_ads";

    public static final String FONT_DETAILS_SECOND_DOWNLOAD_AD = "hifont_font_details_second_download_ads";

    public static final String FONT_DETAILS_LAUNCHER_AD = "hifont_fontdetails_getlauncher_ad";
}
