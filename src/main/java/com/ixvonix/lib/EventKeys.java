/*
 * Collects string constants used as event names, parameter keys and parameter values, plus one
 * int, for code elsewhere to share. Every field is a public static final compile-time constant, so
 * the compiler copies its value into each class that reads it, and a changed value reaches only
 * callers that are recompiled. Several fields hold the same string under different names. The
 * values mix snake_case, camelCase, CamelCase and text with spaces, so matching against them must
 * be exact and case-sensitive. The nested annotation type declares no elements.
 */
package com.ixvonix.lib;

/**
 * The class holds only static constants, yet it is neither final nor given a private constructor,
 * so new EventKeys() compiles and yields an object with no state. Reading one of these constant
 * fields does not even trigger this class's initialization, because the compiler substitutes the
 * value at the place of use.
 */
public class EventKeys {
    /**
     * Field order follows neither meaning nor the alphabet, and it has no effect at runtime
     * because each constant is reached by name. New fields can go anywhere, but first check
     * whether an existing field already holds the wanted text, since duplicates are easy to add
     * here.
     */
    public static final String fontDetail = "font_detail";
    public static final String layoutTermsOfUse = "layout_terms_of_use";
    public static final String allAppsView = "all_apps_view";
    /**
     * Names ending in Ad, such as this one, hold values ending in _ad. The rest of the value
     * repeats the name in snake_case, so the field name tells what text to expect.
     */
    public static final String cleanWindowBoostDoneAd = "clean_window_boost_done_ad";
    public static final String recommendBattery = "recommend_battery";
    /**
     * A bare word like this travels only as its characters. Once it is passed on, it cannot be
     * told apart from any other field holding the same word, which matters for the duplicate pairs
     * further down.
     */
    public static final String last = "last";
    public static final String themeApplied = "theme_applied";
    public static final String scheme = "scheme";
    public static final String isExist = "is_exist";
    public static final String recommendCenter = "recommend_center";
    public static final String layoutRemoveAds = "layout_remove_ads";
    public static final String desktopSearchBar = "desktop_search_bar";
    public static final String uninstallAppPopupProcessingAd = "uninstall_app_popup_processing_ad";
    public static final String recommendNotificationCleaner = "recommend_notification_cleaner";
    /**
     * Holds the same text as showAction. Equal constant strings are interned to one String
     * instance, so even == between the two fields is true. A switch may not list both as case
     * labels, because that is a duplicate-label compile error.
     */
    public static final String show = "show";
    public static final String acctExceedLimit = "acct_exceed_limit";
    public static final String authority = "authority";
    /**
     * Lowercase, like its partner no. equals is case-sensitive, so "Yes" or "YES" received from
     * elsewhere does not match this value unless equalsIgnoreCase is used.
     */
    public static final String yes = "yes";
    public static final String systemSetDefaultAppsSettings = "system_set_default_apps_settings";
    public static final String iconLongPress = "icon_long_press";
    public static final String launcherItem = "launcher_item";
    public static final String uninstallAppPopupDoneAd = "uninstall_app_popup_done_ad";
    public static final String recommendBoost = "recommend_boost";
    public static final String performanceBadge = "performance_badge";
    public static final String other = "other";
    public static final String campaignRef = "campaign_ref";
    public static final String no = "no";
    public static final String systemSetDefaultAppsBottomDialog = "system_set_default_apps_bottom_dialog";
    /**
     * Unlike the snake_case majority, this value keeps CamelCase capitals, as do the other values
     * ending in Activity. Code that lowercases text before comparing would never match it:
     * "setasdefaultfullscreenactivity" differs from this value under equals.
     */
    public static final String setAsDefaultFullScreenActivity = "SetAsDefaultFullScreenActivity";
    public static final String btnScreenManager = "btn_screen_manager";
    public static final String unchargedPopupProcessingAd = "uncharged_popup_processing_ad";
    public static final String recommendCpu = "recommend_cpu";
    public static final String session = "session";
    public static final String noLocationInfo = "no_location_info";
    public static final String functionBtnType = "function_btn_type";
    /**
     * The duration exists only as text inside the value, and nothing here stores it as a number.
     * Code that needs the length of the period must map sub_6_month, sub_3_day and sub_1_year to
     * durations itself.
     */
    public static final String sub6Month = "sub_6_month";
    public static final String setAsDefaultByFirstBoostCustomizeWindow = "set_as_default_by_first_boost_customize_window";
    public static final String requestThemeActivity = "RequestThemeActivity";
    /**
     * Where the name says Launcher, the value has a different word. A search of code or logs for
     * launcher finds the field but not its string, so search by the value instead. The
     * launcherWidget fields and several Activity values below have the same mismatch.
     */
    public static final String btnLauncherSettings = "btn_kika_settings";
    public static final String unchargedPopupDoneAd = "uncharged_popup_done_ad";
    public static final String back = "back";
    public static final String desktopBestPicks = "desktop_best_picks";
    public static final String networkError = "network_error";
    public static final String shortcut = "shortcut";
    public static final String sub3Day = "sub_3_day";
    public static final String setAsDefaultSmallRocket = "set_as_default_small_rocket";
    public static final String wallpaperDetailActivity = "WallpaperDetailActivity";
    public static final String btnSystemSettings = "btn_system_settings";
    public static final String batteryLowPopupProcessingAd = "battery_low_popup_processing_ad";
    public static final String submit = "submit";
    public static final String notificationWindow = "notification_window";
    public static final String type = "type";
    /**
     * Every field here whose name starts with extra has a value of extra_ followed by the rest of
     * the name in snake_case. New extras that keep this pattern stay predictable from their names.
     */
    public static final String extraPromoteThemePackage = "extra_promote_theme_package";
    public static final String sub1Year = "sub_1_year";
    public static final String setAsDefaultTryAgain = "set_as_default_try_again";
    public static final String loginActivity = "LoginActivity";
    public static final String btnFeedback = "btn_feedback";
    public static final String batteryLowPopupDoneAd = "battery_low_popup_done_ad";
    public static final String btnTryAgain = "btn_try_again";
    public static final String activateAnimation = "activate_animation";
    public static final String allAppsDefaultScrollMode = "all_apps_default_scroll_mode";
    /**
     * The value is camelCase rather than snake_case, so a lookup built as "pkg_name" misses it. It
     * is also distinct from pkg, which holds just "pkg".
     */
    public static final String pkgName = "pkgName";
    /**
     * A field cannot be called continue, which is a Java reserved word, so Action is added to the
     * name while the value stays the bare word. newItem does the same for new.
     */
    public static final String continueAction = "continue";
    public static final String hideAppGuide = "hide_app_guide";
    public static final String ugcReportActivity = "UgcReportActivity";
    public static final String btnEffects = "btn_effects";
    public static final String cleanPopupProcessingAd = "clean_popup_processing_ad";
    public static final String appLinkData = "app_link_data";
    public static final String finishWindow = "finish_window";
    public static final String allAppsScrollMode = "all_apps_scroll_mode";
    public static final String themeKey = "theme_key";
    public static final String tou = "tou";
    public static final String hideAppConfirm = "hide_app_confirm";
    public static final String uploadWallpaperActivity = "UploadWallpaperActivity";
    public static final String btnAddWidgets = "btn_add_widgets";
    public static final String cleanPopupDoneAd = "clean_popup_done_ad";
    public static final String guide = "guide";
    public static final String click = "click";
    /**
     * Each field whose name begins with launcherWidget holds the value of launcherWidget plus an
     * underscore and a suffix, here "_boost". A startsWith test on that value plus "_" therefore
     * selects each of them and no other field in this class.
     */
    public static final String launcherWidgetBoost = "kika_widget_boost";
    public static final String key = "key";
    public static final String pp = "pp";
    public static final String ad = "ad";
    public static final String previewWallpaperActivity = "PreviewWallpaperActivity";
    public static final String btnWallpapers = "btn_wallpapers";
    public static final String appCategoryUpdate = "app_category_update";
    public static final String horizontal = "horizontal";
    public static final String imeActionGo = "ime_action_go";
    public static final String launcherWidgetWeatherClock = "kika_widget_weather_clock";
    public static final String extraReasonOomApplyThemeEffectIcon = "extra_reason_oom_apply_theme_effect_icon";
    public static final String start = "start";
    public static final String oxBannerAd = "ox_banner_ad";
    public static final String mineThemeFragment = "MineThemeFragment";
    public static final String btnThemes = "btn_themes";
    public static final String cleaningJunkNotificationAd = "cleaning_junk_notification_ad";
    public static final String vertical = "vertical";
    public static final String longClick = "long_click";
    public static final String launcherWidgetSearch = "kika_widget_search";
    /**
     * successResult repeats this text, and fail and failResult form the same kind of pair for the
     * opposite outcome. The two fields in each pair compare equal under both equals and ==, so
     * either name works, but only one of a pair may label a switch case.
     */
    public static final String success = "success";
    public static final String channel = "channel";
    /**
     * CamelCase with an initial capital, unlike appCategoryUpdate just above. The two values share
     * no common prefix ("A" against "a"), so a startsWith test cannot group them.
     */
    public static final String appCategoryManager = "AppCategoryManager";
    public static final String mineWallpaperFragment = "MineWallpaperFragment";
    public static final String btnOk = "btn_ok";
    public static final String cleanJunkNotificationDoneAd = "clean_junk_notification_done_ad";
    public static final String ramUsed = "ram_used";
    public static final String enter = "enter";
    public static final String launcherWidgetThemes = "kika_widget_themes";
    public static final String fail = "fail";
    public static final String tab = "tab";
    /**
     * Capitalized, unlike campaignRef and from nearby, so a lowercase "referrer" does not match it
     * under equals.
     */
    public static final String referrer = "Referrer";
    public static final String setAsDefaultTipActivity = "SetAsDefaultTipActivity";
    public static final String btnCancel = "btn_cancel";
    public static final String notificationCleanerBackButton = "notification_cleaner_back_button";
    public static final String batteryLife = "battery_life";
    public static final String pause = "pause";
    public static final String launcherWidgetWallpapers = "kika_widget_wallpapers";
    /**
     * unknown and none are different strings, so code that marks a missing value must pick one of
     * them consistently. noneKey repeats none exactly.
     */
    public static final String unknown = "unknown";
    public static final String subview = "subview";
    public static final String launcherInstall = "launcher_install";
    public static final String uninstallLauncherHint = "UninstallLauncherHint";
    public static final String viewAllAppsSetDefaultView = "view_all_apps_set_default_view";
    public static final String notificationCleanerActiveButton = "notification_cleaner_active_button";
    public static final String featuredTheme = "featured_theme";
    public static final String finish = "finish";
    public static final String launcherWidgetSubscribeStore = "kika_widget_subscribe_store";
    public static final String discard = "discard";
    public static final String searchDelegate = "search_delegate";
    public static final String gameCenterActivity = "GameCenterActivity";
    public static final String recommendActivity = "RecommendActivity";
    public static final String firstBoostResultDialog = "first_boost_result_dialog";
    public static final String notificationCleanerSettingButton = "notification_cleaner_setting_button";
    public static final String liveWallpaper = "live_wallpaper";
    public static final String firstLaunch = "first_launch";
    public static final String launcherWidgetEffects = "kika_widget_effects";
    /**
     * This is the only field that is not a String. Because it is a compile-time constant, limit *
     * 2 is evaluated as 20 when the caller is compiled.
     */
    public static final int limit = 10;
    public static final String result = "result";
    public static final String cmGameActivity = "CMGameActivity";
    public static final String allAppsSearch = "AllAppsSearch";
    public static final String firstBoostRocketViewButton = "first_boost_rocket_view_button";
    public static final String notificationCleanerCleanAllButton = "notification_cleaner_clean_all_button";
    public static final String gameMore = "game_more";
    /**
     * Same text as show, so an event sent through either name arrives identical and cannot show
     * which name the caller used.
     */
    public static final String showAction = "show";
    public static final String launcherWidgetBattery = "kika_widget_battery";
    public static final String allApps = "all_apps";
    public static final String sku = "sku";
    public static final String webGameCenterActivity = "WebGameCenterActivity";
    public static final String systemLauncherSettingHuawei = "SystemLauncherSettingHuawei";
    public static final String smallRocketViewButton = "small_rocket_view_button";
    public static final String notificationCleanerSettingsMasterSwitch = "notification_cleaner_settings_master_switch";
    public static final String searchBar = "search_bar";
    public static final String dismiss = "dismiss";
    public static final String launcherWidgetCpuCooler = "kika_widget_cpu_cooler";
    /**
     * One of two values that contain a space; the other is systemApps. Split on whitespace, "color
     * tools" becomes two tokens, and inside a URL the space has to be encoded.
     */
    public static final String colorTools = "color tools";
    public static final String diamond = "diamond";
    public static final String notificationCleanerGuideEnableActivity = "NotificationCleanerGuideEnableActivity";
    public static final String launcherSettingGuideHuawei = "LauncherSettingGuideHuawei";
    public static final String setAsDefaultNotificationView = "set_as_default_notification_view";
    public static final String notificationCleanerSettingsDialogKeepItOnButton = "notification_cleaner_settings_dialog_keep_it_on_button";
    public static final String trendingWord = "trending_word";
    public static final String update = "update";
    public static final String launcherWidgetJunkCleaner = "kika_widget_junk_cleaner";
    public static final String social = "social";
    public static final String beforeFirstLaunch = "before_first_launch";
    public static final String notificationCleanerActive = "notification_cleaner_active";
    public static final String launcherFloatingGuideHuawei = "LauncherFloatingGuideHuawei";
    public static final String setAsDefaultTryAgainBtn = "set_as_default_try_again_btn";
    public static final String notificationCleanerSettingsDialogDisabledButton = "notification_cleaner_settings_dialog_disabled_button";
    public static final String topSite = "top_site";
    public static final String adLoadReady = "ad_load_ready";
    public static final String launcherWidgetSettings = "kika_widget_settings";
    public static final String media = "media";
    public static final String wallpaper3d = "wallpaper_3d";
    public static final String notificationCleanerAppChooser = "notification_cleaner_app_chooser";
    public static final String launcherCard = "launcher_card";
    public static final String setAsDefaultStartUpFlow = "set_as_default_start_up_flow";
    public static final String appLockAd = "app_lock_ad";
    public static final String history = "history";
    public static final String added = "added";
    public static final String launcherWidgetEmojiSending = "kika_widget_emoji_sending";
    public static final String photos = "photos";
    public static final String isGoToWallpaper = "is_go_to_wallpaper";
    public static final String notificationCleanerBlockContents = "notification_cleaner_block_contents";
    public static final String launcherCardTitle = "launcher_card_title";
    public static final String setAsDefaultInSettings = "set_as_default_in_settings";
    public static final String promoteThemeIcon = "promote_theme_icon";
    public static final String forgetPassword = "forget_password";
    public static final String removed = "removed";
    public static final String launcherWidgetAppLock = "kika_widget_app_lock";
    public static final String news = "news";
    public static final String installedTheme = "installed_theme";
    public static final String notificationCleanerSettings = "notification_cleaner_settings";
    /**
     * Starts with a capital letter, unlike nearby words such as fun and lifestyle, so equals with
     * "puzzle" returns false.
     */
    public static final String puzzle = "Puzzle";
    public static final String clearDefaultLauncherInSettings = "clear_default_launcher_in_settings";
    public static final String recommendPanel = "recommend_panel";
    /**
     * A camelCase value, while most button keys use a btn_ prefix with underscores, as btnOk does
     * with btn_ok. A filter on startsWith("btn_") misses this field and btnUnlock.
     */
    public static final String btnLock = "btnLock";
    public static final String emptyString = "";
    public static final String launcherWidgetNotificationCenter = "kika_widget_notification_center";
    public static final String lifestyle = "lifestyle";
    public static final String loadTime = "load_time";
    public static final String toolNotification = "tool_notification";
    public static final String hideApp = "hide_app";
    public static final String launchType = "launch_type";
    public static final String recommendItem = "recommend_item";
    public static final String btnUnlock = "btnUnlock";
    public static final String fun = "fun";
    public static final String upgrade = "upgrade";
    public static final String launcherWidgetGameCenter = "kika_widget_game_center";
    public static final String preInstall = "pre_install";
    public static final String setAsDefaultNotification = "set_as_default_notification";
    public static final String messageReminder = "MessageReminder";
    public static final String recommendPanelTopAd = "recommend_panel_top_ad";
    public static final String folderRecommendItem = "folder_recommend_item";
    public static final String wallpaper = "wallpaper";
    public static final String grant = "grant";
    public static final String launcherWidgetAllApps = "kika_widget_all_apps";
    public static final String tools = "tools";
    public static final String url = "url";
    public static final String optimizeResult = "optimize_result";
    public static final String none = "none";
    public static final String searchPageBottomAd = "search_page_bottom_ad";
    public static final String pcRecommendItem = "pc_recommend_item";
    public static final String game = "game";
    public static final String load = "load";
    public static final String launcherWidgetMore = "kika_widget_more";
    public static final String personalization = "personalization";
    public static final String position = "position";
    public static final String pageNotificationResult = "page_notification_result";
    public static final String event = "event";
    public static final String lockerBannerAd = "locker_banner_ad";
    public static final String inCallShowDetailAd = "in_call_show_detail_ad";
    public static final String emoji = "emoji";
    public static final String search = "search";
    /**
     * Repeats themeApplied exactly. Both fields name the same string, so changing one without the
     * other makes them diverge silently.
     */
    public static final String themeAppliedEvent = "theme_applied";
    public static final String systemApps = "system apps";
    public static final String idKey = "id";
    public static final String setupWelcomePage = "setup_welcome_page";
    public static final String changeIconSizeActivity = "ChangeIconSizeActivity";
    public static final String btnSetupWizardStart = "btn_setup_wizard_start";
    public static final String folderBottomAd = "folder_bottom_ad";
    public static final String inCallApplyThemeAd = "in_call_apply_theme_ad";
    /**
     * Also camelCase, as is permissionStorage, with no underscore. Code that converts names to
     * snake_case would produce permission_location and miss this value.
     */
    public static final String permissionLocation = "permissionLocation";
    public static final String deny = "deny";
    public static final String launcherIconClick = "launcher_icon_click";
    public static final String others = "others";
    public static final String cacheAd = "cache_ad";
    public static final String setupRedirectPage = "setup_redirect_page";
    public static final String rateUsDialog = "rate_us_dialog";
    public static final String btnApply = "btn_apply";
    public static final String greetingAd = "greeting_ad";
    public static final String inCallCallFinishAd = "in_call_call_finish_ad";
    public static final String permissionStorage = "permissionStorage";
    public static final String download = "download";
    public static final String userPresent = "user_present";
    public static final String live = "live";
    public static final String height = "height";
    public static final String setupChooseYourWallpaper = "setup_choose_your_wallpaper";
    public static final String folderRecommendView = "folder_recommend_view";
    public static final String btnSelectCurrentWallpaper = "btn_select_current_wallpaper";
    public static final String generalBackupAd = "general_backup_ad";
    public static final String h5GameRewardedVideoAd = "h5_game_rewarded_video_ad";
    public static final String bottomSetting = "bottomSetting";
    public static final String redirecting = "redirecting";
    public static final String checkNotDefault = "check_not_default";
    public static final String newItem = "new";
    public static final String width = "width";
    public static final String setupPreloadTheme = "setup_preload_theme";
    public static final String allAppsBackAd = "all_apps_back_ad";
    public static final String btnSelectRecommendWallpaper = "btn_select_recommend_wallpaper";
    /**
     * The value writes allapps without an underscore, unlike the all_apps values elsewhere, so a
     * startsWith(allApps) test does not catch it.
     */
    public static final String allappsBannerAd = "allapps_banner_ad";
    public static final String h5GameNativeAd = "h5_game_native_ad";
    public static final String notificationCleaner = "notificationCleaner";
    public static final String dataChanged = "data_changed";
    public static final String hideAppCount = "hide_app_count";
    public static final String hot = "hot";
    public static final String bestPicks = "best_picks";
    public static final String landingActivity = "LandingActivity";
    /**
     * This is the shared prefix of the launcherWidget fields. On its own it has no trailing
     * underscore, so it does not pass the prefix-plus-underscore test used to select those fields.
     */
    public static final String launcherWidget = "kika_widget";
    public static final String btnSystemHome = "btn_system_home";
    public static final String allappsFooterAd = "allapps_footer_ad";
    public static final String promptJunkCleaner = "prompt_junk_cleaner";
    /**
     * Differs from appLockFeature, whose value is app_lock with an underscore. The two read alike,
     * but equals between them is false.
     */
    public static final String appLock = "appLock";
    public static final String scroll = "scroll";
    public static final String oppoRomVersion = "oppo_rom_version";
    public static final String category = "category";
    public static final String adId = "ad_id";
    public static final String settingsActivity = "SettingsActivity";
    public static final String fetchWeatherData = "fetch_weather_data";
    public static final String btnSystemBack = "btn_system_back";
    public static final String backWorkspaceFromAllAppsAd = "back_workspace_from_all_apps_ad";
    public static final String promptCpuCooler = "prompt_cpu_cooler";
    public static final String fonts = "fonts";
    /**
     * Same text as start, just as tapAction repeats tap and otherKey repeats other. Each such pair
     * behaves as one value wherever it is compared.
     */
    public static final String startAction = "start";
    public static final String magnifier = "magnifier";
    public static final String btn = "btn";
    public static final String adRequestType = "ad_request_type";
    /**
     * The value starts with a capitalized word that the field name lacks. searchActivity,
     * launcherSettingsActivity and setAsDefaultPromptActivity do the same, and
     * launcherSettingsActivity's value puts that word in place of Launcher rather than adding it.
     */
    public static final String searchSettingsActivity = "KikaSearchSettingsActivity";
    public static final String lockScreen = "lock_screen";
    public static final String skip = "skip";
    public static final String boostWidgetDonePopupAd = "boost_widget_done_popup_ad";
    public static final String promptBattery = "prompt_battery";
    public static final String desktopGrid = "desktopGrid";
    public static final String extraLauncherItemPkgName = "extra_launcher_item_pkg_name";
    public static final String userGroup = "user_group";
    public static final String cellular = "cellular";
    public static final String adRequestResult = "ad_request_result";
    public static final String searchActivity = "KikaSearchActivity";
    public static final String feedBackActivity = "FeedBackActivity";
    public static final String settings = "settings";
    public static final String themeDetailAd = "theme_detail_ad";
    public static final String emptyValue = "";
    public static final String size = "size";
    public static final String extraGreetingDismissReason = "extra_greeting_dismiss_reason";
    public static final String starCount = "star_count";
    public static final String wifi = "wifi";
    public static final String adLocation = "ad_location";
    public static final String launcherSettingsActivity = "KikaSettingsActivity";
    /**
     * Extends the text of detectNotDefault with _notification, so startsWith(detectNotDefault) is
     * true for both fields while equals tells them apart.
     */
    public static final String detectNotDefaultNotification = "detect_not_default_notification";
    public static final String tap = "tap";
    public static final String cleanJunkAd = "clean_junk_ad";
    public static final String emojiAd = "emoji_ad";
    public static final String searchSetting = "searchSetting";
    public static final String loadAdTimesUp = "load_ad_times_up";
    public static final String displayTime = "display_time";
    public static final String ringtones = "ringtones";
    public static final String successResult = "success";
    public static final String setAsDefaultPromptActivity = "KikaSetAsDefaultPromptActivity";
    public static final String promptCleanerNotification = "prompt_cleaner_notification";
    public static final String setAsDefault = "set_as_default";
    public static final String cleanJunkDoneAd = "clean_junk_done_ad";
    public static final String displacementWallpaperAd = "displacement_wallpaper_ad";
    public static final String hiddenApp = "hiddenApp";
    public static final String backPressed = "back_pressed";
    public static final String tapAction = "tap";
    public static final String vibrate = "vibrate";
    public static final String failResult = "fail";
    public static final String themeCenterActivity = "ThemeCenterActivity";
    public static final String hiddenAppsSettingsActivity = "HiddenAppsSettingsActivity";
    public static final String btnBoost = "btn_boost";
    public static final String boostAd = "boost_ad";
    public static final String wallpaperPreviewAd = "wallpaper_preview_ad";
    public static final String weatherSetting = "weatherSetting";
    public static final String homePressed = "home_pressed";
    public static final String action = "action";
    public static final String hotspot = "hotspot";
    public static final String adCacheInfo = "ad_cache_info";
    public static final String wallpaperCenterActivity = "WallpaperCenterActivity";
    public static final String forceDestroySelf = "force_destroy_self";
    public static final String btnJunk = "btn_junk";
    public static final String boostDoneAd = "boost_done_ad";
    public static final String wallpaperPreviewAdSpareReward = "wallpaper_preview_ad_spare_reward";
    public static final String otherKey = "other";
    public static final String settingsPressed = "settings_pressed";
    public static final String home = "home";
    public static final String autoRotate = "auto_rotate";
    public static final String consumeAd = "consume_ad";
    public static final String emojiSendingActivity = "EmojiSendingActivity";
    public static final String weatherSettingsActivity = "WeatherSettingsActivity";
    public static final String btnCpuCooler = "btn_cpu_cooler";
    public static final String boostWidgetProcessingAd = "boost_widget_processing_ad";
    public static final String performanceCenterBannerAd = "performance_center_banner_ad";
    public static final String rateUs = "rateUs";
    public static final String adFail = "ad_fail";
    public static final String extraNotificationCleanerMasterSwitch = "extra_notification_cleaner_master_switch";
    public static final String bluetooth = "bluetooth";
    public static final String destroyTimeoutAd = "destroy_timeout_ad";
    /**
     * A single capitalized word. It differs from launcher, which is lowercase, so the two never
     * compare equal.
     */
    public static final String launcherClassName = "Launcher";
    public static final String allAppsMode = "all_apps_mode";
    public static final String btnBattery = "btn_battery";
    public static final String boostWidgetDoneAd = "boost_widget_done_ad";
    public static final String btnContinue = "btn_continue";
    public static final String noAds = "noAds";
    public static final String adLoading = "ad_loading";
    public static final String extraNotificationCleanerFrom = "extra_notification_cleaner_from";
    public static final String gps = "gps";
    public static final String skipByLoading = "skip_by_loading";
    public static final String performanceCenter = "performance_center";
    public static final String performanceDashboard = "performance_dashboard";
    public static final String btnAllApps = "btn_all_apps";
    public static final String boostNotificationProcessingAd = "boost_notification_processing_ad";
    public static final String cmGameBannerAd = "cm_game_banner_ad";
    public static final String appInfo = "app_info";
    public static final String adLoaded = "ad_loaded";
    public static final String from = "from";
    public static final String autoBrightness = "auto_brightness";
    public static final String workspace = "workspace";
    public static final String folder = "folder";
    public static final String btnGo = "btn_go";
    public static final String boostNotificationDoneAd = "boost_notification_done_ad";
    public static final String cmGameInterstitialAd = "cm_game_interstitial_ad";
    public static final String remove = "remove";
    public static final String greetingViewDisplayTime = "greeting_view_display_time";
    public static final String to = "to";
    public static final String bright = "bright";
    /**
     * Same text as allApps. allAppsView and allAppsMode hold longer strings; only this field
     * duplicates allApps exactly.
     */
    public static final String allAppsPage = "all_apps";
    /**
     * Snake_case, whereas appLock and appUnlock are camelCase. A feature value and those two
     * values therefore never match each other, even though the words are the same.
     */
    public static final String appLockFeature = "app_lock";
    public static final String btnInstall = "btn_install";
    public static final String batteryWidgetProcessingAd = "battery_widget_processing_ad";
    public static final String cmGameOpenNativeAd = "cm_game_open_native_ad";
    public static final String uninstall = "uninstall";
    public static final String greetingView = "greeting_view";
    public static final String isEnabled = "is_enabled";
    public static final String flashlight = "flashlight";
    public static final String application = "application";
    public static final String appUnlock = "appUnlock";
    public static final String btnPlayAgain = "btn_play_again";
    public static final String batteryWidgetDoneAd = "battery_widget_done_ad";
    public static final String cmGameRewardAd = "cm_game_reward_ad";
    public static final String hide = "hide";
    public static final String reason = "reason";
    public static final String hasPermission = "has_permission";
    public static final String systemSetting = "system_setting";
    public static final String fragmentLauncherListContainer = "fragment_launcher_list_container";
    public static final String weatherActivity = "weatherActivity";
    public static final String btnDownload = "btn_download";
    public static final String batteryNotificationProcessingAd = "battery_notification_processing_ad";
    public static final String custom = "custom";
    /**
     * resultKey repeats result, and reasonKey repeats reason. The Key suffix in the name does not
     * change the text.
     */
    public static final String resultKey = "result";
    public static final String settingFeedbackItemClicked = "setting_feedback_item_clicked";
    public static final String noneKey = "none";
    public static final String launcherSetting = "launcher_setting";
    public static final String fragmentLockerListContainer = "fragment_locker_list_container";
    public static final String clockWidget = "clockWidget";
    public static final String shortcutTheme = "shortcut_theme";
    public static final String batteryNotificationDoneAd = "battery_notification_done_ad";
    public static final String addApps = "add_apps";
    public static final String report = "report";
    public static final String recommendFeedbackItemClicked = "recommend_feedback_item_clicked";
    public static final String landing = "landing";
    public static final String more = "more";
    public static final String fragmentFontListContainer = "fragment_font_list_container";
    public static final String localPush = "localPush";
    public static final String shortcutWallpaper = "shortcut_wallpaper";
    public static final String junkCleanerWidgetProcessingAd = "junk_cleaner_widget_processing_ad";
    public static final String flashlightOn = "flashlight_on";
    public static final String login = "login";
    public static final String launcherResume = "launcher_resume";
    public static final String landingChooseWallpaper = "landing_choose_wallpaper";
    public static final String name = "name";
    public static final String fragmentLocalThemeListContainer = "fragment_local_theme_list_container";
    public static final String fontManager = "font_manager";
    public static final String shortcutBoost = "shortcut_boost";
    public static final String junkCleanerWidgetDoneAd = "junk_cleaner_widget_done_ad";
    public static final String wifiOn = "wifi_on";
    public static final String upload = "upload";
    public static final String leaveAllApps = "leave_all_apps";
    public static final String landingPreloadTheme = "landing_preload_theme";
    public static final String on = "on";
    /**
     * Among the fragment list-container values, only this one has an extra word between fragment_
     * and the kind. It therefore breaks the fragment_<kind>_list_container form that the launcher,
     * locker, font and local theme values follow.
     */
    public static final String fragmentWallpaperListContainer = "fragment_kika_wallpaper_list_container";
    public static final String fontPkgUpdateReceiver = "font_pkg_update_receiver";
    /**
     * As with the launcherWidget fields, the Launcher in the name is a different word in the
     * value. The other shortcut values are shortcut_ plus the name's suffix in snake_case.
     */
    public static final String shortcutLauncherSetting = "shortcut_kika_setting";
    public static final String cpuAd = "cpu_ad";
    public static final String theme = "theme";
    public static final String icon = "icon";
    public static final String triggeredBy = "triggered_by";
    public static final String splash = "splash";
    public static final String off = "off";
    public static final String launcherDetail = "launcher_detail";
    public static final String fontObserver = "font_observer";
    public static final String shortcutBattery = "shortcut_battery";
    public static final String cpuDoneAd = "cpu_done_ad";
    public static final String boost = "boost";
    public static final String button = "button";
    public static final String launcher = "launcher";
    public static final String applyTheme = "apply_theme";
    public static final String font = "font";
    public static final String wallpaperDetail = "wallpaper_detail";
    /**
     * A second field with the text of desktopSearchBar. Either may be read, and both refer to the
     * same interned instance.
     */
    public static final String desktopSearchBarAlt = "desktop_search_bar";
    public static final String shortcutJunk = "shortcut_junk";
    public static final String batteryAd = "battery_ad";
    public static final String emojiSending = "emoji_sending";
    public static final String setting = "setting";
    public static final String pkg = "pkg";
    public static final String detectNotDefault = "detect_not_default";
    public static final String locker = "locker";
    public static final String lockerDetail = "locker_detail";
    /**
     * Another value whose leading word is missing from the field name, so code that matches values
     * starting with search will not find it.
     */
    public static final String searchView = "kika_search_view";
    public static final String gameCenter = "game_center";
    public static final String batteryDoneAd = "battery_done_ad";
    public static final String recommendAppLock = "recommend_app_lock";
    public static final String first = "first";
    public static final String reasonKey = "reason";
    /**
     * The snake_case counterpart of themeCenterActivity's CamelCase text. The two are different
     * strings, so one cannot stand in for the other.
     */
    public static final String themeCenter = "theme_center";
    public static final String path = "path";

    public @interface Tag {
    }
}
