/*
 * Holds shared library constants: key names for passing values, package names, integer category
 * and status codes, and credential strings. Several tokens are chosen once, when the class is
 * initialized, from LibState.isDebug(), so debug and release builds get different values with no
 * checks at each use. buildPlayStoreUrl is the only method, and it assembles a store link with a
 * referrer.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

public class AppConstants {

    public static final String apiKeyPrimary = "YOUR_API_KEY_PRIMARY";
    public static final String apiKeySecondary = "YOUR_API_KEY_SECONDARY";
    public static final String apiKeyTertiary = "YOUR_API_KEY_TERTIARY";

    public static final String qisiPackageName = "com.qisiemoji.inputmethod";

    public static final String tabCurrentKey = "key_tab_current";

    public static final String fontFoundationPackage = "com.monotype.android.font.foundation";
    public static final String fontFlipPackage = "com.monotype.android.font.fontpack.flipfont";
    public static final String fontCustomPackage = "com.monotype.android.font.custom";

    public static final String facebookPageUrl = "http://www.facebook.com/ExampleTypeApp";

    public static final String themeKey = "key_theme";
    public static final String emojiKey = "key_emoji";
    public static final String itemKey = "key_item";
    public static final String mediumKey = "key_medium";
    public static final String sourceKey = "key_source";
    public static final String pushKey = "key_push";
    public static final String campaignRefKey = "key_campaign_ref";
    public static final String fromPushTypeKey = "key_from_push_type";

    public static final String unknownValue = "unknown";
    public static final String adValue = "AD";

    public static final String categoryKey = "key_category";
    public static final String selectedIndexKey = "key_selected_idx";
    public static final String wallpaperInfoListKey = "key_wallpaper_info_list";

    public static final String categoryKeyName = "key_category_key";
    public static final String sourceButtonKey = "key_source_button";

    /**
     * Read once at class initialization, so later changes to LibState's debug state change neither
     * this flag nor the tokens derived from it.
     */
    public static final boolean debugEnabled = LibState.isDebug();
    /**
     * Unlike most neighbours this field is not final, so any code can reassign it at run time.
     */
    public static String flashModeKey = "flashmode";
    public static final String environmentTokenA = debugEnabled ? "YOUR_DEBUG_TOKEN_A" : "YOUR_RELEASE_TOKEN_A";
    public static final String environmentTokenB = debugEnabled ? "YOUR_DEBUG_TOKEN_B" : "YOUR_RELEASE_TOKEN_B";

    /**
     * Integer category codes; values 12 to 15 are not defined, so TYPE_16 follows TYPE_11
     * directly.
     */
    public interface CategoryKind {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
        int TYPE_7 = 7;
        int TYPE_8 = 8;
        int TYPE_9 = 9;
        int TYPE_10 = 10;
        int TYPE_11 = 11;
        int TYPE_16 = 16;
    }

    /**
     * Integer status codes numbered one after another from 1 to 12.
     */
    public interface StatusKind {
        int STATUS_1 = 1;
        int STATUS_2 = 2;
        int STATUS_3 = 3;
        int STATUS_4 = 4;
        int STATUS_5 = 5;
        int STATUS_6 = 6;
        int STATUS_7 = 7;
        int STATUS_8 = 8;
        int STATUS_9 = 9;
        int STATUS_10 = 10;
        int STATUS_11 = 11;
        int STATUS_12 = 12;
    }

    /**
     * Both branches give the same string, so this token does not vary with the build mode.
     */
    public static final String cloudToken = debugEnabled ? "YOUR_CLOUD_TOKEN" : "YOUR_CLOUD_TOKEN";
    public static final String fallbackToken = debugEnabled ? "" : "YOUR_RELEASE_FALLBACK_TOKEN";
    public static final String serverToken = debugEnabled ? "YOUR_DEBUG_SERVER_TOKEN" : "YOUR_RELEASE_SERVER_TOKEN";
    public static final String serverSecret = debugEnabled ? "YOUR_DEBUG_SERVER_SECRET" : "YOUR_RELEASE_SERVER_SECRET";
    /**
     * Format string with two %s slots, filled in order with a site id and then a device id when
     * passed to String.format; it is not final.
     */
    public static String kochavaClickUrl = "https://control.kochava.com/v1/cpi/click?campaign_id=YOUR_CAMPAIGN_ID&network_id=YOUR_NETWORK_ID&site_id=%s&device_id=%s";
    public static final String apiSecret = "YOUR_API_SECRET";
    /**
     * These three hold key names used for lookups, not the looked-up values themselves.
     */
    public static final String deviceUidKey = "DEVICE_UID";
    public static final String umengChannelKey = "UMENG_CHANNEL";
    public static final String appNameKey = "XMHT_APPNAME";

    /**
     * Inserts both arguments as given into a URL whose referrer part is already percent-encoded;
     * for example packageName "a.b" and mediumValue adValue give
     * "...details?id=a.b&referrer=utm_source%3Dsampleapp%26utm_medium%3DAD%26...".
     */
    public static String buildPlayStoreUrl(@NonNull String packageName, String mediumValue) {
        return "https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3Dsampleapp%26utm_medium%3D" + mediumValue + "%26utm_campaign%3Dsampleapp%26utm_term%3D%26utm_content%3D%26";
    }
}
