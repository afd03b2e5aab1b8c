/*
 * Holds the launcher's Firebase Remote Config parameter keys, their local defaults and typed
 * getters over them. Construction initializes Firebase, fills defaultValues, hands them to Remote
 * Config and starts a fetch. Each getter that goes through getStringValue or getLongValue repeats
 * the one-time setup check and asks for another fetch before reading the currently active value. A
 * successful fetch activates the new values, logs once whether the test key changed, pushes the
 * launcher ad rules to NativeAdProvider, and refreshes GuideWindowController's popup receivers
 * when the three popup counts change. String getters fall back to the local default when the
 * remote result is null or empty, and most numeric getters catch parse failures and return a
 * default.
 */
package com.ixvonix.lib;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Shared through getInstance. Callers never touch Remote Config directly: they call a typed
 * getter, which reads the activated value or falls back to the matching entry in defaultValues.
 */
public class RemoteConfigManager {
    /**
     * Remote Config parameter names. Each one is also a key in defaultValues except
     * keyGreetingRules, which has no local default, so getGreetingRules can return null or an
     * empty result.
     */
    public static final String keyShowGreeting = "show_greeting";
    public static final String keyGreetingViewMaxLoadAdTimeMs = "greeting_view_max_load_ad_time_ms";
    public static final String keyShowGreetingMaxCountOneDay = "show_greeting_max_count_one_day";
    public static final String keyShowGreetingIntervalSec = "show_greeting_interval_sec";
    public static final String keyGreetingRules = "greeting_rules";
    public static final String keyGreetingAdSwitches = "greeting_ad_switches";
    public static final String keyUninstallAppPopupCount = "uninstall_app_popup_count";
    public static final String keyUnchargedPopupCount = "uncharged_popup_count";
    public static final String keyUnchargedPopupIntervalSec = "uncharged_popup_interval_sec";
    public static final String keyBatteryLowAppPopupCount = "battery_low_app_popup_count";
    public static final String keyCleanAppPopupCount = "clean_app_popup_count";
    public static final String keyBadgeForApps = "badge_for_apps";
    public static final String keyBadgeForThemeCenterItems = "badge_for_theme_center_items";
    public static final String keyShowAllAppsBannerAd = "show_all_apps_banner_ad";
    public static final String keyLockerDefaultSwitch = "locker_default_switch";
    public static final String keyLockerForceSwitch = "locker_force_switch";
    public static final String keyShowBackWorkspaceFromAllAppsAd = "show_back_workspace_from_all_apps_ad";
    public static final String keyShowBackWorkspaceAdInterval = "show_back_workspace_from_all_apps_ad_interval";
    public static final String keyAppsPromoteThemeIconEnabled = "apps_promote_theme_icon_enabled";
    public static final String keyAppsPromoteThemeIconListInfo = "apps_promote_theme_icon_list_info";
    public static final String keyShowPromptCleanerNotification = "show_prompt_cleaner_notification";
    public static final String keyUserPresentPush = "user_present_push";
    public static final String keyEnableAllAppsOxbanner = "enable_all_apps_oxbanner";
    public static final String keyEnableRateUsDialog = "enable_rate_us_dialog";
    public static final String keyRateUsDialogAutoShowConfig = "rate_us_dialog_auto_show_config";
    public static final String keyEnableRecommendPanelFbAd = "enable_recommend_panel_fb_ad";
    public static final String keyEnablePromoteDating = "enable_promote_dating";
    public static final String keyEnableAllAppsFbAd = "enable_all_apps_fb_ad";
    public static final String keyEnableFolderFbAd = "enable_folder_fb_ad";
    public static final String keyEnableLockerBannerFbAd = "enable_locker_banner_fb_ad";
    public static final String keyEnableSearchBannerFbAd = "enable_search_banner_fb_ad";
    public static final String keyFontRemoveDelaySec = "font_remove_delay_sec";
    public static final String keyShowThemeStoreMoreTag = "show_theme_store_more_tag";
    public static final String keyAutoDestroyAdTimerTimeInSec = "auto_destroy_ad_timer_time_in_sec";
    public static final String keyLoadRemoteProvider = "load_remote_provider";
    public static final String keyShowFbShotLinkInTopSite = "show_fb_shot_link_in_top_site";
    public static final String keySearchRecommendType = "search_recommend_type";
    public static final String keyTestValue = "test_value";
    public static final String keyFolderAdType = "folder_ad_type";
    public static final String keyEnableFolderExchangeAd = "enable_folder_exchange_ad";
    public static final String keyRecommendAdType = "recommend_ad_type";
    public static final String keyMcBoostPopupAdType = "mc_boost_popup_ad_type";
    public static final String keyLockerBannerAdType = "locker_banner_ad_type";
    public static final String keyAppLockBannerAdType = "app_lock_banner_ad_type";
    public static final String keyCampaignGoogleAdsThemeKey = "campaign_google_ads_theme_key";
    public static final String keyCampaignYoutubeAdsThemeKey = "campaign_youtube_ads_theme_key";
    public static final String keyEnableGoToWallpaperAtStartUp = "enable_go_to_wallpaper_at_start_up";
    public static final String keyShowInstalledPkgDetailStartup = "show_installed_pkg_detail_startup";
    public static final String keyDetailRedirectFromStartup = "detail_redirect_from_startup";
    public static final String keyFunBoxGamePrefix = "fun_box_game_prefix";
    public static final String keyGamePageId = "game_page_id";
    public static final String keyEnableClearDefaultLauncher = "enable_clear_default_launcher";
    public static final String keyShowMeetMyShopShortcut = "show_meet_my_shop_shortcut";
    public static final String keyFolderSmartBannerExperiment = "folder_smart_banner_experiment";
    public static final String keyShow3dWallpaperPreview = "show_3dwallpaper_preview";
    public static final String keyShowDashboardRecommendThemeGif = "show_dashboard_recommend_theme_gif";
    public static final String keyShowFolderRecommendThemeGif = "show_folder_recommend_theme_gif";
    public static final String keyShowDesktopHangingDecoration = "show_desktop_hanging_decoration";
    public static final String keyCmGameAdShowInfo = "cm_game_ad_show_info";
    public static final String keyLauncherAdRules = "launcher_ad_rules";

    /**
     * One hour is 3600 seconds. It is stored as the string "3600" under
     * keyAutoDestroyAdTimerTimeInSec and returned directly when that string fails to parse.
     */
    public static final long autoDestroyDefaultSec = TimeUnit.HOURS.toSeconds(1);
    /**
     * Passed to fetch as the cache expiration in seconds. Firebase serves a fetch from its cache
     * when the last successful fetch is less than an hour old, so the frequent fetch calls from
     * the getters do not each reach the server.
     */
    public static final long fetchIntervalSec = TimeUnit.HOURS.toSeconds(1);
    /**
     * Kept in milliseconds, unlike the two hour constants above, because
     * getShowBackWorkspaceAdIntervalMs returns the parsed value as milliseconds.
     */
    public static final long backWorkspaceIntervalMs = TimeUnit.HOURS.toMillis(1);

    /**
     * The popup count defaults are stored as strings in defaultValues. These ints are what the
     * count getters return when parsing fails.
     */
    public static final int defaultUninstallAppPopupCount = 0;
    public static final int defaultUnchargedPopupCount = 0;
    public static final int defaultBatteryLowAppPopupCount = 0;
    public static final int defaultCleanAppPopupCount = 0;
    public static final int defaultSearchRecommendType = 0;
    public static final int defaultLockerBannerAdType = 0;
    public static final int defaultAppLockBannerAdType = 0;
    /**
     * The defaults from here to defaultRecommendAdType are put into defaultValues as boxed
     * Integers. Apart from defaultRecommendAdType, each is read back through getLongValue, which
     * passes the constant itself as the fallback.
     */
    public static final int defaultGamePageId = 1;
    public static final int defaultMcBoostPopupAdType = 1;
    public static final int defaultFolderAdType = 2;
    public static final int defaultRecommendAdType = 3;
    public static final int defaultFontRemoveDelaySec = 5;
    /**
     * Put as an Integer and read through getLongValue, then narrowed to int by
     * getShowGreetingMaxCountOneDay.
     */
    public static final int defaultGreetingMaxCountOneDay = 6;
    /**
     * Put as a Long, unlike most neighbours, and returned unchanged by getShowGreetingIntervalSec.
     */
    public static final long defaultGreetingIntervalSec = 3600L;
    /**
     * 3 × 60 × 60 = 10800 seconds. It is stored as the string "10800" under
     * keyUnchargedPopupIntervalSec.
     */
    public static final int defaultPopupIntervalSec = 3 * 60 * 60; //in seconds
    public static final boolean defaultDisabled = false;

    public static final String defaultUserPresentPush = "";
    public static final String defaultBadgeForApps = "";
    public static final String defaultBadgeForThemeCenterItems = "";
    public static final String defaultCmGameAdShowInfo = "";

    /**
     * isSwitchOn and isEnableClearDefaultLauncher compare against this case-insensitively, so a
     * remote "ON" or "On" both count as on.
     */
    public static final String switchOn = "on";
    /**
     * Used only by getLockerForceSwitch, which maps a case-insensitive match to SwitchState.ON.
     */
    public static final String forceSwitchOn = "on";
    /**
     * getLockerForceSwitch matches this case-insensitively, while isOnOffValue uses an exact,
     * case-sensitive match.
     */
    public static final String switchOff = "off";

    /**
     * Switch defaults that evaluate to true in isSwitchOn when Remote Config has no other value
     * for the key.
     */
    public static final String defaultAppsPromoteThemeIconEnabled = "on";
    public static final String defaultEnableRecommendPanelFbAd = "on";
    public static final String defaultEnableAllAppsFbAd = "on";
    public static final String defaultEnableFolderFbAd = "on";
    public static final String defaultEnableLockerBannerFbAd = "on";
    public static final String defaultEnableSearchBannerFbAd = "on";
    public static final String defaultShowThemeStoreMoreTag = "on";
    public static final String defaultShowInstalledPkgDetailStartup = "on";
    public static final String defaultEnableFolderExchangeAd = "on";
    public static final String defaultFolderSmartBannerExperiment = "on";
    public static final String defaultShowDesktopHangingDecoration = "on";

    /**
     * Switch defaults that evaluate to false in isSwitchOn until a remote "on" arrives.
     */
    public static final String defaultShowGreeting = "off";
    public static final String defaultShowAllAppsBannerAd = "off";
    public static final String defaultLockerDefaultSwitch = "off";
    public static final String defaultLockerForceSwitch = "off";
    public static final String defaultShowBackWorkspaceFromAllAppsAd = "off";
    public static final String defaultShowPromptCleanerNotification = "off";
    public static final String defaultEnableAllAppsOxbanner = "off";
    public static final String defaultEnableRateUsDialog = "off";
    public static final String defaultEnablePromoteDating = "off";
    public static final String defaultEnableClearDefaultLauncher = "off";
    public static final String defaultEnableGoToWallpaperAtStartUp = "off";
    public static final String defaultTestValue = "off";
    public static final String defaultLoadRemoteProvider = "off";
    public static final String defaultShowFbShotLinkInTopSite = "off";
    public static final String defaultShowMeetMyShopShortcut = "off";
    public static final String defaultShow3dWallpaperPreview = "off";
    public static final String defaultShowDashboardRecommendThemeGif = "off";
    public static final String defaultShowFolderRecommendThemeGif = "off";

    /**
     * Both campaign keys share one default. The getters also return these constants directly when
     * the remote result is empty.
     */
    public static final String defaultGoogleCampaignThemeKey = "2d1mg9dpKd";
    public static final String defaultYoutubeCampaignThemeKey = "2d1mg9dpKd";
    /**
     * An empty JSON array, used as the seed for keyDetailRedirectFromStartup and as the fallback
     * in getDetailRedirectFromStartup.
     */
    public static final String defaultDetailRedirectFromStartup = "[]";
    /**
     * Seeded under keyFunBoxGamePrefix and returned by getFunBoxGamePrefix when the remote prefix
     * is empty.
     */
    public static final String defaultFunBoxUrl = "http://games.example/";
    /**
     * Stored as a String and parsed to 5000 by getGreetingViewMaxLoadAdTimeMs.
     */
    public static final String defaultTimeoutMs = "5000";
    /**
     * JSON seed for keyAppsPromoteThemeIconListInfo. getAppsPromoteThemeIconListInfo returns it
     * when the remote value is empty.
     */
    public static final String defaultAppsPromoteThemeJson = "{\"apps_promote_theme_icon_list\":[{\"icon\":\"Blood-Wolf-King.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.blood.wolf.king\",\"recommend_key\":\"XSV16hctRf\"},{\"icon\":\"Cute-Kitty-Cat.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.cute.kitty.cat\",\"recommend_key\":\"PZxXMBldD5\"},{\"icon\":\"cute-panda.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.cute.panda\",\"recommend_key\":\"FCnLaMOg4R\"},{\"icon\":\"emoji.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.zipper.smiley.emoji\",\"recommend_key\":\"hdTDBkyZSi\"},{\"icon\":\"Fire-Weed-Rasta.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.fire.weed.rasta\",\"recommend_key\":\"w80MakpKZI\"},{\"icon\":\"glitter_love.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.live.glitter.love\",\"recommend_key\":\"GRcIP0qSUd\"},{\"icon\":\"Glitter-Galaxy.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.glitter.galaxy.unicorn\",\"recommend_key\":\"AISh-4BYQY\"},{\"icon\":\"Pink-Cute-Kitty.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.pink.cute.kitty\",\"recommend_key\":\"31xFTiDWpl\"},{\"icon\":\"Pink-Shiny-Eiffel-Paris.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.pink.shiny.eiffel.paris\",\"recommend_key\":\"lC-t2lxpit\"},{\"icon\":\"Smoke-Heart.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.smoke.heart\",\"recommend_key\":\"FmnHYgWvKI\"}]}\n";
    /**
     * JSON seed for keyRateUsDialogAutoShowConfig, returned by getRateUsDialogAutoShowConfig when
     * the remote value is empty.
     */
    public static final String defaultRateUsJson = "{\"data\":[{\"auto_rate_us_delay_time\":\"24\"}]}\n";
    /**
     * Used twice: it seeds keyLauncherAdRules, and after every successful fetch it is handed
     * separately to NativeAdProvider.setDefaultAdRules alongside the active rules.
     */
    public static final String defaultAdUnitsJson = "{\"adunits\":[{\"name\":\"all_apps_top_banner\",\"cache_switch\":1,\"cache_trigger\":13,\"cache_waterfall\":[{\"demand_source\":\"bidder\",\"unitID\":\"1000017\",\"timeout\":10000,\"cache_interval\":3600},{\"demand_source\":\"adx\",\"unitID\":\"/0000000000/Sample_App/launcher_allapps_banner\",\"timeout\":10000,\"cache_interval\":0},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000001\",\"timeout\":10000,\"cache_interval\":0}],\"display_parallel\":{\"demands\":[{\"demand_source\":\"bidder\",\"unitID\":\"1000017\"},{\"demand_source\":\"adx\",\"unitID\":\"/0000000000/Sample_App/launcher_allapps_banner\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000001\"}],\"timeToServe\":1000,\"serveIndex\":1}},{\"name\":\"folder_bottom_banner\",\"cache_switch\":1,\"cache_trigger\":9,\"cache_waterfall\":[{\"demand_source\":\"bidder\",\"unitID\":\"1000033\",\"timeout\":5000,\"cache_interval\":3600},{\"demand_source\":\"adx\",\"unitID\":\"/0000000000/Sample_App/launcher_folder_banner\",\"timeout\":5000,\"cache_interval\":0},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000002\",\"timeout\":5000,\"cache_interval\":0}],\"display_parallel\":{\"demands\":[{\"demand_source\":\"bidder\",\"unitID\":\"1000033\"},{\"demand_source\":\"adx\",\"unitID\":\"/0000000000/Sample_App/launcher_folder_banner\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000002\"}],\"timeToServe\":1000,\"serveIndex\":2}},{\"name\":\"widget_mid_rect\",\"cache_switch\":1,\"cache_trigger\":13,\"cache_waterfall\":[{\"demand_source\":\"adx\",\"unitID\":\"/0000000000/Sample_App/launcher_widget_rect\",\"timeout\":5000,\"cache_interval\":0},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000003\",\"timeout\":5000,\"cache_interval\":0}],\"display_parallel\":{\"demands\":[{\"demand_source\":\"adx\",\"unitID\":\"/0000000000/Sample_App/launcher_widget_rect\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000003\"}],\"timeToServe\":1000,\"serveIndex\":1}},{\"name\":\"junk_cleaner_popup_cp_ins\",\"cache_switch\":0,\"cache_trigger\":0,\"cache_waterfall\":[],\"display_parallel\":{\"demands\":[{\"demand_source\":\"admob_ins\",\"unitID\":\"ca-app-pub-0000000000000000/0000000004\"},{\"demand_source\":\"admob_ins\",\"unitID\":\"ca-app-pub-0000000000000000/0000000005\"},{\"demand_source\":\"admob_ins\",\"unitID\":\"ca-app-pub-0000000000000000/0000000006\"}],\"timeToServe\":7000,\"serveIndex\":1}},{\"name\":\"junk_cleaner_popup_cp\",\"cache_switch\":0,\"cache_trigger\":0,\"cache_waterfall\":[],\"display_parallel\":{\"demands\":[{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000007\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000008\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000009\"}],\"timeToServe\":7000,\"serveIndex\":1}},{\"name\":\"notification_cleaner_cp\",\"cache_switch\":0,\"cache_trigger\":0,\"cache_waterfall\":[],\"display_parallel\":{\"demands\":[{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000010\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000011\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000012\"}],\"timeToServe\":7000,\"serveIndex\":1}},{\"name\":\"launcher_detail_banner\",\"cache_switch\":0,\"cache_trigger\":0,\"cache_waterfall\":[],\"display_parallel\":{\"demands\":[{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000013\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000014\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000015\"}],\"timeToServe\":0,\"serveIndex\":1}}]}";
    /**
     * JSON seed for keyGreetingAdSwitches, returned by getGreetingAdSwitches when Remote Config is
     * absent or yields nothing.
     */
    public static final String defaultAdSwitchJson = "{\"version\":1,\"adSwitch\":[{\"redirectType\":1,\"ad\":\"on\"},{\"redirectType\":2,\"ad\":\"on\"},{\"redirectType\":3,\"ad\":\"on\"},{\"redirectType\":4,\"ad\":\"on\"},{\"redirectType\":5,\"ad\":\"on\"}]}";
    /**
     * Tag passed to Logger.error by the getters whose parse failures are logged.
     */
    public static final String TAG = "e70";

    /**
     * Set once, when Remote Config is first obtained. The fetch listener measures the whole hours
     * from here to the first detected change of the test value.
     */
    public long initTimeMs;
    /** The popup counts the clean windows' receivers were last updated for. */
    @Nullable
    private String popupCounts;

    /**
     * Tri-state result of getLockerForceSwitch, so a remote value other than on or off can be told
     * apart from an explicit off.
     */
    public enum SwitchState {
        ON,
        OFF,
        UNDEFINE;
    }

    /**
     * Stays null until initDefaults obtains the instance. Every reader checks for null and falls
     * back to the local default.
     */
    @Nullable
    public FirebaseRemoteConfig remoteConfig = null;
    /**
     * Values are of mixed types: mostly Strings, but some Integers and one Long. Getters that cast
     * an entry with (String) must only be used for keys whose default was stored as a String.
     */
    public final Map<String, Object> defaultValues = new HashMap<>();

    /**
     * Synchronized on the class, though the holder's static initializer already guarantees a
     * single construction on first access.
     */
    public static synchronized RemoteConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call. The constructor, and with it Firebase setup, therefore runs lazily.
     */
    public static class SingletonHolder {
        public static final RemoteConfigManager instance = new RemoteConfigManager();

        public static RemoteConfigManager getInstance() {
            return instance;
        }
    }

    /**
     * FirebaseApp must be initialized with the application before initDefaults calls
     * FirebaseRemoteConfig.getInstance.
     */
    public RemoteConfigManager() {
        FirebaseApp.initializeApp(LauncherApplication.getInstance());
        initDefaults();
    }

    // Fills the local defaults once, then sets up Remote Config with them and starts a fetch.
    private void initDefaults() {
        // The size check keeps the map from being rebuilt on the many later calls from
        // getStringValue and getLongValue, since every key is put on the first pass.
        if (defaultValues.size() == 0) {
            defaultValues.put(keyShowGreeting, defaultShowGreeting);
            defaultValues.put(keyGreetingViewMaxLoadAdTimeMs, defaultTimeoutMs);
            defaultValues.put(keyShowGreetingMaxCountOneDay, defaultGreetingMaxCountOneDay);
            defaultValues.put(keyShowGreetingIntervalSec, defaultGreetingIntervalSec);
            defaultValues.put(keyUninstallAppPopupCount, String.valueOf(defaultUninstallAppPopupCount));
            defaultValues.put(keyUnchargedPopupCount, String.valueOf(defaultUnchargedPopupCount));
            defaultValues.put(keyUnchargedPopupIntervalSec, String.valueOf(defaultPopupIntervalSec));
            defaultValues.put(keyBatteryLowAppPopupCount, String.valueOf(defaultBatteryLowAppPopupCount));
            defaultValues.put(keyCleanAppPopupCount, String.valueOf(defaultCleanAppPopupCount));
            defaultValues.put(keyBadgeForApps, defaultBadgeForApps);
            defaultValues.put(keyBadgeForThemeCenterItems, defaultBadgeForThemeCenterItems);
            defaultValues.put(keyShowAllAppsBannerAd, defaultShowAllAppsBannerAd);
            defaultValues.put(keyLockerDefaultSwitch, defaultLockerDefaultSwitch);
            defaultValues.put(keyLockerForceSwitch, defaultLockerForceSwitch);
            defaultValues.put(keyShowBackWorkspaceFromAllAppsAd, defaultShowBackWorkspaceFromAllAppsAd);
            // 1 hour in ms = 3,600,000, stored as "3600000" and parsed back by
            // getShowBackWorkspaceAdIntervalMs.
            defaultValues.put(keyShowBackWorkspaceAdInterval, String.valueOf(backWorkspaceIntervalMs));
            defaultValues.put(keyAppsPromoteThemeIconEnabled, defaultAppsPromoteThemeIconEnabled);
            defaultValues.put(keyAppsPromoteThemeIconListInfo, defaultAppsPromoteThemeJson);
            defaultValues.put(keyShowPromptCleanerNotification, defaultShowPromptCleanerNotification);
            defaultValues.put(keyUserPresentPush, defaultUserPresentPush);
            defaultValues.put(keyEnableAllAppsOxbanner, defaultEnableAllAppsOxbanner);
            defaultValues.put(keyEnableRateUsDialog, defaultEnableRateUsDialog);
            defaultValues.put(keyEnableRecommendPanelFbAd, defaultEnableRecommendPanelFbAd);
            defaultValues.put(keyEnablePromoteDating, defaultEnablePromoteDating);
            defaultValues.put(keyEnableAllAppsFbAd, defaultEnableAllAppsFbAd);
            defaultValues.put(keyEnableFolderFbAd, defaultEnableFolderFbAd);
            defaultValues.put(keyEnableLockerBannerFbAd, defaultEnableLockerBannerFbAd);
            defaultValues.put(keyEnableSearchBannerFbAd, defaultEnableSearchBannerFbAd);
            defaultValues.put(keyFontRemoveDelaySec, defaultFontRemoveDelaySec);
            defaultValues.put(keyShowThemeStoreMoreTag, defaultShowThemeStoreMoreTag);
            defaultValues.put(keyCampaignGoogleAdsThemeKey, defaultGoogleCampaignThemeKey);
            defaultValues.put(keyCampaignYoutubeAdsThemeKey, defaultYoutubeCampaignThemeKey);
            defaultValues.put(keyEnableClearDefaultLauncher, defaultEnableClearDefaultLauncher);
            defaultValues.put(keyGamePageId, defaultGamePageId);
            defaultValues.put(keyEnableGoToWallpaperAtStartUp, defaultEnableGoToWallpaperAtStartUp);
            defaultValues.put(keyShowInstalledPkgDetailStartup, defaultShowInstalledPkgDetailStartup);
            defaultValues.put(keyDetailRedirectFromStartup, defaultDetailRedirectFromStartup);
            defaultValues.put(keySearchRecommendType, String.valueOf(defaultSearchRecommendType));
            defaultValues.put(keyTestValue, defaultTestValue);
            defaultValues.put(keyFolderAdType, defaultFolderAdType);
            defaultValues.put(keyEnableFolderExchangeAd, defaultEnableFolderExchangeAd);
            defaultValues.put(keyRecommendAdType, defaultRecommendAdType);
            defaultValues.put(keyLockerBannerAdType, defaultLockerBannerAdType);
            defaultValues.put(keyAppLockBannerAdType, defaultAppLockBannerAdType);
            defaultValues.put(keyLoadRemoteProvider, defaultLoadRemoteProvider);
            defaultValues.put(keyShowFbShotLinkInTopSite, defaultShowFbShotLinkInTopSite);
            defaultValues.put(keyAutoDestroyAdTimerTimeInSec, String.valueOf(autoDestroyDefaultSec));
            defaultValues.put(keyRateUsDialogAutoShowConfig, defaultRateUsJson);
            defaultValues.put(keyMcBoostPopupAdType, defaultMcBoostPopupAdType);
            defaultValues.put(keyFunBoxGamePrefix, defaultFunBoxUrl);
            defaultValues.put(keyShowMeetMyShopShortcut, defaultShowMeetMyShopShortcut);
            defaultValues.put(keyFolderSmartBannerExperiment, defaultFolderSmartBannerExperiment);
            defaultValues.put(keyShow3dWallpaperPreview, defaultShow3dWallpaperPreview);
            defaultValues.put(keyShowDashboardRecommendThemeGif, defaultShowDashboardRecommendThemeGif);
            defaultValues.put(keyShowFolderRecommendThemeGif, defaultShowFolderRecommendThemeGif);
            defaultValues.put(keyShowDesktopHangingDecoration, defaultShowDesktopHangingDecoration);
            defaultValues.put(keyCmGameAdShowInfo, defaultCmGameAdShowInfo);
            defaultValues.put(keyLauncherAdRules, defaultAdUnitsJson);
            defaultValues.put(keyGreetingAdSwitches, defaultAdSwitchJson);
        }
        // remoteConfig is assigned before the setup steps below, so this block runs at most once
        // per instance, and later getter calls skip straight to the read.
        if (remoteConfig == null) {
            initTimeMs = System.currentTimeMillis();
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // Developer mode is off, so Firebase applies its normal fetch throttling alongside the
            // one-hour cache expiration.
            final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            if (remoteConfig != null) {
                try {
                    remoteConfig.setConfigSettings(configSettings);
                    onInitDone();
                    // Defaults are registered before the first fetch, so reads made before any
                    // fetched values are activated return these local values.
                    remoteConfig.setDefaults(defaultValues);
                    // Starts the first asynchronous fetch. Its result only becomes visible to
                    // getters after the listener calls activateFetched.
                    fetchRemoteConfig();
                } catch (final Exception ignore) {

                }
            }
        }
    }

    private void onInitDone() {
    }

    private void fetchRemoteConfig() {
        if (remoteConfig != null) {
            // Captured before fetching so the listener can compare the pre-activation test value
            // with the one after activation.
            final String oldValue = getTestValue();
            // Each call adds its own success listener. When many getters run before a fetch
            // completes, this body can run once per call, which is why the popup-count check below
            // guards the receiver refresh.
            remoteConfig.fetch(fetchIntervalSec).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(final Void aVoid) {
                    // Makes the fetched values active. Every read below, and every later getter
                    // call, sees the new values only after this.
                    remoteConfig.activateFetched();
                    // The persisted flag means the data_changed event is logged at most once
                    // across app runs, not once per fetch.
                    if (!MiscPreferences.getInstance().getBoolean2("pref_firebase_test_value_changed")) {
                        if (!TextUtils.equals(oldValue, getTestValue())) {
                            // The hours are truncated. If the change is seen 9,000,000 ms after
                            // initTimeMs (2.5 hours), toHours gives 2 and load_time is "2".
                            final long deltaMs = System.currentTimeMillis() - initTimeMs;
                            final long deltaHours = TimeUnit.MILLISECONDS.toHours(deltaMs);
                            final EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
                            params.put("load_time", Long.toString(deltaHours));
                            EventTracker.logEvent(LauncherApplication.getInstance(), "none", "", "data_changed", params.getBundle());
                            MiscPreferences.getInstance().setBoolean("pref_firebase_test_value_changed", true);
                        }
                    }

                    // getLauncherAdRules reads Remote Config directly rather than through
                    // getStringValue. This keeps the listener from starting yet another fetch
                    // while it applies the rules.
                    NativeAdProvider.instance.setAdRules(getInstance().getLauncherAdRules());
                    NativeAdProvider.instance.setDefaultAdRules(defaultAdUnitsJson);
                    NativeAdProvider.instance.applyAdRules();
                    // The clean windows' receivers follow the activated popup counts: only when
                    // they change, as updatePopupReceivers' own reads fetch again.
                    final String counts = remoteConfig.getString(keyUnchargedPopupCount) + ","
                            + remoteConfig.getString(keyUninstallAppPopupCount) + "," + remoteConfig.getString(keyBatteryLowAppPopupCount);
                    // popupCounts starts null, so the first successful fetch always refreshes the
                    // receivers. For example, "0,0,0" becoming "1,0,0" triggers a refresh, while a
                    // repeat of "1,0,0" does not.
                    if (!counts.equals(popupCounts)) {
                        popupCounts = counts;
                        GuideWindowController.getInstance(LauncherApplication.getInstance()).updatePopupReceivers();
                    }
                }
            });
        }
    }

    /**
     * Reads Remote Config without initDefaults or a fetch. An absent instance or an empty result
     * gives the default ad-units JSON.
     */
    public String getLauncherAdRules() {
        final String defaultValue = (String) defaultValues.get(keyLauncherAdRules);
        final String rules = remoteConfig == null ? defaultValue : remoteConfig.getString(keyLauncherAdRules);
        return TextUtils.isEmpty(rules) ? defaultValue : rules;
    }

    /**
     * getLong on the activated value, narrowed to int. The default 0 applies only while
     * remoteConfig is null.
     */
    public int getLockerBannerAdType() {
        return (int) getLongValue(keyLockerBannerAdType, defaultLockerBannerAdType);
    }

    /**
     * True only when the active value equals "on" ignoring case. The default is off.
     */
    public boolean isLockerDefaultSwitchOn() {
        return isSwitchOn(keyLockerDefaultSwitch);
    }

    /**
     * Passing a null default means an absent Remote Config yields null, which then resolves to the
     * stored default "off" and hence SwitchState.OFF. A remote value such as "auto" gives
     * UNDEFINE.
     */
    public SwitchState getLockerForceSwitch() {
        final String defaultValue = (String) defaultValues.get(keyLockerForceSwitch);
        final String value = getStringValue(keyLockerForceSwitch, null);
        final String switchValue = TextUtils.isEmpty(value) ? defaultValue : value;
        return forceSwitchOn.equalsIgnoreCase(switchValue) ? SwitchState.ON : switchOff.equalsIgnoreCase(switchValue) ? SwitchState.OFF : SwitchState.UNDEFINE;
    }

    /**
     * Narrowed from the Remote Config long. The default is 1 while remoteConfig is null.
     */
    public int getMcBoostPopupAdType() {
        return (int) getLongValue(keyMcBoostPopupAdType, defaultMcBoostPopupAdType);
    }

    /**
     * Returns the active JSON string, or defaultRateUsJson when it is null or empty.
     */
    public String getRateUsDialogAutoShowConfig() {
        final String defaultValue = (String) defaultValues.get(keyRateUsDialogAutoShowConfig);
        final String rateUsDialogAutoShowConfig = getStringValue(keyRateUsDialogAutoShowConfig, defaultValue);
        return TextUtils.isEmpty(rateUsDialogAutoShowConfig) ? defaultValue : rateUsDialogAutoShowConfig;
    }

    /**
     * Returns defaultRecommendAdType (3) without a remote read, so unlike the other getters it
     * triggers no fetch.
     */
    public int getRecommendAdType() {
        return defaultRecommendAdType;
    }

    /**
     * Parses the value stored under keySearchRecommendType as an int. A non-numeric value such as
     * "x" returns defaultSearchRecommendType, which is 0.
     */
    public int getRetryLimit() {
        final String defaultValue = (String) defaultValues.get(keySearchRecommendType);
        final String typeString = getStringValue(keySearchRecommendType, defaultValue);
        try {
            return Integer.parseInt(typeString);
        } catch (final Exception ignore) {
            return defaultSearchRecommendType;
        }
    }

    /**
     * Evaluates the switch stored under keyShowBackWorkspaceFromAllAppsAd with isSwitchOn. The
     * default is off, so this returns false until a remote "on" arrives.
     */
    public boolean getSearchRecommendType() {
        return isSwitchOn(keyShowBackWorkspaceFromAllAppsAd);
    }

    /**
     * A non-numeric remote value falls back to parsing the stored default "3600000", which gives
     * 3,600,000 ms.
     */
    public long getShowBackWorkspaceAdIntervalMs() {
        final String defaultValue = (String) defaultValues.get(keyShowBackWorkspaceAdInterval);
        final String intervalMsString = getStringValue(keyShowBackWorkspaceAdInterval, defaultValue);
        try {
            return Long.parseLong(intervalMsString);
        } catch (final Exception ignore) {
            return Long.parseLong(defaultValue);
        }
    }

    /**
     * The count arrives as a string. "2" gives 2, while "two" is logged and gives 0.
     */
    public int getUnchargedPopupCount() {
        final String defaultStringValue = (String) defaultValues.get(keyUnchargedPopupCount);
        final String countString = getStringValue(keyUnchargedPopupCount, defaultStringValue);
        try {
            return Integer.parseInt(countString);
        } catch (final Exception e) {
            Logger.error(TAG, "Fail to parse UnchargedPopupCountGlobal", e);
            return defaultUnchargedPopupCount;
        }
    }

    /**
     * "7200" gives 7200. A non-numeric value is logged and gives 10800, which is three hours.
     */
    public int getUnchargedPopupIntervalSec() {
        final String defaultStringValue = (String) defaultValues.get(keyUnchargedPopupIntervalSec);
        final String intervalSecString = getStringValue(keyUnchargedPopupIntervalSec, defaultStringValue);
        try {
            return Integer.parseInt(intervalSecString);
        } catch (final Exception e) {
            Logger.error(TAG, "Fail to parse KEY_UNCHARGED_POPUP_INTERVAL_SEC", e);
            return defaultPopupIntervalSec;
        }
    }

    /**
     * The default is 0 when the string fails to parse, and the failure is logged.
     */
    public int getUninstallAppPopupCount() {
        final String defaultStringValue = (String) defaultValues.get(keyUninstallAppPopupCount);
        final String countString = getStringValue(keyUninstallAppPopupCount, defaultStringValue);
        try {
            return Integer.parseInt(countString);
        } catch (final Exception e) {
            Logger.error(TAG, "Fail to parse UninstallAppPopupCountGlobal", e);
            return defaultUninstallAppPopupCount;
        }
    }

    /**
     * The stored default is itself empty, so an empty remote value returns that same default.
     */
    public String getUserPresentPush() {
        final String defaultValue = (String) defaultValues.get(keyUserPresentPush);
        final String pushText = getStringValue(keyUserPresentPush, defaultValue);
        return !TextUtils.isEmpty(pushText) ? pushText : defaultValue;
    }

    /**
     * Switch whose default is off.
     */
    public boolean isEnableAllAppsOxbanner() {
        return isSwitchOn(keyEnableAllAppsOxbanner);
    }

    /**
     * Same rule as isSwitchOn, written inline: an empty active value falls back to the default
     * "off", which gives false.
     */
    public boolean isEnableClearDefaultLauncher() {
        final String defaultValue = (String) defaultValues.get(keyEnableClearDefaultLauncher);
        final String clearDefaultLauncherSwitch = getStringValue(keyEnableClearDefaultLauncher, defaultValue);
        return !TextUtils.isEmpty(clearDefaultLauncherSwitch) ? switchOn.equalsIgnoreCase(clearDefaultLauncherSwitch) : switchOn.equalsIgnoreCase(defaultValue);
    }

    /**
     * Switch whose default is off.
     */
    public boolean isEnableRateUsDialog() {
        return isSwitchOn(keyEnableRateUsDialog);
    }

    /**
     * Constant true. It performs no Remote Config read and triggers no fetch.
     */
    public boolean isAlwaysEnabled() {
        return true;
    }

    /**
     * Switch whose default is off.
     */
    public boolean isEnableGoToWallpaperAtStartUp() {
        return isSwitchOn(keyEnableGoToWallpaperAtStartUp);
    }

    /**
     * Switch whose default is off.
     */
    public boolean isLoadRemoteProvider() {
        return isSwitchOn(keyLoadRemoteProvider);
    }

    /**
     * Switch whose default is off.
     */
    public boolean isEnablePromoteDating() {
        return isSwitchOn(keyEnablePromoteDating);
    }

    /**
     * Switch whose default is off.
     */
    public boolean isShow3dWallpaperPreview() {
        return isSwitchOn(keyShow3dWallpaperPreview);
    }

    /**
     * Switch whose default is off.
     */
    public boolean isShowAllAppsBannerAd() {
        return isSwitchOn(keyShowAllAppsBannerAd);
    }

    /**
     * The default is 0, and the value is narrowed to int from the Remote Config long.
     */
    public int getAppLockBannerAdType() {
        return (int) getLongValue(keyAppLockBannerAdType, defaultAppLockBannerAdType);
    }

    /**
     * Switch whose default is on.
     */
    public boolean isEnableAllAppsFbAd() {
        return isSwitchOn(keyEnableAllAppsFbAd);
    }

    /**
     * Switch whose default is on.
     */
    public boolean isAppsPromoteThemeIconEnabled() {
        return isSwitchOn(keyAppsPromoteThemeIconEnabled);
    }

    /**
     * Switch whose default is off.
     */
    public boolean isShowDashboardRecommendThemeGif() {
        return isSwitchOn(keyShowDashboardRecommendThemeGif);
    }

    /**
     * Falls back to the bundled theme list JSON when the active value is null or empty.
     */
    public String getAppsPromoteThemeIconListInfo() {
        final String defaultValue = (String) defaultValues.get(keyAppsPromoteThemeIconListInfo);
        final String listInfo = getStringValue(keyAppsPromoteThemeIconListInfo, defaultValue);
        return !TextUtils.isEmpty(listInfo) ? listInfo : defaultValue;
    }

    /**
     * Switch whose default is on.
     */
    public boolean isShowDesktopHangingDecoration() {
        return isSwitchOn(keyShowDesktopHangingDecoration);
    }

    /**
     * Parsed as an int and widened to long. "1800" gives 1800, while a failure is logged and gives
     * autoDestroyDefaultSec (3600).
     */
    public long getAutoDestroyAdTimerTimeInSec() {
        final String defaultStringValue = (String) defaultValues.get(keyAutoDestroyAdTimerTimeInSec);
        final String timeString = getStringValue(keyAutoDestroyAdTimerTimeInSec, defaultStringValue);
        try {
            return Integer.parseInt(timeString);
        } catch (final Exception e) {
            Logger.error(TAG, "Fail to parse getAutoDestroyAdTimerTimeInSec", e);
            return autoDestroyDefaultSec;
        }
    }

    /**
     * Switch whose default is off.
     */
    public boolean isShowFbShotLinkInTopSite() {
        return isSwitchOn(keyShowFbShotLinkInTopSite);
    }

    /**
     * Although annotated nullable, a null or empty result is returned as the empty string.
     */
    @Nullable
    public String getBadgeForApps() {
        final String badges = getStringValue(keyBadgeForApps, (String) defaultValues.get(keyBadgeForApps));
        return !TextUtils.isEmpty(badges) ? badges : "";
    }

    /**
     * Switch whose default is on.
     */
    public boolean isEnableFolderExchangeAd() {
        return isSwitchOn(keyEnableFolderExchangeAd);
    }

    /**
     * Same normalization as getBadgeForApps: null or empty becomes the empty string.
     */
    @Nullable
    public String getBadgeForThemeCenterItems() {
        final String badges = getStringValue(keyBadgeForThemeCenterItems, (String) defaultValues.get(keyBadgeForThemeCenterItems));
        return !TextUtils.isEmpty(badges) ? badges : "";
    }

    /**
     * Switch whose default is on.
     */
    public boolean isEnableFolderFbAd() {
        return isSwitchOn(keyEnableFolderFbAd);
    }

    /**
     * A parse failure is logged and returns defaultBatteryLowAppPopupCount (0).
     */
    public int getBatteryLowAppPopupCount() {
        final String defaultStringValue = (String) defaultValues.get(keyBatteryLowAppPopupCount);
        final String countString = getStringValue(keyBatteryLowAppPopupCount, defaultStringValue);
        try {
            return Integer.parseInt(countString);
        } catch (final Exception e) {
            Logger.error(TAG, "Fail to parse BatteryLowPopupCountGlobal", e);
            return defaultBatteryLowAppPopupCount;
        }
    }

    /**
     * Switch whose default is off.
     */
    public boolean isShowFolderRecommendThemeGif() {
        return isSwitchOn(keyShowFolderRecommendThemeGif);
    }

    /**
     * The stored default is empty, so an empty remote value returns that same default.
     */
    public String getCmGameAdShowInfo() {
        final String defaultValue = (String) defaultValues.get(keyCmGameAdShowInfo);
        final String showInfo = getStringValue(keyCmGameAdShowInfo, defaultValue);
        return TextUtils.isEmpty(showInfo) ? defaultValue : showInfo;
    }

    /**
     * Switch whose default is off.
     */
    public boolean isShowGreeting() {
        return isSwitchOn(keyShowGreeting);
    }

    /**
     * Falls back to the constant rather than the map entry. The two are identical.
     */
    public String getCampaignGoogleAdsThemeKey() {
        final String themeKey = getStringValue(keyCampaignGoogleAdsThemeKey, (String) defaultValues.get(keyCampaignGoogleAdsThemeKey));
        return TextUtils.isEmpty(themeKey) ? defaultGoogleCampaignThemeKey : themeKey;
    }

    /**
     * Switch whose default is on.
     */
    public boolean isShowInstalledPkgDetailStartup() {
        return isSwitchOn(keyShowInstalledPkgDetailStartup);
    }

    /**
     * Same fallback rule as getCampaignGoogleAdsThemeKey.
     */
    public String getCampaignYoutubeAdsThemeKey() {
        final String themeKey = getStringValue(keyCampaignYoutubeAdsThemeKey, (String) defaultValues.get(keyCampaignYoutubeAdsThemeKey));
        return TextUtils.isEmpty(themeKey) ? defaultYoutubeCampaignThemeKey : themeKey;
    }

    /**
     * Switch whose default is on.
     */
    public boolean isEnableLockerBannerFbAd() {
        return isSwitchOn(keyEnableLockerBannerFbAd);
    }

    /**
     * A parse failure is logged and returns defaultCleanAppPopupCount (0).
     */
    public int getCleanAppPopupCount() {
        final String defaultStringValue = (String) defaultValues.get(keyCleanAppPopupCount);
        final String countString = getStringValue(keyCleanAppPopupCount, defaultStringValue);
        try {
            return Integer.parseInt(countString);
        } catch (final Exception e) {
            Logger.error(TAG, "Fail to parse CleanPopupCountGlobal", e);
            return defaultCleanAppPopupCount;
        }
    }

    /**
     * Switch whose default is off.
     */
    public boolean isShowPromptCleanerNotification() {
        return isSwitchOn(keyShowPromptCleanerNotification);
    }

    /**
     * An empty or null value returns "[]", so callers always receive a JSON array string.
     */
    public String getDetailRedirectFromStartup() {
        final String redirect = getStringValue(keyDetailRedirectFromStartup, (String) defaultValues.get(keyDetailRedirectFromStartup));
        return TextUtils.isEmpty(redirect) ? defaultDetailRedirectFromStartup : redirect;
    }

    /**
     * Switch whose default is on.
     */
    public boolean isEnableRecommendPanelFbAd() {
        return isSwitchOn(keyEnableRecommendPanelFbAd);
    }

    /**
     * The && short-circuits. When AppConfig2.searchBannerAdSupported is false, the remote read and
     * its fetch are skipped entirely.
     */
    public boolean isEnableSearchBannerFbAd() {
        return AppConfig2.searchBannerAdSupported && isSwitchOn(keyEnableSearchBannerFbAd);
    }

    /**
     * Reads keyFontRemoveDelaySec. String.valueOf is used instead of a (String) cast because that
     * key's default is stored as the Integer 5. A parse failure is logged and returns 5.
     */
    public int getPageCount() {
        final String defaultStringValue = String.valueOf(defaultValues.get(keyFontRemoveDelaySec));
        final String countString = getStringValue(keyFontRemoveDelaySec, defaultStringValue);
        try {
            return Integer.parseInt(countString);
        } catch (final Exception e) {
            Logger.error(TAG, "Fail to parse KEY_UNCHARGED_POPUP_INTERVAL_SEC", e);
            return defaultFontRemoveDelaySec;
        }
    }

    /**
     * A non-empty active value decides on its own: "On" gives true and "yes" gives false. Only a
     * null or empty value falls back to the key's default. The key's default must be stored as a
     * String for the cast to hold.
     */
    public boolean isSwitchOn(@NonNull final String switchKey) {
        final String defaultValue = (String) defaultValues.get(switchKey);
        final String switchValue = getStringValue(switchKey, defaultValue);
        return !TextUtils.isEmpty(switchValue) ? switchOn.equalsIgnoreCase(switchValue) : switchOn.equalsIgnoreCase(defaultValue);
    }

    /**
     * An empty active value returns defaultFunBoxUrl.
     */
    public String getFunBoxGamePrefix() {
        final String defaultValue = (String) defaultValues.get(keyFunBoxGamePrefix);
        final String prefix = getStringValue(keyFunBoxGamePrefix, defaultValue);
        return TextUtils.isEmpty(prefix) ? defaultFunBoxUrl : prefix;
    }

    /**
     * Switch whose default is on.
     */
    public boolean isShowThemeStoreMoreTag() {
        return isSwitchOn(keyShowThemeStoreMoreTag);
    }

    /**
     * The default is 1, narrowed from the Remote Config long.
     */
    public int getGamePageId() {
        return (int) getLongValue(keyGamePageId, defaultGamePageId);
    }

    /**
     * The map default is the string "5000". An empty active value is parsed from it, giving 5000
     * ms.
     */
    public long getGreetingViewMaxLoadAdTimeMs() {
        final String defaultValue = (String) defaultValues.get(keyGreetingViewMaxLoadAdTimeMs);
        final String viewMaxLoadMsString = getStringValue(keyGreetingViewMaxLoadAdTimeMs, defaultValue);
        return !TextUtils.isEmpty(viewMaxLoadMsString) ? Long.parseLong(viewMaxLoadMsString) : Long.parseLong(defaultValue);
    }

    /**
     * Like getLauncherAdRules, this reads Remote Config directly, so it neither repeats setup nor
     * starts a fetch.
     */
    public String getGreetingAdSwitches() {
        final String defaultGreetingRules = (String) defaultValues.get(keyGreetingAdSwitches);
        final String greetingRules = remoteConfig == null ? defaultGreetingRules : remoteConfig.getString(keyGreetingAdSwitches);
        return TextUtils.isEmpty(greetingRules) ? defaultGreetingRules : greetingRules;
    }

    /**
     * Returned as a long. The default is 3600 seconds, used only while remoteConfig is null.
     */
    public long getShowGreetingIntervalSec() {
        return getLongValue(keyShowGreetingIntervalSec, defaultGreetingIntervalSec);
    }

    /**
     * Narrowed to int. The default is 6.
     */
    public int getShowGreetingMaxCountOneDay() {
        return (int) getLongValue(keyShowGreetingMaxCountOneDay, defaultGreetingMaxCountOneDay);
    }

    /**
     * The key has no entry in defaultValues, so the result may be null or empty and callers must
     * handle both.
     */
    @Nullable
    public String getGreetingRules() {
        return getStringValue(keyGreetingRules, null);
    }

    // Every read re-applies the defaults and triggers a fetch.
    private long getLongValue(@NonNull final String key, final long defaultValue) {
        // The fetch is asynchronous, so the value returned here is the one active now. Anything
        // this fetch brings arrives only after its listener activates it.
        initDefaults();
        fetchRemoteConfig();
        return remoteConfig != null ? remoteConfig.getLong(key) : defaultValue;
    }

    @Nullable
    private String getStringValue(@NonNull final String key, @Nullable final String defaultValue) {
        // The defaultValue argument is used only when remoteConfig is null. Otherwise the Remote
        // Config string is returned as is, and callers apply their own emptiness fallback.
        initDefaults();
        fetchRemoteConfig();
        return remoteConfig != null ? remoteConfig.getString(key) : defaultValue;
    }

    /**
     * Reads without initDefaults or a fetch, so the fetch listener can call it before and after
     * activation without starting another fetch.
     */
    private String getTestValue() {
        String value = (String) defaultValues.get(keyTestValue);
        if (remoteConfig != null) {
            value = remoteConfig.getString(keyTestValue);
        }
        return TextUtils.isEmpty(value) ? defaultTestValue : value;
    }

    /**
     * An exact, case-sensitive match, so "ON" fails here even though isSwitchOn treats it as on.
     */
    private boolean isOnOffValue(@NonNull final String key) {
        final String value = getStringValue(key, null);
        return !TextUtils.isEmpty(value) && (switchOn.contentEquals(value) || switchOff.contentEquals(value));
    }

    /**
     * TextUtils.isDigitsOnly rejects signs and decimal points, so "-1" or "1.5" give false, while
     * "42" gives true.
     */
    private boolean isDigitsValue(@NonNull final String key) {
        final String value = getStringValue(key, null);
        return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value);
    }

    /**
     * True for any non-empty active value under the key.
     */
    private boolean hasValue(@NonNull final String key) {
        return !TextUtils.isEmpty(getStringValue(key, null));
    }

    /**
     * A fixed count of 2. It performs no Remote Config read.
     */
    public int getRemoteRetryCount() {
        return 2;
    }
}
