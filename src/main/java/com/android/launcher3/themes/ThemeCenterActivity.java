/*
 * Hosts a bottom-tab screen that swaps among a store, a wallpaper and a personal page fragment,
 * and turns launch intents into a tab choice, deferred detail or category screens, and an optional
 * return to the launcher. onCreate reads the extras, builds the layout and tab views, then
 * parseIntent picks the tab and stores any detail or category request as pending, which onResume
 * opens once and clears. While the activity lives it puts three listeners into the static
 * AppConfig, so detail-screen and category callbacks become EventTracker events, and it removes
 * them in onDestroy. fromSource, campaignRef and currentFragment feed every one of those events.
 */
package com.android.launcher3.themes;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.launcher3.FullScreenAdActivity;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.utils.statistic_data.StatisticData;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvonix.lib.AdPolicy;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.AppConfig2;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.BaseItemDetailActivity;
import com.ixvonix.lib.BaseTabPageFragment;
import com.ixvonix.lib.ByPassDataHelper;
import com.ixvonix.lib.DirectTarget;
import com.ixvonix.lib.DisplacementWallpaperManager;
import com.ixvonix.lib.InstallChecker;
import com.ixvonix.lib.LauncherTabFragment;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.NativeAdLoader;
import com.ixvonix.lib.NetworkEngine;
import com.ixvonix.lib.TabCallback;
import com.ixvonix.lib.ThemeController;
import com.ixvonix.lib.ThemeFragment;
import com.ixvonix.lib.WallpaperCategoryFragment;
import com.ixvonix.lib.WallpaperFragment;
import com.obtetix.lib.activities.MLCategoryThemesActivity;
import com.obtetix.lib.ui.LauncherDetailActivity;

import java.util.ArrayList;

/**
 * Implements TabCallback so the store fragment can ask this activity for page names; switchTab
 * passes the activity in through setStatsListener.
 */
public class ThemeCenterActivity extends BaseActivity implements TabCallback {
    public static final String TAG = "ThemeCenterActivity";

    public static final String EXTRA_PAGE = "extra_page";
    public static final String EXTRA_DETAIL_ITEM_KEY_TO_LAUNCH = "extra_detail_item_key_to_launch";
    public static final String EXTRA_DETAIL_ITEM_PKG = "extra_detail_item_pkg";
    public static final String EXTRA_SUB_PAGE_INDEX = "extra_sub_page_index";
    public static final String EXTRA_CAMPAIGN_REF = "extra_campaign_ref";
    public static final String EXTRA_FINISH_TO_DIRECT_TARGET = "extra_finish_to_direct_target";
    public static final String EXTRA_DETAIL_RESOURCE_TYPE = "extra_detail_resource_type";
    public static final String EXTRA_CATEGORY_KEY = "extra_category_key";
    public static final String EXTRA_CATEGORY_TITLE = "extra_category_title";
    public static final String PUSH = "Push";

    /**
     * Annotation marking ints that name a detail resource type; DEFAULT (0) is the only value, and
     * it is the only one openDetail acts on.
     */
    public @interface ResourceType {
        int DEFAULT = 0;
    }

    /**
     * The declaration order matters: each tab view is stored at its page's ordinal, so STORE is 0,
     * WALLPAPER is 1 and MINE is 2.
     */
    public enum Page {
        STORE,
        WALLPAPER,
        MINE
    }

    /**
     * Equals 3 here and sizes tabViews, so a new Page constant also needs its own view bound in
     * bindTabViews.
     */
    public static final int PAGE_COUNT = Page.values().length;

    /**
     * Bottom-bar tab views indexed by Page ordinal; stays null until bindTabViews runs, and
     * entries can be null when the layout lacks that id.
     */
    View[] tabViews;
    /**
     * Created lazily by getHandler; it is bound to the main looper, so posted work always runs on
     * the UI thread.
     */
    Handler mainHandler;

    /**
     * A detail request taken from the intent or the saved state; onResume opens it and sets it
     * back to null, so it fires only once.
     */
    @Nullable
    protected String pendingDetailItemKey = null;
    @ResourceType
    private int pendingResourceType = ResourceType.DEFAULT;
    @Nullable
    private String pendingDetailItemPkg = null;
    @Nullable
    private String pendingCategoryKey = null;
    @Nullable
    private String pendingCategoryTitle = null;

    private ViewGroup bottomBar;
    /**
     * Sub-page to preselect inside the next tab fragment; -1 means none, and switchTab resets it
     * to -1 after its first use.
     */
    private int subPageIndex = -1;

    /**
     * Value of the "start_from" extra; it is added as "from" to events and passed on to fragments
     * and detail intents.
     */
    @Nullable
    protected String fromSource = null;
    /**
     * Where to go when the screen is left by back or home; only LAUNCHER causes any action in
     * openLauncherIfNeeded.
     */
    @Nullable
    private DirectTarget finishTarget = null;
    @Nullable
    private String campaignRef = null;
    private String fromWhere = null;

    /**
     * The last tab fragment committed by showFragment; it is null when the last fragment was not a
     * BaseTabPageFragment. isTabShowing and the event builders read its current page.
     */
    private BaseTabPageFragment currentFragment = null;

    /**
     * Start time, in milliseconds, of the current detail view; 0 means no timing is running, so
     * onStop adds no display_time.
     */
    private long resumeTimeMillis = 0L;

    @NonNull
    private final WallpaperCategoryFragment.OnCategorySelectedListener pageStatsListener = new WallpaperCategoryFragment.OnCategorySelectedListener() {
        @Override
        public void onCategorySelected(@NonNull String categoryName) {
            // report the clicked category
            EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
            builder.put("name", categoryName);
            if (!TextUtils.isEmpty(fromSource)) {
                builder.put("from", fromSource);
            }
            if (currentFragment != null) {
                int tabIndex = currentFragment.getCurrentPage();
                builder.put("tab", currentFragment.getPageName(tabIndex));
            }
            if (!TextUtils.isEmpty(campaignRef)) {
                builder.put("campaign_ref", campaignRef);
            }

            // The event is logged under this activity's page name (TAG), with an empty element
            // name and the action "click".
            EventTracker.logEvent(LauncherApplication.getInstance(), getPageName(), "", "click", builder.getBundle());
        }
    };

    /**
     * Turns apply and download actions from detail screens into events; apply also switches the
     * theme.
     */
    private final BaseItemDetailActivity.ActionListener downloadStatsListener = new BaseItemDetailActivity.ActionListener() {
        @Override
        public void onApply(@NonNull BaseItemDetailActivity.ThemeType type, @Nullable String key) {
            // The theme is applied only when InstallChecker reports the key as installed, but the
            // apply click is logged in either case.
            if (InstallChecker.isInstalled(ThemeCenterActivity.this, key)) {
                ThemeController.getInstance().applyTheme(key);
            }
            EventParams.EventParamsBuilder paramsBuilder = buildStatisticParams(key);
            EventTracker.logEvent(LauncherApplication.getInstance(),
                    resolveDetailPage(type),
                    "btn_apply", "click",
                    paramsBuilder.getBundle());
        }

        @Override
        public void onDownload(@NonNull BaseItemDetailActivity.ThemeType type, @Nullable String key, @Nullable Bundle bundle) {
            // A download is logged only when the callback's bundle yields statistic data; without
            // it nothing is reported.
            StatisticData data = parseStatisticData(bundle);
            if (data != null) {
                EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
                paramsBuilder.getBundle().putAll(data.toBundle());
                EventTracker.logEvent(LauncherApplication.getInstance(),
                        "launcher_detail",
                        "btn_download", "click",
                        paramsBuilder.getBundle());
            }
        }
    };

    /**
     * Tracks how long a detail screen stays visible, using the time between its onStart and onStop
     * callbacks.
     */
    private final BaseItemDetailActivity.LifecycleListener detailLifecycleListener = new BaseItemDetailActivity.LifecycleListener() {
        @Override
        public void onStart(@NonNull BaseItemDetailActivity.ThemeType type, @Nullable String pkg, @Nullable Bundle bundle) {
            // Set at onStart rather than onResume, so the measured time also covers the span
            // before the screen was resumed.
            resumeTimeMillis = System.currentTimeMillis();
            Logger.log(TAG, "start: " + type + " pkg: " + pkg);
        }

        @Override
        public void onResume(@NonNull BaseItemDetailActivity.ThemeType type, @Nullable String pkg, @Nullable String key, @NonNull BaseItemDetailActivity.ButtonState state, @Nullable Bundle bundle) {
            Logger.log(TAG, "resume: " + type + " pkg: " + pkg);
            StatisticData data = parseStatisticData(bundle);

            if (data != null) {
                if (!TextUtils.isEmpty(pkg)) {
                    data.launcherItemPkgName = pkg;
                }
                if (!TextUtils.isEmpty(key)) {
                    data.pkgKey = key;
                }

                EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
                paramsBuilder.getBundle().putAll(data.toBundle());
                EventTracker.logEvent(LauncherApplication.getInstance(), "launcher_detail", "show", "", paramsBuilder.getBundle());
            }
        }

        @Override
        public void onStop(@NonNull BaseItemDetailActivity.ThemeType type, @Nullable String pkg, @Nullable Bundle bundle) {
            EventParams.EventParamsBuilder paramsBuilder = buildStatisticParams(pkg);
            StatisticData data = parseStatisticData(bundle);

            // Example: onStart at 10000 ms and onStop at 14500 ms give display_time "4500"; a
            // second onStop with no onStart in between adds no time, because the field was reset
            // to 0.
            if (resumeTimeMillis > 0L) {
                long duration = System.currentTimeMillis() - resumeTimeMillis;
                paramsBuilder.put("display_time", Long.toString(duration));
                // The reset happens even when no event is logged below, so a missing bundle still
                // ends the timing.
                resumeTimeMillis = 0L;
                Logger.log(TAG, "stop: " + type + " pkg: " + pkg + "duration: " + duration);
            }

            // The pause event carries buildStatisticParams' from, key, tab and campaign values
            // plus the detail's statistic data, and it is sent only when that data exists.
            if (data != null) {
                paramsBuilder.getBundle().putAll(data.toBundle());
                EventTracker.logEvent(LauncherApplication.getInstance(),
                        resolveDetailPage(type),
                        "", "pause", paramsBuilder.getBundle());
            }
        }

        @Override
        public void onDestroy(@NonNull BaseItemDetailActivity.ThemeType type, @Nullable String pkg, @Nullable Bundle bundle) {
            Logger.log(TAG, "destroy: " + type + " pkg: " + pkg);
        }

        @Override
        public void onCreate(@NonNull BaseItemDetailActivity.ThemeType type, @Nullable String pkg, @Nullable Bundle bundle) {
            Logger.log(TAG, "create: " + type + " pkg: " + pkg);
        }

        @Override
        public void onPause(@NonNull BaseItemDetailActivity.ThemeType type, @Nullable String pkg, @Nullable Bundle bundle) {

        }
    };

    /**
     * Maps the clicked bottom-bar view to a page, marks it selected and shows that page's
     * fragment.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            final Page currentPage;
            if (id == R.id.item_mine_ll) {
                currentPage = Page.MINE;
            } else if (id == R.id.item_store_ll) {
                currentPage = Page.STORE;
            } else if (id == R.id.item_wallpaper_ll) {
                currentPage = Page.WALLPAPER;
            } else {
                // Any other view id falls back to the store page rather than being ignored.
                currentPage = Page.STORE;
            }

            selectTabView(v);
            switchTab(currentPage);
        }
    };

    /**
     * Created lazily by getHandleKeyReceiver and registered in onCreate; onDestroy unregisters it
     * only when it is non-null.
     */
    private BroadcastReceiver homeKeyReceiver = null;
    /**
     * Started on every onResume and released in onDestroy.
     */
    private NativeAdLoader adsManager = new NativeAdLoader(null);
    /**
     * Copies campaignRef into the statistic data, using an empty string rather than null when no
     * ref was given.
     */
    private void applyCampaignRef() {
        if (statisticData != null) {
            statisticData.campaignRef = TextUtils.isEmpty(campaignRef) ? "" : campaignRef;
        }
    }

    /**
     * Posted to the main handler, so the change runs after the current event finishes. It clears
     * the selected state on every tab and then selects only the given view; a null view or missing
     * tabs leave the selection as it was.
     */
    private void selectTabView(@Nullable final View currentView) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (currentView != null && tabViews != null && tabViews.length > 0) {
                    for (View view : tabViews) {
                        view.setSelected(false);
                    }
                    currentView.setSelected(true);
                }
            }
        });
    }

    /**
     * Looks up the view by the page's ordinal; getTabView returns null when the tabs are not
     * bound, so nothing gets selected.
     */
    private void selectTab(final Page page) {
        selectTabView(getTabView(page.ordinal()));
    }

    /**
     * Reads every launch extra into fields. Each group sits in its own try block, so a bad value
     * in one group leaves the others to be read.
     */
    private void parseIntent(Intent data) {
        try {
            String pageStr = data.getStringExtra(EXTRA_PAGE);
            if (TextUtils.isEmpty(pageStr)) {
                // set the default "Store" page
                showTabIfReady(getDefaultTab());
            } else {
                // valueOf needs the exact constant name: "WALLPAPER" works, but "wallpaper" throws
                // and the catch below shows the store tab.
                Page page = Page.valueOf(pageStr);
                showTabIfReady(page);
            }
        } catch (IllegalArgumentException e) {
            // Shows the same default tab as an empty extra does.
            showTabIfReady(getDefaultTab());
        }

        // The values are only stored here; onResume opens the detail screen once the activity is
        // visible.
        try {
            pendingDetailItemKey = data.getStringExtra(EXTRA_DETAIL_ITEM_KEY_TO_LAUNCH);
            pendingDetailItemPkg = data.getStringExtra(EXTRA_DETAIL_ITEM_PKG);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Fail to set up ThemeCenterActivity by Intent", e));
        }
        try {
            // A missing extra gives ResourceType.DEFAULT (0).
            pendingResourceType = data.getIntExtra(EXTRA_DETAIL_RESOURCE_TYPE, ResourceType.DEFAULT);
        } catch (IllegalArgumentException ignored) {
        }
        try {
            pendingCategoryKey = data.getStringExtra(EXTRA_CATEGORY_KEY);
            pendingCategoryTitle = data.getStringExtra(EXTRA_CATEGORY_TITLE);
        } catch (IllegalArgumentException ignored) {
        }
        try {
            String targetStr = data.getStringExtra(EXTRA_FINISH_TO_DIRECT_TARGET);
            if (!TextUtils.isEmpty(targetStr)) {
                // The string must be the enum name, as written by withDirectTarget; an unknown
                // name throws, is caught, and leaves finishTarget unchanged.
                finishTarget = DirectTarget.valueOf(targetStr);
            }
        } catch (IllegalArgumentException ignored) {
        }
        try {
            fromWhere = data.getStringExtra("extra_from_where");
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Must run before parseIntent, because showTabIfReady does nothing until bottomBar is set.
     */
    private void initContentView() {
        setContentView(R.layout.activity_theme_center);
        bottomBar = findViewById(R.id.bottom_bar_linear);
        bindTabViews();
    }

    /**
     * Replaces whatever is in the content container with the given fragment.
     */
    private void showFragment(Fragment fragment) {
        final FragmentManager fm = getSupportFragmentManager();
        // Once state has been saved, committing would throw, so the switch is dropped and
        // currentFragment keeps its old value.
        if (fm.isStateSaved())
            return;

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_content, fragment);
        ft.commit();
        // Kept in step with the committed fragment so that isTabShowing and the event tab names
        // match what is on screen.
        if (fragment instanceof BaseTabPageFragment) {
            currentFragment = (BaseTabPageFragment) fragment;
        } else {
            currentFragment = null;
        }
    }

    @NonNull
    public static Intent newStoreIntent(@Nullable final Context context) {
        final Intent intent = new Intent(context, ThemeCenterActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PAGE, Page.STORE.name());
        intent.putExtras(bundle);
        return intent;
    }

    @NonNull
    public static Intent newWallpaperIntent(@Nullable final Context context) {
        final Intent intent = new Intent(context, ThemeCenterActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PAGE, Page.WALLPAPER.name());
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Starts the event parameters shared by detail events: from, the item key, the current
     * sub-page name and campaign_ref. Each one is added only when it is non-empty or available.
     */
    private EventParams.EventParamsBuilder buildStatisticParams(@Nullable String key) {
        EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
        if (!TextUtils.isEmpty(fromSource)) {
            builder.put("from", fromSource);
        }
        if (!TextUtils.isEmpty(key)) {
            // The key is stored under a package-name parameter even though callers pass a theme
            // key or a package name.
            builder.put("extra_launcher_item_pkg_name", key);
        }

        if (currentFragment != null) {
            int tabIndex = currentFragment.getCurrentPage();
            builder.put("tab", currentFragment.getPageName(tabIndex));
        }

        if (!TextUtils.isEmpty(campaignRef)) {
            builder.put("campaign_ref", campaignRef);
        }

        return builder;
    }

    @NonNull
    private String resolveDetailPage(@Nullable BaseItemDetailActivity.ThemeType type) {
        if (type != null) {
            switch (type) {
                case LOCKER:
                    return "locker_detail";
                case WALLPAPER:
                    return "wallpaper_detail";
                default:
                    return "launcher_detail";
            }
        }
        return "launcher_detail";
    }

    /**
     * Returns the source recorded in the statistic data, or "" when there is no data, so the
     * detail builder never gets a null source from here.
     */
    private String getStatisticSource() {
        StatisticData data = getStatisticData();
        return data != null ? data.source : "";
    }

    /**
     * Returns null when the tabs are not bound or the index is past the end, for example order 3
     * with three tabs.
     */
    @Nullable
    private View getTabView(final int order) {
        if (tabViews != null && tabViews.length != 0 && tabViews.length > order) {
            return tabViews[order];
        }

        return null;
    }

    /**
     * Both selects the tab view and shows the fragment, but only after the layout is built. If
     * bottomBar is null, nothing happens and the request is not stored.
     */
    private void showTabIfReady(Page page) {
        if (bottomBar == null) {
            return;
        }

        selectTab(page);
        switchTab(page);
    }

    /**
     * Writes the category key and title into the statistic data before starting the category list,
     * so later events from that list carry them. An empty key or title leaves the old value in
     * place.
     */
    private void openCategory(@NonNull String key, @Nullable String title) {
        if (!TextUtils.isEmpty(key)) {
            statisticData.categoryKey = key;
        }

        if (!TextUtils.isEmpty(title)) {
            statisticData.category = title;
        }

        Intent categoryIntent = MLCategoryThemesActivity.createIntentWithTitle(this, key, title);
        startActivity(categoryIntent);
    }

    /**
     * Starts the launcher when the intent asked to finish to LAUNCHER; every other target, or no
     * target, does nothing.
     */
    private void openLauncherIfNeeded() {
        if (finishTarget == null) {
            return;
        }

        switch (finishTarget) {
            case LAUNCHER:
                Intent intent = Launcher.buildLaunchIntent(this, Launcher.LaunchReason.THEME_CENTER);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reports whether the current fragment is already of the class used for this page, which lets
     * switchTab skip building the same tab again.
     */
    private boolean isTabShowing(Page page) {
        switch (page) {
            case STORE:
                return currentFragment instanceof LauncherTabFragment;
            case WALLPAPER:
                return currentFragment instanceof WallpaperFragment;
            case MINE:
                return currentFragment instanceof ThemeFragment;
            default:
                break;
        }

        return false;
    }

    /**
     * Binds each page's view at its ordinal and attaches the shared click listener, skipping views
     * missing from the layout.
     */
    private void bindTabViews() {
        if (bottomBar == null) {
            return;
        }
        tabViews = new View[PAGE_COUNT];
        tabViews[Page.STORE.ordinal()] = bottomBar.findViewById(R.id.item_store_ll);
        tabViews[Page.MINE.ordinal()] = bottomBar.findViewById(R.id.item_mine_ll);
        tabViews[Page.WALLPAPER.ordinal()] = bottomBar.findViewById(R.id.item_wallpaper_ll);

        for (View view : tabViews) {
            if (view != null) {
                view.setOnClickListener(tabClickListener);
            }
        }
    }

    @NonNull
    public Page getDefaultTab() {
        return Page.STORE;
    }

    /**
     * super runs first, so the activity is already finishing when the launcher is started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openLauncherIfNeeded();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh object is created first, so statisticData is non-null even when the intent has
        // no parcel under the statistic key.
        statisticData = new StatisticData();
        final Intent intent = getIntent();
        if (intent != null) {
            fromSource = intent.getStringExtra("start_from");
            campaignRef = intent.getStringExtra(EXTRA_CAMPAIGN_REF);
            subPageIndex = intent.getIntExtra(EXTRA_SUB_PAGE_INDEX, -1);

            // Only a StatisticData parcel replaces the default object; any other parcel type is
            // ignored.
            final Parcelable parcel = intent.getParcelableExtra("EXTRA_KEY_STATISTIC_DATA");
            if (parcel instanceof StatisticData) {
                statisticData = (StatisticData) parcel;
            }
        }

        initContentView();
        // Saved values below override the pending detail read from the intent. After a recreation,
        // a detail that onResume already opened is saved as null and is not opened a second time.
        parseIntent(intent);
        if (savedInstanceState != null) {
            // The detail screen was already opened before recreation, unless it was still pending.
            pendingDetailItemKey = savedInstanceState.getString(EXTRA_DETAIL_ITEM_KEY_TO_LAUNCH);
            pendingDetailItemPkg = savedInstanceState.getString(EXTRA_DETAIL_ITEM_PKG);
            pendingResourceType = savedInstanceState.getInt(EXTRA_DETAIL_RESOURCE_TYPE, ResourceType.DEFAULT);
        }
        // Runs after both the intent and the saved-state values are applied, so the statistic data
        // gets the final campaign ref.
        applyCampaignRef();

        // These setters hold the listeners in static AppConfig state until onDestroy clears them.
        AppConfig.setLifecycleListener(detailLifecycleListener);
        AppConfig.setActionListener(downloadStatsListener);
        AppConfig.setCategorySelectedListener(pageStatsListener);

        // ACTION_CLOSE_SYSTEM_DIALOGS is sent when the system closes dialogs; the receiver acts
        // only when the reason extra is "homekey".
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        registerReceiver(getHomeKeyReceiver(), filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }

        adsManager.release();

        AppConfig.clearLifecycleListener();
        AppConfig.clearActionListener();
        AppConfig.setCategorySelectedListener(null);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            campaignRef = intent.getStringExtra(EXTRA_CAMPAIGN_REF);
        }
        parseIntent(intent);
        applyCampaignRef();
    }

    @Override
    public void onPause() {
        if (!AppConfig.isTransitionAnimationEnabled()) {
            overridePendingTransition(0, 0);
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_DETAIL_ITEM_KEY_TO_LAUNCH, pendingDetailItemKey);
        outState.putString(EXTRA_DETAIL_ITEM_PKG, pendingDetailItemPkg);
        outState.putInt(EXTRA_DETAIL_RESOURCE_TYPE, pendingResourceType);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After a restore the screen always switches to the default tab, replacing whatever page
        // parseIntent showed, unless a store fragment is already current.
        showTabIfReady(getDefaultTab());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending detail screen is opened instead of an interstitial on the same resume, and its
        // fields are cleared so it opens only once.
        if (!TextUtils.isEmpty(pendingDetailItemKey)) {
            openDetail(pendingDetailItemKey, pendingResourceType, pendingDetailItemPkg);
            pendingDetailItemKey = null;
            pendingDetailItemPkg = null;
            pendingResourceType = ResourceType.DEFAULT;
        } else {
            showInterstitialAd();
        }
        // Pending categories are handled apart from details, so one resume can open both a detail
        // and a category.
        if (!TextUtils.isEmpty(pendingCategoryKey)) {
            openCategory(pendingCategoryKey, pendingCategoryTitle);
            pendingCategoryKey = null;
            pendingCategoryTitle = null;
        }
        adsManager.start();
    }

    /**
     * Returns true only when AdPolicy allows ads, the wallpaper manager has an ad pending and the
     * network engine holds a loaded ad for the unit.
     */
    private boolean showInterstitialAd() {
        if (!AdPolicy.getInstance().isAdAllowed()) {
            return false;
        }

        final String adUnitId = "YOUR_ADMOB_DISPLACEMENT_WALLPAPER_AD_UNIT_ID";
        if (DisplacementWallpaperManager.instance.shouldShowAd()
                && NetworkEngine.getInstance().hasUnifiedAd(adUnitId)) {
            NetworkEngine.getInstance().startAdActivityWithBrand(this, adUnitId,
                    FullScreenAdActivity.createIntent(this, adUnitId), false);
            // Clears the pending flag after launching, so the next resume does not show the same
            // ad again.
            DisplacementWallpaperManager.instance.resetAdPending();
            return true;
        }

        return false;
    }

    /**
     * Lazily creates the main-looper handler; the lock stops two threads from each creating one on
     * first use.
     */
    public Handler getHandler() {
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        return mainHandler;
    }

    /**
     * Starts the detail screen for one item. Any resourceType other than DEFAULT does nothing.
     */
    public void openDetail(@NonNull String key, int resourceType, @Nullable String pkgName) {
        if (resourceType == ResourceType.DEFAULT) {
            com.obtetix.lib.kika.model.Launcher launcher = new com.obtetix.lib.kika.model.Launcher();
            launcher.key = key;
            launcher.pkgName = pkgName;
            LauncherDetailActivity.LauncherIntentBuilder detailBuilder = new LauncherDetailActivity.LauncherIntentBuilder()
                    .setLauncher(launcher)
                    .setSource(getStatisticSource())
                    .setCampaignRef(campaignRef);
            // Any non-empty fromWhere marks the medium as "notify". "from_server" adds push type
            // "push", "from_idle" adds "builtin_push", and other values set only the medium.
            if (!TextUtils.isEmpty(fromWhere)) {
                detailBuilder.setMedium("notify");
                switch (fromWhere) {
                    case "from_server":
                        detailBuilder.setFromPushType("push");
                        break;
                    case "from_idle":
                        detailBuilder.setFromPushType("builtin_push");
                        break;
                    default:
                        break;
                }
            }
            Intent intent = detailBuilder.buildIntent(this);
            if (!TextUtils.isEmpty(fromSource)) {
                intent.putExtra("start_from", fromSource);
            }
            StatisticData data = getStatisticData();
            if (data != null) {
                if (!TextUtils.isEmpty(campaignRef)) {
                    data.campaignRef = campaignRef;
                }
                if (!TextUtils.isEmpty(key)) {
                    // The package name is copied along with the key, so a null pkgName replaces
                    // any earlier package name in the statistic data.
                    data.launcherItemPkgName = pkgName;
                    data.pkgKey = key;
                }
                // hand the statistic data over under a generated key
                String dataKey = ByPassDataHelper.generateKey();
                ArrayList<String> keyList = new ArrayList<>();
                keyList.add(dataKey);
                intent.putStringArrayListExtra("extra_by_pass_data_key_list", keyList);
                intent.putExtra(dataKey, data);
            }
            // Sets the target class explicitly, so the intent always opens LauncherDetailActivity
            // whatever class the builder chose.
            intent.setClass(this, LauncherDetailActivity.class);
            startActivity(intent);
        }
    }

    @NonNull
    public static Intent withDirectTarget(@NonNull final Intent intent, @NonNull final DirectTarget finishTarget) {
        intent.putExtra(ThemeCenterActivity.EXTRA_FINISH_TO_DIRECT_TARGET, finishTarget.name());
        return intent;
    }

    @NonNull
    public static Intent withDetailItem(@NonNull final Intent intent, @NonNull final String key, @Nullable String pkg) {
        intent.putExtra(ThemeCenterActivity.EXTRA_DETAIL_ITEM_KEY_TO_LAUNCH, key);

        if (!TextUtils.isEmpty(pkg)) {
            intent.putExtra(ThemeCenterActivity.EXTRA_DETAIL_ITEM_PKG, pkg);
        }

        return intent;
    }

    @NonNull
    public static Intent withDetailResourceType(@NonNull final Intent intent, @ResourceType final int resourceType) {
        return intent.putExtra(ThemeCenterActivity.EXTRA_DETAIL_RESOURCE_TYPE, resourceType);
    }

    @NonNull
    public static Intent withSubPageIndex(@NonNull final Intent intent, final int index) {
        return intent.putExtra(EXTRA_SUB_PAGE_INDEX, index);
    }

    @NonNull
    public static Intent withCampaignRef(@NonNull final Intent intent, @NonNull final String ref) {
        return intent.putExtra(EXTRA_CAMPAIGN_REF, ref);
    }

    /**
     * Builds and shows the fragment for a page, then colors the status bar to match that page.
     */
    public void switchTab(Page page) {
        // Returns before subPageIndex is reset, so a requested sub-page is still kept for the next
        // real switch.
        if (isTabShowing(page)) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        final Bundle bundle = new Bundle();
        // fromSource goes into the wallpaper and personal page fragments as "intent_from"; the
        // store fragment gets the campaign ref and sub-page through its builder instead.
        bundle.putString("intent_from", fromSource);

        int statusColorId = 0;
        Fragment fragment = null;
        switch (page) {
            case STORE:
                // Uses subPageIndex as its default sub-page; -1 means no specific sub-page was
                // requested.
                BaseTabPageFragment tabFragment = new LauncherTabFragment.LauncherTabFragmentBuilder()
                        .setCampaignRef(campaignRef)
                        .setDefaultPage(subPageIndex)
                        .build();
                statusColorId = R.color.theme_status_bar_color;

                tabFragment.setStatsListener(this);
                fragment = tabFragment;
                break;
            case WALLPAPER:
                fragment = new WallpaperFragment();
                bundle.putInt("extra_default_page", subPageIndex);
                fragment.setArguments(bundle);
                statusColorId = R.color.wallpaper_status_bar_color;
                break;
            case MINE:
                fragment = new ThemeFragment();
                fragment.setArguments(bundle);
                statusColorId = R.color.mine_status_bar_color;
                break;
        }

        if (fragment != null) {
            showFragment(fragment);
        }
        // Reset even when showFragment dropped the commit, so a requested sub-page is used for one
        // switch at most.
        subPageIndex = -1;

        // setStatusBarColor exists from Lollipop on; every page sets a positive color id, so the
        // check skips only a page with no color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && statusColorId > 0) {
            Window window = getWindow();
            // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(statusColorId));
        }
    }

    /**
     * Finishes first, then starts the launcher when the intent asked to finish to it.
     */
    private void finishAndExit() {
        finish();
        openLauncherIfNeeded();
    }

    @NonNull
    private BroadcastReceiver getHomeKeyReceiver() {
        if (homeKeyReceiver == null) {
            homeKeyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String reason = intent.getStringExtra("reason");
                    // Other close reasons, such as the recent-apps key, are ignored.
                    if ("homekey".equals(reason)) {
                        finishAndExit();
                    }
                }
            };
        }

        return homeKeyReceiver;
    }

    @Override
    @NonNull
    public String getPageName() {
        return TAG;
    }

    @Override
    @Nullable
    public String getSubPageName() {
        return null;
    }
}
