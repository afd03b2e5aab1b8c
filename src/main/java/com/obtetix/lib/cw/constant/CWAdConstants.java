/*
 * Groups the string keys and enums shared across the ad library: layout labels, action names,
 * config keys for ad unit and placement IDs, category, action and type labels for tracking, and
 * enumerations of ad slots, strategies and networks. Every member is static and final, so values
 * are read through the class name and nothing has to be created or set up first.
 */
package com.obtetix.lib.cw.constant;

public class CWAdConstants {

    public static final String LAYOUT_NATIVE = "adNative";
    public static final String LAYOUT_BANNER = "adBanner";
    public static final String LAYOUT_INS = "adIns";

    public static final String POWER_CONNECTED_KEY = "power_connected_key";
    public static final String ACTION_AD_LOADED = "ad_loaded";
    public static final String ACTION_AD_FAILED_TO_LOAD = "ad_failed_to_load";

    /**
     * These strings are keys used to look up an ad unit or placement ID. The value is what gets
     * matched, not the constant name, so ADMOB_NATIVE_THEME_SPLASH reads the banner_ad_unit_id
     * key.
     */
    public static final String ADMOB_INS_THEME_CLEANING = "admob_ins_unit_id_cleaning";
    public static final String ADMOB_INS_BATTERY_WINDOW = "admob_ins_unit_id_battery_window";
    public static final String ADMOB_INS_UNINSTALL_APP = "admob_ins_unit_id_uninstall_app";
    public static final String ADMOB_NATIVE_THEME_SPLASH = "banner_ad_unit_id";
    public static final String FACEBOOK_AD_UNIT_ID_WHITELIST = "fb_bannner_ad_unit_id_whitelist";
    public static final String FACEBOOK_AD_UNIT_ID_GAME_TREASURE = "facebook_ad_unit_id_game_treasure";
    public static final String UNITYADs_PlACEMENT_ID_GAMECENTER = "unityads_placement_id_gamecenter";


    /**
     * These are labels for game-center tracking. ACTION and TYPE below are inner (non-static)
     * classes, which Java still lets hold compile-time String constants, so they are read as
     * CWAdConstants.GAMECENTER.ACTION.PLAY without any instance.
     */
    public static class GAMECENTER{
        public static final String CATEGORY_SHORTCUT = "shortcut";
        public static final String POPEMIJI = "popemoji";

        public class ACTION{
            public static final String SHORTCUT_OPEN = "gamecenter_open";
            public static final String PLAY = "play";
            public static final String SHORTCUT_ADD = "shortcut_add";
            /**
             * This value is capitalised, unlike ADS.ACTION.CLICK, so the two click labels are
             * different strings.
             */
            public static final String CLICK = "Click";
        }
        public class TYPE{
            public static final String GAME_ADD = "game_add";
            public static final String GAME_PLAY = "Game_Play";
            public static final String GAME_DOWMLOAD_POPEMOJI = "download_popemoji";
            public static final String GAME_CLICK = "Game_Clicked";
            public static final String GAME_POPEMOJI = "play_popemoji";
        }
    }

    /**
     * Enum names serve as identifiers at runtime, so renaming or reordering constants changes what
     * name(), valueOf() and ordinal() return for them.
     */
    public enum AdUnit {
        Ins_splash,
        Ins_active,
        Ins_more,
        Ins_locker,
        Ins_back,
        Native_recommend,
        Native_back,
        Native_home,
        Native_locker,
        Banner_main,
        Banner_detail,
        Banner_locker,
        Banner_try,
        Banner_gameCenter,
        Ins_Battery,
        Native_Theme_Apply,
        Native_Theme_Apply_Default,
        Insufficient_Memory_Native_Ad,
        Uninstall_app_Native_ad,
        Insufficient_Memory_Finish_Cleaning,
        Uninstall_app_Finish_Cleaning,
        Boost_Complete,
    }

    public enum AdStrategy {
        Native_ins,
        Integrated_ins
    }

    public enum AdType {
        Facebook,
        Admob,
        Koala
    }

    public static final String ITEM_CLICK = "click";
    public static final String ITEM_IMPRESSION = "impression";
    public static final String ITEM_LOAD = "load";

    public static final String AD_LOAD_SUCCESS_ACTION = "com.bralerix.plugin.ad_load_success";

    public static class ADS{

        public static final String CATEGORY_KOALA_GAME = "GAME";
        /**
         * This has the same value as GAMECENTER.CATEGORY_SHORTCUT, so the two are interchangeable
         * wherever only the string value matters.
         */
        public static final String CATEGORY_SHORTCUT = "shortcut";
        public class ACTION{
            public static final String CLICK = "click";
            public static final String SHOW = "SHOW";
            public static final String KOALA_GAME_OID = "game_center_applist";
            public static final String GAMEWHITE_FBBANNER = "gamewhite_fbbanner";
            public static final String GAMECENTER_KOALAADLIST = "gamecenter_adlist";
            public static final String GAMECENTER_FBBANNER = "gamecenter_fbbanner";
            public static final String GAMECENATER_GAEM_TREASURE = "treasure";
            public static final String GAMECENATER_UNITYADS = "UnityAds";
        }
        public class TYPE{
            /**
             * These are ad lifecycle labels. The AdMob listener in this library sends its own
             * lowercase names such as ad_click rather than these values.
             */
            public static final String ADLOAD_CLICK = "AdClicked";
            public static final String ADLOAD_CLOSED = "AdClosed";
            public static final String ADLOAD_FAILED = "LoadFailed";
            public static final String ADLOAD_OPEN = "AdOpen";
            public static final String ADLOAD_SUCCESSED = "LoadSuccessed";
        }

    }
}
