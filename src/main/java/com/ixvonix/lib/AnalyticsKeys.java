/*
 * Declares only constants and no methods or state: seven int codes plus String literals that serve
 * as keys, event names, event parameter names, ad event prefixes, category names and keys for ad
 * ids and callbacks. Every field is static final and initialised with a literal, so Java inlines
 * each value into the classes that read it. After a value changes, those classes must be
 * recompiled or they keep the old value. Consumers only ever see the literal, which does not
 * always match the constant's name.
 */
package com.ixvonix.lib;

public class AnalyticsKeys {

    /**
     * The seven codes run from 0 through 6, and each value equals its position, so they are
     * distinct and can be used as switch labels or compared with ==. A new code needs a value that
     * is not already taken.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;


    /**
     * Unlike the weather base address in WeatherRepository, this endpoint is fixed at compile time
     * and no system property can change it.
     */
    public static final String CONFIG_URL = "http://www.config-host.example/api/v1/config";

    /**
     * The literal, not the constant name, is what gets written or compared. Renaming a constant
     * leaves the key as it was, while editing its string makes it a different key.
     */
    public static final String USER_FIRST_INSTALL_TIME_KEY = "user_first_install_time_key";
    public static final String BOOST_LAST_LOAD_TIME_KEY = "boost_last_load_time_key";
    public static final String CLEAN_LAST_LOAD_TIME_KEY = "clean_last_load_time_key";
    public static final String COOLER_LAST_LOAD_TIME_KEY = "cooler_last_load_time_key";
    /**
     * The literal here is SCREENT_SWITCH, not SCREEN_SWITCH, so search logs and stored data by the
     * literal.
     */
    public static final String SCREEN_SWITCH_KEY = "SCREENT_SWITCH";
    public static final String NOTIFICATION_NAME_KEY = "NOTIFICATION_NAME";
    public static final String BOOST_REMINDER_SWITCH_KEY = "BOOST_REMINDER_NOTIFICATION_SWITCH";
    public static final String JUNK_FILE_REMINDER_SWITCH_KEY = "JUNK_FILE_REMINDER_NOTIFICATION_SWITCH";
    public static final String BOOST_HAVE_INITED_FLAG = "BOOST_HAVE_INITED_FLAG";

    /**
     * The value is LAST_CLICK_ONE_TAP_BOOST, which adds CLICK to the constant's name.
     */
    public static final String LAST_ONE_TAP_BOOST_KEY = "LAST_CLICK_ONE_TAP_BOOST";
    public static final String CLICK_BACK_ICON_KEY = "click_back_icon";

    public static final String NOTIFICATION_TOGGLE_SWITCH_KEY = "NOTIFICATION_TOGGLE_SWITCH";
    public static final String AUTO_CLEAN_SWITCH_KEY = "AUTO_CLEAN_SWITCH";
    public static final String AUTO_CLEAN_UNINSTALL_TIME_KEY = "auto_clean_uninstall_time_key";

    public static final String APP_SHORTCUT_KEY = "app_shortcut";

    /**
     * Holds USER_SELECT_TEMPARETURE_UNIT, a different string from TEMPERATURE_UNIT_KEY further
     * down, so the two never refer to the same entry.
     */
    public static final String USER_TEMPERATURE_UNIT_KEY = "USER_SELECT_TEMPARETURE_UNIT";
    public static final String DISPLAY_COUNT_KEY = "display_count_key";

    public static final String AD_LOADED_TIME_KEY = "AD_LOADED_TIME";
    public static final String AD_CLICK_TIME_KEY = "AD_CLICK_TIME";

    // public string
    public static final String EMPTY_STRING_1 = "";
    public static final String EMPTY_STRING_2 = "";
    public static final String EMPTY_STRING_3 = "";

    /**
     * Each event literal is its constant name without the _EVENT suffix, except for three that are
     * spelled differently: CLICK_JUNK_FILE_COMMON_FUNCATION, NOTIFICATION_WARNNING_BOOST_CLICK and
     * CLICK_MENUE_CENTER_BOOST.
     */
    public static final String CLICK_COOL_TO_RESULT_EVENT = "CLICK_COOL_TO_RESULT";
    public static final String CLICK_COOL_TO_SCANNING_EVENT = "CLICK_COOL_TO_SCANNING";
    /**
     * Boost
     */
    public static final String CLICK_BOOST_TO_SCANNING_EVENT = "CLICK_BOOST_TO_SCANNING";
    public static final String CLICK_BOOST_TO_RESULT_EVENT = "CLICK_BOOST_TO_RESULT";

    /**
     * Junk file
     */
    public static final String CLICK_JUNK_FILE_TO_SCANNING_EVENT = "CLICK_JUNK_FILE_TO_SCANNING";
    public static final String CLICK_JUNK_FILE_TO_RESULT_EVENT = "CLICK_JUNK_FILE_TO_RESULT";
    public static final String CLICK_JUNK_FILE_COMMON_FUNCTION_EVENT = "CLICK_JUNK_FILE_COMMON_FUNCATION";

    //clean notification
    public static final String NOTIFICATION_CLEAN_TOGGLE_CLICK_EVENT = "NOTIFICATION_CLEAN_TOGGLE_CLICK";

    public static final String DISPLAY_AUTO_BOOST_EVENT = "DISPLAY_AUTO_BOOST";
    public static final String DISPLAY_AUTO_CLEAN_EVENT = "DISPLAY_AUTO_CLEAN";

    public static final String NOTIFICATION_BOOST_CLICK_EVENT = "NOTIFICATION_BOOST_CLICK";

    public static final String NOTIFICATION_WARNING_BOOST_CLICK_EVENT = "NOTIFICATION_WARNNING_BOOST_CLICK";

    public static final String CLICK_Q_BOOST_EVENT = "CLICK_Q_BOOST";

    public static final String CLICK_BOOST_FLOAT_BUTTON_EVENT = "CLICK_BOOST_FLOAT_BUTTON";

    public static final String CLICK_JUNK_FLOAT_BUTTON_EVENT = "CLICK_JUNK_FLOAT_BUTTON";

    public static final String CLICK_BATTERY_FLOAT_BUTTON_EVENT = "CLICK_BATTERY_FLOAT_BUTTON";

    public static final String CLICK_SETTING_EVENT = "CLICK_SETTING";

    public static final String FLASH_ACTION_EVENT = "FLASH_ACTION";

    public static final String NOTIFICATION_FLASH_CLICK_EVENT = "NOTIFICATION_FLASH_CLICK";

    public static final String CLICK_BOOST_BACK_EVENT = "CLICK_BOOST_BACK";

    public static final String CLICK_BOOST_RESULT_BACK_EVENT = "CLICK_BOOST_RESULT_BACK";

    public static final String CLICK_JUNK_BACK_EVENT = "CLICK_JUNK_BACK";

    public static final String CLICK_JUNK_RESULT_BACK_EVENT = "CLICK_JUNK_RESULT_BACK";

    public static final String NOTIFICATION_MEMORY_CLICK_EVENT = "NOTIFICATION_MEMORY_CLICK";

    public static final String NOTIFICATION_COOLER_CLICK_EVENT = "NOTIFICATION_COOLER_CLICK";

    public static final String NOTIFICATION_MAIN_CLICK_EVENT = "NOTIFICATION_MAIN_CLICK";

    public static final String CLICK_MENU_CENTER_BOOST_EVENT = "CLICK_MENUE_CENTER_BOOST";

    /**
     * Both literals insert BEHAVIOUR after OBSERVE_APP, so they differ from their constant names.
     */
    public static final String OBSERVE_APP_EXIST_KEY = "OBSERVE_APP_BEHAVIOUR_EXIST";
    public static final String OBSERVE_APP_OPEN_KEY = "OBSERVE_APP_BEHAVIOUR_OPEN";

    /**
     * These four values are lowercase, and one of them reads successed, so compare against the
     * literal exactly as written.
     */
    public static final String CLICK_KEY = "click";
    public static final String SHOW_KEY = "show";
    public static final String FAILED_KEY = "failed";
    public static final String SUCCESSED_KEY = "successed";

    /**
     * These parameter names are lowercase literals that equal their constant names minus _KEY. The
     * exception is APP_KEY, whose value keeps the _key ending.
     */
    public static final String APP_KEY = "app_key";
    public static final String APP_VERSION_KEY = "app_version";
    public static final String OS_VERSION_KEY = "os_version";
    public static final String AID_KEY = "aid";
    public static final String GAID_KEY = "gaid";
    public static final String DUID_KEY = "duid";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String VS_KEY = "vs";

    //ad tag key
    public static final String AD_REQUEST_PREFIX = "AD_REQUEST_";
    /**
     * Each prefix ends in an underscore, so a suffix appended to it stays separated from the
     * prefix text. For example, AD_REQUEST_ plus X gives AD_REQUEST_X.
     */
    public static final String ADMOB_AD_LOADED_PREFIX = "ADMOB_AD_LOADED_";
    public static final String ADMOB_AD_IMPRESSION_PREFIX = "ADMOB_AD_IMPRESSION_";
    public static final String ADMOB_AD_CLICK_PREFIX = "ADMOB_AD_CLICK_";
    public static final String FB_AD_LOADED_PREFIX = "FB_AD_LOADED_";
    public static final String FB_AD_IMPRESSION_PREFIX = "FB_AD_IMPRESSION_";
    public static final String FB_AD_CLICK_PREFIX = "FB_AD_CLICK_";

    /**
     * category
     */
    public static final String CATEGORY_AD_EVENT = "CATEGORY_AD";
    /**
     * These are four category names, each one its constant name with _EVENT removed.
     */
    public static final String CATEGORY_AUTO_EVENT = "CATEGORY_AUTO";
    public static final String CATEGORY_CLICK_EVENT = "CATEGORY_CLICK";
    public static final String CATEGORY_VIEW_EVENT = "CATEGORY_VIEW";

    public static final String SOURCE_TAG = "OWLSPN";
    public static final String RELEASE_STORE_KEY = "RELEASE_STORE";
    /**
     * JUNK_FILE_KEY and JUNK_FILE_ITEM_KEY both hold junk_file, and the same pairing holds for
     * boost, cooler_cpu and battry. So equals() cannot tell a key from its item counterpart, and
     * changing one without the other makes them diverge.
     */
    public static final String JUNK_FILE_KEY = "junk_file";
    public static final String BATTERY_KEY = "battry";
    public static final String BOOST_KEY = "boost";
    //cool cpu
    public static final String COOLER_CPU_KEY = "cooler_cpu";
    public static final String NOTIFY_SWITCH_KEY = "notify_switch";
    public static final String BOOST_SWITCH_KEY = "boost_switch";
    /**
     * Both of these values are spelled swich, unlike BOOST_SWITCH_KEY and NOTIFY_SWITCH_KEY.
     */
    public static final String JUNK_SWITCH_KEY = "junk_swich";
    public static final String AUTOCLICK_SWITCH_KEY = "autoclick_swich";
    public static final String ONE_TAP_SETTING_KEY = "onetap_setting";
    public static final String TEMPERATURE_UNIT_KEY = "tempareture_unit";
    public static final String JUNK_FILE_ITEM_KEY = "junk_file";
    public static final String BOOST_ITEM_KEY = "boost";
    public static final String COOLER_CPU_ITEM_KEY = "cooler_cpu";
    public static final String BATTERY_ITEM_KEY = "battry";

    //release gp store key
    public static final String GP_STORE_NAME = "GP";

    public static final String PAGE_KEY = "page";
    public static final String ITEM_KEY = "item";
    public static final String INPUT_KEY = "input";
    public static final String NEXT_ACTIVITY_KEY = "next_activity";

    public static final String DEFAULT_KEY = "default";
    public static final String SETTING_KEY = "setting";
    public static final String UPDATES_KEY = "updates";
    public static final String POLICY_KEY = "policy";
    public static final String RATE_KEY = "rate";
    public static final String FEEDBACK_KEY = "feedback";
    public static final String CHANNEL_KEY = "channel";
    public static final String STORE_KEY = "store";
    public static final String TECH_KEY = "tech";
    public static final String COOLER_TIP_CLICKED_KEY = "cooler_tip_clicked";
    public static final String SILENCE_MODE_KEY = "silence_mode";

    /**
     * multi ad
     */
    public static final String DONE_NATIVE_AD_ID_KEY = "done_native_ad_id";
    public static final String MULTI_PRICE_NATIVE_AD_ID_KEY =
            "multi_price_processing_native_ad_id";
    public static final String PROCESSING_NATIVE_AD_ID_KEY =
            "processing_native_ad_id";
    public static final String DONE_NATIVE_AD_CALLBACK_KEY =
            "done_native_ad_callback_key";
    /**
     * The constant name is spelled CALLBACNK, but its value is processing_native_ad_callback_key.
     * Refer to it by the name as written.
     */
    public static final String PROCESSING_NATIVE_AD_CALLBACNK_KEY =
            "processing_native_ad_callback_key";

    public static final String PROCESSING_AD_TYPE_KEY = "processing_ad_type";

    public static final String PROCESSING_EXCHANGE_AD_ID_KEY = "processing_exchange_ad_id";
    public static final String PROCESSING_EXCHANGE_INTERSTITIAL_AD_ID_KEY = "processing_exchange_interstitial_ad_id";

    //modules
    public static final String MODULE_AD_MODULE_NAME_KEY = "module_ad_module_name";
}
