/*
 * Hosts the search screen. onViewCreated reads the launch arguments, finds the section views (or
 * inflates one of two stubs), creates a WebView inside the web container, and then wires each
 * section through its init method. Typing in the search view schedules a delayed suggestion
 * refresh through handler and queryRunnable. Submitting, tapping a suggestion, tapping a history
 * entry or tapping a trending word all end in search or setSuggestions, which load the delegate's
 * result URL into the WebView, hide the search view and save the query to history. The search
 * view's state, combined with per-section user preferences, drives updateSectionVisibility. Ads
 * load either inline through adLoader or as a bottom ad through AdManager, as
 * AppConfig2.inlineSearchAd selects, and views, listeners, the WebView and the ad are released in
 * onDestroyView.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.game.WebGameCenterActivity;
import com.android.launcher3.game.cmgame.CMGameActivity;
import com.android.launcher3.search.activities.KikaSearchActivity;
import com.android.launcher3.search.activities.KikaSearchSettingsActivity;
import com.android.launcher3.search.models.CMOnlineGame;
import com.android.launcher3.search.models.OfflineGame;
import com.android.launcher3.search.models.OnlineGame;
import com.android.launcher3.search.models.TopSiteItem;
import com.android.launcher3.search.views.KikaSearchQueryTextView;
import com.android.launcher3.search.views.KikaSearchView;
import com.android.launcher3.search.views.LocalAppSearchSuggestionsView;
import com.android.launcher3.search.views.OnlineGameContainer;
import com.android.launcher3.search.views.RecommendForYou;
import com.android.launcher3.search.views.SearchHistoryView;
import com.android.launcher3.search.views.SearchSuggestionsView;
import com.android.launcher3.search.views.TopSitesItemContainerView;
import com.android.launcher3.search.views.TopSitesView;
import com.android.launcher3.search.views.TrendingWordsView;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.common.base.CharMatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Registers itself with SearchDataManager in initSearchView, so onSourceChanged can push the
 * current search source into the search view; onDestroyView undoes the registration.
 */
public class SearchFragment extends Fragment implements SearchDataManager.SearchSourceListener {

    /**
     * Request code used when a CM game is started from this fragment; onActivityResult only reads
     * results that carry it.
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * Argument key read by handleTargetTopSite at the very end of onViewCreated; a TopSiteItem
     * stored under it is opened in the WebView once every section is set up.
     */
    public static final String targetTopSiteKey = "KEY_TARGET_TOP_SITE";

    /**
     * Looked up with findViewById in onViewCreated, so it is null if the layout lacks the id;
     * almost every method checks it before use.
     */
    @Nullable
    public KikaSearchView searchView = null;
    /**
     * Only one of recommendView and onlineGameContainer is inflated in onViewCreated, chosen by
     * remote config; the other stays null, and the init and visibility code skip it.
     */
    @Nullable
    public RecommendForYou recommendView = null;

    @Nullable
    public OnlineGameContainer onlineGameContainer = null;
    @Nullable
    public SearchHistoryView searchHistoryView = null;
    @Nullable
    public LocalAppSearchSuggestionsView localAppSuggestionsView = null;
    @Nullable
    public SearchSuggestionsView searchSuggestionsView = null;
    @Nullable
    public TrendingWordsView trendingWordsView = null;
    @Nullable
    public TopSitesView topSitesView = null;

    /**
     * Built in code, not inflated, and only when the layout has a web container; destroyWebView
     * destroys it and sets it back to null so later lifecycle calls skip it.
     */
    @Nullable
    public WebView webView = null;
    /**
     * Made visible whenever a new URL starts loading and hidden again in onPageFinished.
     */
    @Nullable
    public View webViewLoadingView = null;

    /**
     * Its visibility marks whether a result page is on screen: showTopSite and loadSearchUrl show
     * it, handleBackPressed hides it.
     */
    @Nullable
    public ViewGroup webViewContainer = null;
    /**
     * Holds at most one ad view, because addAdView clears it before adding.
     */
    @Nullable
    public ViewGroup adContainer = null;

    /**
     * Last ad object bound into adContainer, typed as Object because it can be any of the four ad
     * classes accepted by showNativeAd; releaseNativeAd destroys it.
     */
    @Nullable
    public Object nativeAd = null;
    /**
     * Confirmation dialog for clearing search history; dismissed and cleared on pause and after
     * the user confirms.
     */
    @Nullable
    public Dialog dialog = null;
    /**
     * Page-loading dialog, created in onPageStarted only when none is showing, so several page
     * starts before one finish share a single dialog.
     */
    @Nullable
    private ProgressDialog progress = null;

    /**
     * Set in onAttach only when the host is a KikaSearchActivity; otherwise null, and app launches
     * and recommendation opens are then skipped.
     */
    @Nullable
    public KikaSearchActivity searchActivity = null;

    /**
     * Assigned only in initSearchView, after its searchView null check; the suggestion and
     * completion callbacks that use it come from the search view, so it exists whenever they run.
     */
    @NonNull
    public AdapterHost<RecyclerView.Adapter<GridItemHolder>> adapter;

    /**
     * Kept in a final field so that the same instance registered in initSearchHistory can be
     * unregistered in onDestroyView.
     */
    @NonNull
    public final SearchHistoryManager.HistoryChangeListener historyListener = new SearchHistoryManager.HistoryChangeListener() {
        @Override
        public void onHistoryChanged() {
            updateSearchHistory();
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment, so queryRunnable runs there.
     */
    public final Handler handler = new Handler();
    /**
     * A single shared instance, so scheduleSuggestionsRefresh can cancel the pending refresh
     * before posting a new one.
     */
    public final Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            refreshSuggestions();
        }
    };

    /**
     * Turns keywords into search URLs; created in onCreate, so it exists before onViewCreated can
     * trigger an automatic search.
     */
    public TrendingSearchProvider searchDelegate;

    /**
     * 启动参数：
     * 1. KEY_APP_LIST：启动前加载好的APP列表
     * 2. KEY_FOCUS_SEARCH_VIEW：是否直接点中SearchView
     * 3. KEY_PRE_ENTERED_SEARCH_WORD：输入框中预输入的默认文字
     * 4. KEY_AUTO_START_SEARCH：是否直接使用预输入的文字开始搜索
     * 5. KEY_TARGET_TOP_SITE：启动后直接打开的TopSite
     */

    @NonNull
    public TopSitesItemContainerView.OnTopSiteClickListener topSiteClickListener = new TopSitesItemContainerView.OnTopSiteClickListener() {
        // Opens the site first, then logs the click, adding the url parameter only when the item
        // has a non-empty URL.
        @Override
        public void onTopSiteClick(@Nullable TopSiteItem item) {
            if (item == null) {
                return;
            }
            showTopSite(item);
            String url = item.getUrl();
            EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
            if (!TextUtils.isEmpty(url)) {
                builder.put("url", url);
            }
            EventTracker.logEvent(
                    LauncherApplication.getInstance(), "KikaSearchActivity", "top_site", "click", builder.getBundle());
        }
    };

    /**
     * Shared by top site taps and handleTargetTopSite, and does nothing without a WebView or a
     * URL. The page reloads only when the URL differs from the WebView's original URL, so tapping
     * the site already loaded just shows it again. In both cases the web container and WebView
     * become visible and the search view is hidden.
     */
    private void showTopSite(TopSiteItem item) {
        if (item == null) {
            return;
        }
        String url = item.getUrl();
        if (webView != null && !TextUtils.isEmpty(url)) {
            if (!url.equals(webView.getOriginalUrl())) {
                if (webViewLoadingView != null) {
                    webViewLoadingView.setVisibility(View.VISIBLE);
                }
                webView.loadUrl(url);
            }
            if (webViewContainer != null) {
                webViewContainer.setVisibility(View.VISIBLE);
            }
            if (searchView != null) {
                searchView.setVisibility(View.GONE);
            }
            webView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests an ad only when the inflated layout has a slot to put it in.
     */
    private void loadAdContainer() {
        if (adContainer == null) {
            return;
        }
        loadAd();
    }

    /**
     * Used on the bottom-ad path; only onAdLoaded acts, and the other callbacks do nothing.
     */
    public AdManager.AdCallback adListener = new AdManager.AdCallback() {
        @Override
        public void onAdLoaded(Object object) {
            showNativeAd(object);
        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdImpression() {

        }

        @Override
        public void onAdFailed(Throwable e) {

        }

        @Override
        public void onAdOpened() {

        }
    };

    /**
     * Used on the inline path through adLoader; a failure leaves the ad slot as it was.
     */
    public DataLoader.DataLoadCallback adLoadListener = new DataLoader.DataLoadCallback() {
        @Override
        public void onSuccess(@NonNull Object ad) {
            showNativeAd(ad);
        }

        @Override
        public void onFailure(@NonNull Throwable throwable) {

        }
    };

    /**
     * Created with the fragment; onDestroy releases it when the inline path is active.
     */
    public DataLoader adLoader = new DataLoader(adLoadListener);

    /**
     * AppConfig2.inlineSearchAd selects the path. The same flag also picks the layout in
     * onCreateView, the ad layouts in showNativeAd and the cleanup in onDestroy, so all of these
     * follow one setting.
     */
    private void loadAd() {
        if (AppConfig2.inlineSearchAd) {
            adLoader.load();
        } else {
            AdManager.loadSearchPageBottomAd(adListener);
        }
    }

    /**
     * Picks an inline or a bottom layout for each Google ad format and binds the ad into it
     * through NetworkEngine; a NativeBannerAd always uses the single banner layout. Objects of any
     * other type are ignored, leaving nativeAd unchanged. Returns early when the fragment has no
     * context, since inflating needs one.
     */
    private void showNativeAd(Object compoundAd) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each layout's root must be the matching ad view class, because the bind call casts the
        // inflated view to it.
        if (compoundAd instanceof NativeAppInstallAd) {
            View adView;
            if (AppConfig2.inlineSearchAd) {
                adView = inflater.inflate(R.layout.layout_search_native_install_ad_view, null);
            } else {
                adView =  inflater.inflate(R.layout.layout_search_bottom_native_install_ad_view, null);
            }
            NetworkEngine.bindAppInstallView((NativeAppInstallAd) compoundAd, (NativeAppInstallAdView) adView);
            addAdView(adView);
            nativeAd = compoundAd;
        } else if (compoundAd instanceof NativeContentAd) {
            View adView;
            if (AppConfig2.inlineSearchAd) {
                adView = inflater.inflate(R.layout.layout_search_native_content_ad_view, null);
            } else {
                adView =  inflater.inflate(R.layout.layout_search_bottom_native_content_ad_view, null);
            }
            NetworkEngine.bindContentView((NativeContentAd) compoundAd, (NativeContentAdView) adView);
            addAdView(adView);
            nativeAd = compoundAd;
        } else if (compoundAd instanceof UnifiedNativeAd) {
            View adView;
            if (AppConfig2.inlineSearchAd) {
                adView = inflater.inflate(R.layout.layout_search_native_unified_ad_view, null);
            } else {
                adView =  inflater.inflate(R.layout.layout_search_bottom_native_unified_ad_view, null);
            }
            NetworkEngine.bindUnifiedView((UnifiedNativeAd) compoundAd, (UnifiedNativeAdView) adView);
            addAdView(adView);
            nativeAd = compoundAd;
        } else if (compoundAd instanceof NativeBannerAd) {
            FrameLayout adView = (FrameLayout) inflater.inflate(R.layout.layout_search_banner_fb_native_ad_view, null);
            NetworkEngine.bindNativeBannerView((NativeBannerAd) compoundAd, adView, true);
            addAdView(adView);
            nativeAd = compoundAd;
        }
    }

    /**
     * Replaces whatever the slot held. The slot is made visible here only for inline ads; on the
     * bottom-ad path its visibility is left to updateSectionVisibility.
     */
    private void addAdView(View adView) {
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
            if (AppConfig2.inlineSearchAd) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Calls destroy on the three Google ad formats and clears the reference for any type.
     */
    private void releaseNativeAd() {
        if (nativeAd != null) {
            if (nativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) nativeAd).destroy();
            } else if (nativeAd instanceof NativeContentAd) {
                ((NativeContentAd) nativeAd).destroy();
            } else if (nativeAd instanceof UnifiedNativeAd) {
                ((UnifiedNativeAd) nativeAd).destroy();
            }
            nativeAd = null;
        }
    }

    /**
     * Dismisses the loading dialog first, then detaches the WebView from its container (or its
     * current parent when there is no container) before clearing its cache and history and
     * destroying it.
     */
    private void destroyWebView() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
        if (webView != null) {
            if (webViewContainer != null) {
                webViewContainer.removeView(webView);
            } else {
                ViewParent parent = webView.getParent();
                if (parent != null && webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
            }
            webView.clearFocus();
            webView.clearCache(true);
            webView.setTag(null);
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Clearing the field after dismissing makes repeated calls, from onPause and from the confirm
     * button, do nothing.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Routes suggestion taps from the adapter to onAdapterItemSelected; long presses are ignored.
     */
    public class ItemClickHandler implements ItemClickListener {
        @Override
        public void onItemClick(final AdapterHost<?> parent, final long id) {
            onAdapterItemSelected(parent, id);
        }

        @Override
        public void onItemLongClick(final AdapterHost<?> parent, final long id) {
        }

    }

    /**
     * Passes this fragment and no host activity, so CM game launches go through
     * startActivityForResult and their results return to onActivityResult.
     */
    private void initOnlineGames() {
        if (onlineGameContainer == null) {
            return;
        }
        onlineGameContainer.setOnlineGameListener(new GameClicks(this, null, "KikaSearchActivity"));
        onlineGameContainer.setKoalaPageName("KikaSearchActivity");
    }

    /**
     * Taps on a games section, logged under page: the search screen's (fragment) or all apps'
     * (host, which gets no CM game result back).
     */
    public static class GameClicks implements OnlineGameContainer.OnlineGameListener {
        /**
         * When fragment is non-null it wins, and its current activity is looked up at click time;
         * host is used only when fragment is null.
         */
        private final Fragment fragment;
        private final Activity host;
        private final String page;

        public GameClicks(@Nullable Fragment fragment, @Nullable Activity host, @NonNull String page) {
            this.fragment = fragment;
            this.host = host;
            this.page = page;
        }

        /**
         * Starts the game's component with an explicit intent tagged with the page in start_from,
         * then logs the button and the game's track key.
         */
        @Override
        public void onOfflineGameClick(@NonNull OfflineGame game, @NonNull String from) {
            Activity activity = fragment != null ? fragment.getActivity() : host;
            if (activity == null) {
                //This fragment is not in current Activity any more.
                return;
            }
            Intent intent = new Intent();
            intent.setComponent(game.getComponent());
            intent.putExtra("start_from", page);
            activity.startActivity(intent);
            EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
            builder.put("btn", from);
            builder.put("id", game.getTrackKey());
            EventTracker.logEvent(
                    LauncherApplication.getInstance(), page, "game", "click", builder.getBundle());
        }

        /**
         * Opens the game's URI in the web game center with the game's own source, then logs the
         * button and game name.
         */
        @Override
        public void onOnlineGameClick(@NonNull OnlineGame game, @NonNull String from) {
            Activity activity = fragment != null ? fragment.getActivity() : host;
            if (activity == null) {
                //This fragment is not in current Activity any more.
                return;
            }
            Intent intent = WebGameCenterActivity
                    .createIntent(activity, game.getUri().toString(), game.getSource());
            intent.putExtra("start_from", page);
            activity.startActivity(intent);
            EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
            builder.put("btn", from);
            builder.put("name", game.name());
            EventTracker.logEvent(
                    LauncherApplication.getInstance(), page, "game", "click", builder.getBundle());
        }

        /**
         * Counts a show for the game id before asking whether to show an ad, so the decision sees
         * the updated count. A game with an empty id skips both calls and launches with showAd
         * false.
         */
        @Override
        public void onCMGameClick(@NonNull CMOnlineGame game, @NonNull String from, int position) {
            Activity activity = fragment != null ? fragment.getActivity() : host;
            if (activity == null) {
                //This fragment is not in current Activity any more.
                return;
            }

            String gameId = game.getId();
            boolean showAd = false;
            if (!TextUtils.isEmpty(gameId)) {
                CmGameAdCounter.INSTANCE.incrementAdShowCount(gameId);
                showAd = CmGameAdCounter.INSTANCE.shouldShowAd(gameId);
            }
            // The title is a string resource id, resolved against the activity before it goes into
            // the intent.
            Intent intent = CMGameActivity.createIntent(activity, game.getId(), activity.getString(game.getTitle()),
                    "", game.getIcon(), showAd);
            intent.putExtra("start_from", page);
            // From the search screen started for a result with REQUEST_CODE, so onActivityResult
            // can record whether the game showed its opening ad.
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE);
            } else {
                activity.startActivity(intent);
            }
            EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
            builder.put("btn", from);
            builder.put("id", game.getId());
            EventTracker.logEvent(
                    LauncherApplication.getInstance(), page, "game", "click", builder.getBundle());
        }

        /**
         * Opens the game center at the fun box URL with the SEARCH source, whichever page the
         * listener logs under.
         */
        @Override
        public void onMoreGamesClick() {
            Activity activity = fragment != null ? fragment.getActivity() : host;
            if (activity == null) {
                //This fragment is not in current Activity any more.
                return;
            }
            Intent intent = WebGameCenterActivity.createIntent(activity, GameIntents.getFunBoxUrl(), GameIntents.GameSource.SEARCH.getValue());
            intent.putExtra("start_from", page);
            activity.startActivity(intent);
            EventTracker.logEvent(
                    LauncherApplication.getInstance(), page, "game_more", "click", null);
        }
    }

    /**
     * Recommendation taps and the more button are forwarded to the host search activity; when the
     * fragment is not hosted by one, taps do nothing.
     */
    private void initRecommend() {
        if (recommendView == null) {
            return;
        }
        // Gives the view this fragment's child fragment manager, whose fragments follow this
        // fragment's lifecycle.
        recommendView.setFragmentManager(getChildFragmentManager());
        recommendView.init();
        recommendView.setRecommendItemClickListener(new RecommendForYou.OnRecommendItemClickListener() {
            @Override
            public void onRecommendItemClick(@NonNull Intent intent) {
                if (getSearchActivity() != null) {
                    getSearchActivity().openRecommendItem(intent);
                }
            }
        });
        recommendView.setMoreRecommendBtnClickListener(new RecommendForYou.OnMoreRecommendBtnClickListener() {
            @Override
            public void onMoreRecommendBtnClick() {
                if (getSearchActivity() != null) {
                    getSearchActivity().openMoreRecommend();
                }
            }
        });
    }

    /**
     * The delete button opens a cancelable confirmation, and only the positive button clears
     * history; the change then reaches updateSearchHistory through historyListener. The list is
     * drawn once here before the listener is registered, and again on each later change.
     */
    private void initSearchHistory() {
        if (searchHistoryView == null) {
            return;
        }
        searchHistoryView.setDeleteBtnClickListener(new SearchHistoryView.OnDeleteClickListener() {
            @Override
            public void onDeleteClick() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.confirm_delete_search_history);
                builder.setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SearchHistoryManager.getInstance().clearHistory();
                                dismissDialog();
                            }
                        });
                builder.setCancelable(true);
                // Kept in the field so that onPause and the confirm button can dismiss it.
                dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        updateSearchHistory();

        SearchHistoryManager.getInstance().registerListener(this.historyListener);
    }

    /**
     * Creates the suggestions adapter and hands it to the suggestions section, then wires the
     * search view's callbacks: local app matches, engine settings, submit, state changes, query
     * edits and keyboard completions. Focus, the pre-entered word and the current source are
     * applied after the listeners, and the fragment then registers for source changes.
     */
    private void initSearchView(Context context, @NonNull List<AppInfo> applicationsList, boolean shouldFocus, @Nullable String preEnteredSearchWord) {
        if (searchView == null) {
            return;
        }
        ItemClickHandler clickHandler = new ItemClickHandler();
        adapter = createAdapter();
        setSuggestionsAdapter(adapter);

        searchView.setApps(context, applicationsList);
        searchView.setLocalAppSearchSuggestionChangedListener(new KikaSearchView.OnLocalAppSuggestionChangedListener() {
            @Override
            public void onSuggestionChanged(@Nullable List<AppInfo> list) {
                updateLocalAppSuggestions(context, list);
            }
        });

        searchView.setSearchEngineIconClickListener(new KikaSearchView.OnSearchEngineIconClickListener() {

            @Override
            public void onSearchEngineIconClick() {
                Intent intent = new Intent(getActivity(), KikaSearchSettingsActivity.class);
                // Together with NEW_TASK, CLEAR_TASK clears any existing task that the settings
                // activity would join before it starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("EXTRA_FINISH_WHEN_ON_PAUSE", true);
                startActivity(intent);
            }
        });
        searchView.setSearchClickListener(new KikaSearchView.OnSearchClickListener() {
            @Override
            public boolean onSearchClick(int clickFrom) {
                return submitSearch(clickFrom);
            }
        });
        searchView.setSearchStateChangeListener(new KikaSearchView.OnSearchStateChangeListener() {
            @Override
            public void onSearchStateChanged(@NonNull KikaSearchView.SearchState state) {
                // Every state change recomputes which sections are shown.
                updateSectionVisibility(context, state);

            }
        });
        searchView.setQueryListener(new KikaSearchView.OnQueryChangeListener() {
            @Override
            public void onQueryChanged() {
                // Each edit only schedules a refresh; suggestions are fetched once typing pauses.
                scheduleSuggestionsRefresh();
            }
        });
        searchView.setCommitCompletionListener(new KikaSearchQueryTextView.OnCommitCompletionListener() {
            @Override
            public void onCommitCompletion(int position) {
                adapter.commitCompletion(position);
            }
        });
        adapter.setItemClickListener(clickHandler);
        adapter.setOnFocusChangeListener(searchView.getOnFocusChangeListener());
        // Lets the search view observe the suggestion list changes that showSuggestions makes.
        adapter.getAdapter().registerAdapterDataObserver(searchView.getDataObserver());

        // Request focus after setting up search view listener
        if (shouldFocus) {
            searchView.requestSearchFocus();
        }

        searchView.setPreEnteredSearchWord(preEnteredSearchWord);
        SearchDataManager dataManager = SearchDataManager.getInstance();
        searchView.setSearchSource(dataManager.getSearchSource());
        dataManager.registerListener(this);
    }

    /**
     * Called from both onViewCreated and onResume, so top sites reload each time the screen
     * resumes. The callback can arrive after the activity is finishing or destroyed (isDestroyed
     * exists from API 17), and its result is then dropped.
     */
    private void initTopSites() {
        if (topSitesView == null) {
            return;
        }
        topSitesView.setTopSiteItemClickListener(this.topSiteClickListener);
        TopSitesManager.INSTANCE.loadTopSites(new TopSitesManager.TopSitesCallback() {
            @Override
            public void onTopSitesLoaded(@NonNull List<TopSiteItem> topSiteItems) {
                final Activity activity = getActivity();

                if (activity == null || activity.isFinishing()
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && activity.isDestroyed())) {
                    return;
                }
                topSitesView.setTopSites(topSiteItems);
            }
        });
    }

    private void createDelegate() {
        searchDelegate = new TrendingSearchSource();
    }

    /**
     * The adapter is built with the view's span count. Tapping a word runs a full search with the
     * current source and logs the tap only when the search view exists.
     */
    private void initTrendingWords() {
        if (trendingWordsView == null) {
            return;
        }
        TrendingWordsAdapter content = new TrendingWordsAdapter(trendingWordsView.getSpanCount());
        content.setOnTrendingWordClickListener(new TrendingWordsAdapter.OnTrendingWordClickListener() {
            @Override
            public void onTrendingWordClick(@Nullable String text) {
                if (searchView != null) {
                    search(searchView.getSource(), text);
                    EventTracker.logEvent(
                            LauncherApplication.getInstance(), "KikaSearchActivity", "trending_word", "click", null);
                }
            }
        });
        trendingWordsView.setTrendingWordsContent(content);
        updateTrendingWords();
    }

    /**
     * Turns on JavaScript in the WebView's settings when there is a WebView.
     */
    private void enableJavaScript() {
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
        }
    }

    /**
     * Shows a progress dialog while a page loads, and hides both it and the inline loading view
     * when the page finishes.
     */
    private void initWebView() {
        if (webView == null) {
            return;
        }
        enableJavaScript();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progress != null) {
                    progress.dismiss();
                    progress = null;
                }
                if (webViewLoadingView != null) {
                    webViewLoadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progress == null && getContext() != null) {
                    progress = ProgressDialog.show(getContext(), "",
                            getResources().getString(R.string.top_sites_page_loading));
                }
            }

            // Links with http and https stay in the WebView (false). Any other scheme, such as
            // mailto, is sent out as an ACTION_VIEW intent in a new task, and the WebView load is
            // cancelled (true), even when startActivity throws because no app handles it. A null
            // URL is left to the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        return false;
                    }
                    // Hand non-web schemes to other apps
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Null or empty keywords are ignored. The URL comes from searchDelegate and, as in
     * showTopSite, reloads only when it differs from the page already loaded. The web container is
     * then shown over the search view, and the search is logged with the delegate's default URL.
     */
    private void loadSearchUrl(@Nullable String keyword) {
        if (webView == null || TextUtils.isEmpty(keyword)) {
            return;
        }
        String url = searchDelegate.getSearchUrl(keyword);

        if (!url.equals(webView.getOriginalUrl())) {
            if (webViewLoadingView != null) {
                webViewLoadingView.setVisibility(View.VISIBLE);
            }
            webView.loadUrl(url);
        }
        if (webViewContainer != null) {
            webViewContainer.setVisibility(View.VISIBLE);
        }
        if (searchView != null) {
            searchView.setVisibility(View.GONE);
        }
        webView.setVisibility(View.VISIBLE);

        EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
        builder.put("search_delegate", searchDelegate.getDefaultUrl());
        EventTracker.logEvent(
                LauncherApplication.getInstance(), "KikaSearchActivity", "", "search", builder.getBundle());
    }

    /**
     * Caches the host only when it is a KikaSearchActivity, so getSearchActivity needs no cast
     * later.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof KikaSearchActivity) {
            searchActivity = (KikaSearchActivity) context;
        } else {
            searchActivity = null;
        }
    }

    /**
     * Creates the URL delegate here, before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createDelegate();
    }

    /**
     * The layout follows AppConfig2.inlineSearchAd; views missing from the chosen layout leave
     * their fields null, and their sections are skipped.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (AppConfig2.inlineSearchAd) {
            return inflater.inflate(R.layout.fragment_kika_search, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_kika_search_bottom_native_ad, container, false);
        }
    }

    /**
     * Cleanup follows the same flag as loadAd: the inline loader is released, otherwise an ad
     * callback is removed from AdManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppConfig2.inlineSearchAd) {
            adLoader.release();
        } else {
            AdManager.removeAdCallback("YOUR_ADMOB_SEARCH_PAGE_AD_UNIT_ID");
        }
    }

    /**
     * Unregisters the history and source listeners and destroys the WebView and ad, so the
     * singletons no longer call back into a fragment whose views are gone.
     */
    @Override
    public void onDestroyView() {
        SearchHistoryManager.getInstance().unregisterListener(historyListener);
        destroyWebView();
        releaseNativeAd();

        if (this.topSitesView != null) {
            topSitesView.setTopSiteItemClickListener(null);
        }
        SearchDataManager.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    /**
     * pauseTimers acts on every WebView in the process, so onResume calls resumeTimers to restart
     * them; the open dialog is dismissed as well.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            webView.pauseTimers();
            webView.onPause();
        }
        dismissDialog();
    }

    /**
     * Re-applies section visibility, since the preferences it reads can change while the screen is
     * away, then reshuffles trending words, reloads top sites, refreshes games and resumes the
     * WebView.
     */
    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (searchView != null) {
            updateSectionVisibility(context, searchView.getCurSearchState());
        }
        updateTrendingWords();
        initTopSites();
        if (onlineGameContainer != null) {
            onlineGameContainer.refresh();
        }

        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    /**
     * Reads the launch arguments and defaults to no apps, no focus, no pre-entered word and no
     * auto search when there are none. It then finds views, builds the WebView and runs the init
     * steps. The automatic search and the target top site come last, after the WebView client and
     * the search view are set up, so their page loads get the loading handling.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = getContext();
        final Bundle bundle = getArguments();
        final List<AppInfo> applicationsList = new ArrayList<>();
        final boolean shouldFocus;
        final String preEnteredSearchWord;
        final boolean shouldAutoStartSearch;
        if (bundle != null) {
            final List<AppInfo> appList = bundle.getParcelableArrayList("KEY_APP_LIST");
            // An empty list is treated like a missing one, leaving applicationsList empty.
            if (appList != null && appList.size() > 0) {
                applicationsList.addAll(appList);
            }
            shouldFocus = bundle.getBoolean("KEY_FOCUS_SEARCH_VIEW", false);
            preEnteredSearchWord = bundle.getString("KEY_PRE_ENTERED_SEARCH_WORD");
            shouldAutoStartSearch = bundle.getBoolean("KEY_AUTO_START_SEARCH", false);
        } else {
            shouldFocus = false;
            preEnteredSearchWord = null;
            shouldAutoStartSearch = false;
        }

        searchView = (KikaSearchView) view.findViewById(R.id.search_view);

        // The remote config picks either the online games or the recommendations
        if (!RemoteConfigManager.getInstance().getSearchRecommendType()) {
            onlineGameContainer = (OnlineGameContainer) ((ViewStub) view.findViewById(R.id.stub_online_game_container)).inflate();
        } else {
            recommendView = (RecommendForYou) ((ViewStub) view.findViewById(R.id.stub_recommend_for_you_view)).inflate();
        }

        searchHistoryView = (SearchHistoryView) view.findViewById(R.id.search_history_view);
        localAppSuggestionsView = (LocalAppSearchSuggestionsView) view.findViewById(R.id.local_search_app_suggestions_view);
        searchSuggestionsView = (SearchSuggestionsView) view.findViewById(R.id.search_suggestions_view);
        trendingWordsView = (TrendingWordsView) view.findViewById(R.id.trending_words_view);

        topSitesView = (TopSitesView) view.findViewById(R.id.top_sites_view);

        webViewLoadingView = view.findViewById(R.id.web_view_loading_container);
        webViewContainer = (FrameLayout) view.findViewById(R.id.web_view_container);
        adContainer = (ViewGroup) view.findViewById(R.id.ad_container);
        if (webViewContainer != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                Context configContext = getActivity().createConfigurationContext(new Configuration());
                webView = new WebView(configContext);
            } else {
                webView = new WebView(getActivity());
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Added at index 0 with full size, so children already in the container draw on top of
            // it.
            webViewContainer.addView(webView, 0, params);
        } else {
            webView = null;
        }
        initSearchHistory();

        initSearchView(context, applicationsList, shouldFocus, preEnteredSearchWord);
        initRecommend();
        initOnlineGames();
        initTopSites();
        initWebView();
        loadAdContainer();
        initTrendingWords();
        refreshLocalAppSuggestions(context);

        // Uses clickFrom 0 for a search started automatically from the arguments; a blank
        // pre-entered word makes submitSearch do nothing.
        if (shouldAutoStartSearch) {
            submitSearch(0);
        }

        handleTargetTopSite();
    }

    /**
     * Passing null draws the section with no apps until the search view reports matches.
     */
    private void refreshLocalAppSuggestions(@NonNull Context context) {
        if (localAppSuggestionsView == null) {
            return;
        }
        updateLocalAppSuggestions(context, null);
    }

    /**
     * Builds a fresh adapter each time. The list is capped at spanCount times the row count
     * resource, so 4 columns and 2 rows allow 8 entries. Hidden apps are dropped only when the
     * hidden-apps manager says they should not appear in search. The cap counts positions scanned,
     * not apps kept: with a cap of 8 and 2 hidden apps among the first 8, six are shown.
     */
    private void updateLocalAppSuggestions(@NonNull Context context, @Nullable List<AppInfo> appsToShow) {
        if (localAppSuggestionsView == null) {
            return;
        }
        List<AppInfo> appInfos = new ArrayList<>();
        AppListAdapter adapter = new AppListAdapter();
        if (appsToShow != null) {
            int maxCount = localAppSuggestionsView.getSpanCount() * context.getResources().getInteger(R.integer.local_app_search_row_count);
            Set<AppKey> hiddenApps = null;
            AppModel appModel = LauncherAppState.getInstance().getModel();
            if (appModel != null) {
                HiddenAppsManager manager = appModel.getHiddenAppsManager();
                if (manager != null && !manager.isVisibleInSearch()) {
                    HiddenAppsInfo info = manager.getHiddenAppsInfo();
                    if (info != null) {
                        hiddenApps = info.getHiddenAppKeys();
                    }
                }
            }
            // Skip hidden apps
            for (int i = 0; i < appsToShow.size() && i < maxCount; i++) {
                if (hiddenApps == null || !hiddenApps.contains(appsToShow.get(i).getAppKey())) {
                    appInfos.add(appsToShow.get(i));
                }
            }
        }
        adapter.setItems(appInfos);
        // Ends input without saving a query, launches through the host activity, then on the
        // worker thread resolves the app's intent again and stores the fresh AppInfo in the model.
        adapter.setListener(new AppListAdapter.OnAppClickListener() {
            @Override
            public void onAppClick(@Nullable AppInfo app) {
                if (searchView != null) {
                    searchView.finishInput(false);
                }
                if (app != null && getSearchActivity() != null) {
                    getSearchActivity().launchApp(app);
                    LauncherApplication.getWorkerHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Refresh the stored info of the launched app
                            Context context = LauncherApplication.getInstance();
                            PackageManager pm = context.getPackageManager();
                            if (pm != null) {
                                Intent intent = app.getIntent();
                                ResolveInfo actInfo = pm.resolveActivity(intent, 0);
                                if (actInfo != null) {
                                    AppInfo infoToUpdate = new AppInfo(actInfo.activityInfo, pm);
                                    AppModel appModel = LauncherAppState.getInstance().getModel();
                                    appModel.updateAppInfo(infoToUpdate);
                                }
                            }
                        }
                    });
                }
            }
        });
        localAppSuggestionsView.setAppSearchSuggestionsAdapter(adapter);
        // With a search view, visibility comes from its state; without one, the section shows only
        // if app search is on and at least one app was kept.
        if (searchView != null) {
            updateSectionVisibility(context, searchView.getCurSearchState());
        } else {
            boolean show = SearchPreferences.getInstance().isAppSearchOn(context) && appInfos.size() != 0;
            setVisible(localAppSuggestionsView, show);
        }
    }

    private void setVisible(@Nullable View view, boolean visible) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows at most the first six history entries, so ten stored entries display six and three
     * stored entries display all three. Tapping one runs it as a full search, which also passes it
     * to addHistory again.
     */
    private void updateSearchHistory() {
        if (searchHistoryView == null) {
            return;
        }
        List<String> historyToDisplay = new ArrayList<>();
        List<String> historyFull = SearchHistoryManager.getInstance().getHistory();

        for (int i = 0; i < 6 && i < historyFull.size(); i++) {
            historyToDisplay.add(historyFull.get(i));
        }

        SearchHistoryAdapter adapter = new SearchHistoryAdapter();
        adapter.setItems(historyToDisplay);
        adapter.setListener(new SearchHistoryAdapter.OnHistoryClickListener() {

            @Override
            public void onHistoryClick(@Nullable String keyword) {
                if (searchView != null) {
                    search(searchView.getSource(), keyword);
                }

                EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                EventTracker.logEvent(
                        LauncherApplication.getInstance(), "KikaSearchActivity", "history", "click", builder.getBundle());
            }
        });
        searchHistoryView.setSearchHistoryContent(adapter);

        // With a search view, visibility comes from its state; otherwise history shows only if the
        // preference is on and there is at least one entry.
        if (searchView != null) {
            updateSectionVisibility(searchView.getContext(), searchView.getCurSearchState());
        } else {
            boolean show = SearchPreferences.getInstance().isSearchHistoryOn(searchHistoryView.getContext()) && historyToDisplay.size() != 0;
            setVisible(searchHistoryView, show);
        }
    }

    /**
     * A section is shown only when the state calls for it and its preference is on.
     * INIT_WITHOUT_HISTORY_OR_TRENDING shows recommendations, games and top sites. STARTED shows
     * local apps and suggestions and hides the ad. Any other state shows history and trending
     * words plus the same three sections as the initial state. The ad slot is visible in every
     * state except STARTED.
     */
    private void updateSectionVisibility(@NonNull Context context, @NonNull KikaSearchView.SearchState currentState) {
        boolean showSearchHistory = false;
        boolean showTrendingVisibility = false;
        boolean showLocalApp = false;
        boolean showSearchSuggestion = false;
        boolean showRecommend = false;
        boolean showOnLineGame = false;
        boolean showTopSite = false;
        boolean showAd = true;
        SearchPreferences prefs = SearchPreferences.getInstance();
        switch (currentState) {
            case INIT_WITHOUT_HISTORY_OR_TRENDING:
                showRecommend = prefs.isRecommendForYouOn(context);
                showOnLineGame = prefs.isOnlineGameOn(context);
                showTopSite = prefs.isTopSitesOn(context);
                break;
            case STARTED:
                showLocalApp = prefs.isAppSearchOn(context);
                showSearchSuggestion = prefs.isSearchSuggestionsOn(context);
                showAd = false;
                break;
            default:
                showSearchHistory = prefs.isSearchHistoryOn(context);
                showTrendingVisibility = prefs.isTrendingWordsOn(context);
                showRecommend = prefs.isRecommendForYouOn(context);
                showOnLineGame = prefs.isOnlineGameOn(context);
                showTopSite = prefs.isTopSitesOn(context);
        }
        setVisible(searchHistoryView, showSearchHistory);
        setVisible(trendingWordsView, showTrendingVisibility);
        setVisible(searchSuggestionsView, showSearchSuggestion);
        setVisible(localAppSuggestionsView, showLocalApp);
        setVisible(recommendView, showRecommend);
        setVisible(onlineGameContainer, showOnLineGame);
        setVisible(topSitesView, showTopSite);
        setVisible(adContainer, showAd);
    }

    /**
     * Each query change cancels the pending refresh and posts a new one after the configured
     * delay; with a 300 ms delay and keystrokes 100 ms apart, only the last keystroke leads to a
     * refresh.
     */
    private void scheduleSuggestionsRefresh() {
        handler.removeCallbacks(queryRunnable);
        long delay = AppContainer.getInstance().getSearchConfig().getSuggestionDelay();
        handler.postDelayed(queryRunnable, delay);
    }

    /**
     * The words are shuffled on every call, so their order changes each time the screen resumes.
     */
    private void updateTrendingWords() {
        if (trendingWordsView != null) {
            List<String> words = Arrays.asList(SearchDataManager.getInstance().getTrendingWords());
            Collections.shuffle(words);
            trendingWordsView.setWords(words);
        }
    }

    /**
     * Returns the item only when it has a cursor and its position lies within the cursor's count,
     * and moves the cursor to that row on the way; with 5 rows, positions 0 to 4 pass and 5
     * returns null.
     */
    public GridItem getValidItem(AdapterHost<?> adapter, long id) {
        final GridItem item = adapter.getItem(id);
        if (item == null) {
            return null;
        }
        final StringCursor cursor = item.getCursor();
        final int pos = item.getPosition();
        if (cursor == null) {
            return null;
        }
        final int count = cursor.getCount();
        if (pos >= 0 && pos < count) {
            cursor.moveTo(pos);
            return item;
        }
        return null;
    }

    /**
     * Returns false and does nothing when the tapped id no longer maps to a valid row.
     */
    private boolean onAdapterItemSelected(AdapterHost<?> parent, long id) {
        final GridItem item = getValidItem(parent, id);
        if (item == null) {
            return false;
        }
        setSuggestions(item.getCursor(), item.getPosition());
        return true;
    }

    /**
     * Adds the query to history, then ends input with true, unlike the app-launch path, which
     * passes false.
     */
    private void saveSearchQuery(String query) {
        SearchHistoryManager.getInstance().addHistory(query);
        if (searchView != null) {
            searchView.finishInput(true);
        }
    }

    /**
     * Suggestion views come from the factory held by AppContainer.
     */
    public AdapterHost<RecyclerView.Adapter<GridItemHolder>> createAdapter() {
        return new AdapterWrapper<>(new AppGridPresenter(AppContainer.getInstance().getSuggestionViewFactory()));
    }

    /**
     * Handle back pressed events.
     *
     * @return true if the web view was hidden and the event consumed, false if it should be handled later.
     */
    public boolean handleBackPressed() {
        // Only a visible result page consumes back: it hides the page and brings the search view
        // back, leaving the WebView loaded.
        if (webViewContainer != null && webViewContainer.getVisibility() == View.VISIBLE) {
            webViewContainer.setVisibility(View.GONE);
            if (searchView != null) {
                searchView.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    /**
     * Moves the cursor to the row and uses its suggestion text both as the search keyword and as
     * the history entry.
     */
    public void setSuggestions(StringCursor cursor, int position) {
        cursor.moveTo(position);
        loadSearchUrl(cursor.getSuggestion());
        saveSearchQuery(cursor.getSuggestion());
    }

    /**
     * Loads the search page for {@code query} and records it in the history.
     *
     * @param source from where the current query comes
     * @param query  whole, current query
     */
    public void search(DataSource source, String query) {
        loadSearchUrl(query);
        saveSearchQuery(query);
    }

    /**
     * Trims the query and collapses runs of whitespace to single spaces, so "  cat   videos "
     * becomes "cat videos". A query that is empty after that returns false without searching.
     */
    public boolean submitSearch(int clickFrom) {
        if (searchView == null) {
            return false;
        }
        String query = CharMatcher.whitespace().trimAndCollapseFrom(searchView.getQuery(), ' ');
        boolean blank = TextUtils.getTrimmedLength(query) == 0;
        if (blank) {
            return false;
        }
        search(searchView.getSource(), query);
        return true;
    }

    private void setSuggestionsAdapter(@Nullable AdapterHost<RecyclerView.Adapter<GridItemHolder>> adapter) {
        if (searchSuggestionsView == null) {
            return;
        }
        searchSuggestionsView.setSuggestionsAdapter(adapter);
    }

    /**
     * acquire is called on the suggestions before the adapter receives them.
     */
    public void showSuggestions(Suggestions suggestions) {
        suggestions.acquire();
        adapter.setSuggestions(suggestions);
    }

    /**
     * Only leading whitespace is trimmed, so a trailing space the user typed still reaches the
     * suggestions provider.
     */
    public void refreshSuggestions() {
        if (searchView != null) {
            loadSuggestions(CharMatcher.whitespace().trimLeadingFrom(searchView.getQuery()), searchView.getSource());
        }
    }

    /**
     * Suggestions come from the search view's own provider for the given query and source.
     */
    public void loadSuggestions(String query, DataSource source) {
        if (searchView == null) {
            return;
        }
        showSuggestions(searchView.getSuggestionsProvider().getSuggestions(query, source));
    }

    /**
     * Ignores a null intent and swallows any RuntimeException from startActivity, such as
     * ActivityNotFoundException when no app handles the intent.
     */
    public void startActivitySafely(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            startActivity(intent);
        } catch (RuntimeException ex) {
        }
    }

    /**
     * Called by SearchDataManager while registered; re-reads the current source instead of taking
     * it as a parameter.
     */
    @Override
    public void onSourceChanged() {
        if (searchView != null) {
            searchView.setSearchSource(SearchDataManager.getInstance().getSearchSource());
        }
    }

    /**
     * Opens the TopSiteItem passed under targetTopSiteKey, if any, through the same path as a tap.
     */
    private void handleTargetTopSite() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            TopSiteItem targetTopSite = arguments.getParcelable(targetTopSiteKey);
            if (targetTopSite != null) {
                showTopSite(targetTopSite);
            }
        }
    }

    /**
     * Only successful results for REQUEST_CODE that carry data are read. When the game reports
     * that its opening ad showed, the enter count for the returned id is incremented and the
     * counts are saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String campaignId = data.getStringExtra("id");

            if (data.getBooleanExtra("RESULT_DATA_KEY_OPEN_AD_SHOWED", false)) {
                CmGameAdCounter.INSTANCE.incrementEnterCount(campaignId);
                CmGameAdCounter.INSTANCE.saveCounts();
            }
        }
    }

    /**
     * Null when the fragment is not hosted by a KikaSearchActivity, so callers check before use.
     */
    @Nullable
    public KikaSearchActivity getSearchActivity() {
        return searchActivity;
    }
}
