/*
 * Hosts an HTML5 game in a WebView, with a close button, a slide-down list of other games, an exit
 * confirmation dialog and ad handling. onCreate takes the game from saved state or the intent,
 * wires the views, configures the WebView and its JavaScript bridge, and registers the
 * rewarded-video listener. onPostCreate then asks H5GameManager for the game URL and loads it,
 * either at once or after a download finishes. Page scripts call the bridge to show a full-screen
 * ad or a rewarded video. The reward outcome returns to the page through runJavascript as
 * onReward(true|false), using the rewarded flag shared by the listener and the bridge.
 */
package com.obtetix.lib.game.activities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixvonix.lib.AppGlobals;
import com.ixvonix.lib.BaseGameActivity;
import com.ixvonix.lib.DownloadTask;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.FooterConfig;
import com.ixvonix.lib.GameEventListener;
import com.ixvonix.lib.GameListAdapter;
import com.ixvonix.lib.H5GameManager;
import com.ixvonix.lib.NetworkEngine;
import com.ixvonix.lib.NetworkUtils;
import com.ixvonix.lib.R;
import com.obtetix.lib.game.utils.MGGame;
import com.obtetix.lib.game.utils.MGSlideHeader;

import java.util.ArrayList;
import java.util.List;

public class MGWebGamingActivity extends BaseGameActivity implements GameListAdapter.OnItemClickListener {

    /**
     * Returned by getTag, which is passed to the game event listener on back presses.
     */
    public static final String TAG = MGWebGamingActivity.class.getSimpleName();

    public WebView webView;
    public MGSlideHeader slideHeader;
    public RecyclerView gameList;
    public MGGame game;
    public ImageView closeButton;
    public ImageView moreGameButton;
    public View maskView;
    public ImageView loadingView;
    public ViewGroup rootLayout;
    /**
     * Global object name under which the page's JavaScript reaches WebAppInterface methods.
     */
    public String jsInterfaceName = "kikagame";
    public GameListAdapter gameAdapter;
    public Dialog exitDialog;

    /**
     * Wall-clock milliseconds captured in onPostCreate just before the game URL is resolved.
     */
    public long startTime;
    /**
     * Becomes true in onRewarded and false again after each ad close, once it has been reported to
     * the page.
     */
    public boolean rewarded;

    /**
     * Defaults to starting the game with a new task that replaces the current one.
     */
    public static Intent createGameIntent(@NonNull Context context, MGGame game) {
        return createGameIntentWithFlag(context, game, true);
    }

    public static Intent createGameIntentWithFlag(@NonNull Context context, MGGame game, boolean newTaskFlagEnabled) {
        Intent intent = new Intent(context, MGWebGamingActivity.class);

        if (newTaskFlagEnabled) {
            // NEW_TASK is required when starting from a non-Activity context, as onItemClick does
            // with the application context. CLEAR_TASK empties the task that will host the new
            // game before it starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // onCreate reads this back with getSerializableExtra under the same "game" key.
        intent.putExtra("game", game);
        return intent;
    }


    /**
     * Preloads a native ad for the game ad id 500 ms after scheduling. Its callbacks only log
     * events under gameAdPlacement, and showFullScreenAd later checks hasNativeAd before using the
     * ad.
     */
    private void loadAdDelayed() {
        postDelay(new Runnable() {
            @Override
            public void run() {
                NetworkEngine.getInstance().loadNativeAd(AppGlobals.getContext(),
                        FooterConfig.getGameAdId(), new NetworkEngine.NetworkCallback() {
                            @Override
                            public void onClicked() {
                                FooterConfig.logAdClicked(FooterConfig.gameAdPlacement);
                            }

                            @Override
                            public void onClosed() {
                                FooterConfig.logAdClosed(FooterConfig.gameAdPlacement);
                            }

                            @Override
                            public void onFailed(String errorDescription) {
                                FooterConfig.logAdFailed(FooterConfig.gameAdPlacement, errorDescription);
                            }

                            @Override
                            public void onImpression() {
                                FooterConfig.logAdImpression(FooterConfig.gameAdPlacement);
                            }

                            @Override
                            public void onLoaded(Object ad) {
                                FooterConfig.logAdLoaded(FooterConfig.gameAdPlacement);
                            }

                            @Override
                            public void onOpened() {
                                FooterConfig.logAdOpened(FooterConfig.gameAdPlacement);
                            }

                            public void onAdLeftApplication() {
                                FooterConfig.logAdLeftApplication(FooterConfig.gameAdPlacement);
                            }
                        }, false);
            }
        }, 500);
    }

    @SuppressLint("NewApi")
    private void runJavascript(String method, String params, final ValueCallback<String> callback) {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl("javascript:" + method + "(" + params + ")");
        } else {
            webView.evaluateJavascript("javascript:" + method + "(" + params + ")", callback);
        }
    }

    /**
     * Skips loading when the rewarded ad id is null or empty, since TextUtils.isEmpty covers both.
     */
    private void loadRewardedVideo() {
        String rewardedAdId = FooterConfig.getRewardedAdId();
        if (!TextUtils.isEmpty(rewardedAdId)) {
            NetworkEngine.getInstance().loadRewardedVideo(this, rewardedAdId);
        }
    }

    /**
     * Launches the ad screen only if a native ad for this id is already loaded, normally by
     * loadAdDelayed; otherwise the call does nothing.
     */
    private void showFullScreenAd() {
        String adId = FooterConfig.getGameAdId();
        if (!TextUtils.isEmpty(adId) && NetworkEngine.getInstance().hasNativeAd(adId)) {
            Context context = AppGlobals.getContext();
            Intent intent = MGFullScreenAdActivity.createIntent(context, adId);
            NetworkEngine.getInstance().startAdActivity(context, adId, intent);
        }
    }

    /**
     * The dialog is built once on first use and then reused for every later back press.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new Dialog(this, R.style.MGDialog);
            View exitDialogView = createExitDialogView();
            exitDialog.setContentView(exitDialogView);
            exitDialog.setCancelable(true);
        }
        exitDialog.show();
    }

    private View createExitDialogView() {
        View rootView = getLayoutInflater().inflate(R.layout.mg_view_game_exit_dialog, null);
        TextView btnNO = (TextView) rootView.findViewById(R.id.mg_btn_NO);
        TextView btnYES = (TextView) rootView.findViewById(R.id.mg_btn_YES);
        btnNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the activity is alive and the dialog is showing, so a click
                // arriving during finish does not touch a dying window.
                if (!isFinishing()) {
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                }
                EventTracker.logEvent(AppGlobals.getContext(), "mg_game_exit_dialog", "btn_cancel", "click", null);
            }
        });
        btnYES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish so it does not outlive the activity's
                // window; the isFinishing guard keeps repeated taps from calling finish twice.
                if (!isFinishing()) {
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                }
                if (!isFinishing()) {
                    finish();
                }
                EventTracker.logEvent(AppGlobals.getContext(), "mg_game_exit_dialog", "btn_ok", "click", null);
            }
        });
        return rootView;
    }

    /**
     * 设置游戏列表
     */
    private void setupGameList() {
        // Builds a horizontal list of every other known game. When no other game exists, the
        // more-games button is hidden and the list stays empty.
        gameAdapter = new GameListAdapter(getApplicationContext());
        gameList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        gameList.setAdapter(gameAdapter);
        gameList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Adds the gap only outside the ends of the list. With 3 items, position 0 gets a
                // left gap and position 2 a right gap. With a single item, the else-if means only
                // the left gap applies.
                int position = parent.getChildAdapterPosition(view);

                if (position == 0) {
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.mg_adapter_gap);
                } else if (position == gameAdapter.getItemCount() - 1) {
                    outRect.right = getResources().getDimensionPixelSize(R.dimen.mg_adapter_gap);
                }
            }
        });
        final List<MGGame> games = new ArrayList<>();
        final List<MGGame> allGames = H5GameManager.getInstance().getGameList();
        for (int i = 0, size = allGames.size(); i < size; i++) {
            final MGGame game = allGames.get(i);
            // Other games are matched by name, so any entry sharing the current game's name is
            // left out.
            if (!game.getName().equals(this.game.getName())) {
                games.add(game);
            }
        }
        // The early return skips setGames and the click listener, leaving the adapter empty.
        if (games.size() == 0) {
            moreGameButton.setVisibility(View.GONE);
            return;
        } else {
            moreGameButton.setVisibility(View.VISIBLE);
        }
        gameAdapter.setGames(games);
        gameAdapter.setOnItemClickListener(this);
    }

    private void releaseWebView() {
        // Detaching the WebView from the layout before destroy is the usual order for tearing down
        // a WebView. Nulling the field makes runJavascript and the download listener skip it
        // afterwards.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultFixedFontSize(13);
        settings.setDefaultTextEncodingName("UTF-8");
        // Online, the WebView uses normal HTTP caching. Offline, it serves cached resources even
        // when they are stale, going to the network only on a cache miss.
        if (NetworkUtils.isNetworkAvailable(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setDomStorageEnabled(true);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAppCacheEnabled(true);
        // App cache quota of 1024 * 1024 * 8 = 8,388,608 bytes, which the chrome client below can
        // raise.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows HTTP subresources on HTTPS pages in compatibility mode, an option that exists
            // only from Lollipop on.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new GameWebViewClient());
        webView.addJavascriptInterface(new WebAppInterface(this), jsInterfaceName);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the requested size: a page needing 10 MB gets a 20 MB quota.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }
        });
    }

    /**
     * JavaScript提供的接口API
     */
    public class WebAppInterface {
        public Context context;

        public WebAppInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void handleAd() {
            // JavascriptInterface methods run on a WebView background thread, so each bridge call
            // hops to the UI thread before touching views or ads.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFullScreenAd();
                }
            });
        }

        @JavascriptInterface
        public void handleReward() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If a rewarded video is ready it is shown, and the result reaches the page
                    // later from onRewardedVideoAdClosed. Otherwise the page is answered at once
                    // with the current flag, which is false once any earlier ad close has reset
                    // it.
                    NetworkEngine networkEngine = NetworkEngine.getInstance();
                    if (networkEngine.isRewardedLoaded(MGWebGamingActivity.this)) {
                        networkEngine.showRewardedVideo(MGWebGamingActivity.this);
                    } else {
                        runJavascript("onReward", rewarded ? "true" : "false", null);
                    }
                }
            });
        }

        @JavascriptInterface
        public void handleTrack(final String eventName, final String jsonParams) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty event name or payload ends the call.
                    if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(jsonParams)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("game_name", eventName);
                    bundle.putString("game_data", jsonParams);
                }
            });
        }
    }

    public class GameWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Swaps in the bundled error page after a load error. The URL check keeps a failure of
            // the error page itself from reloading it endlessly.
            if (!"file:///android_asset/network_error.html".equals(failingUrl)) {
                view.loadUrl("file:///android_asset/network_error.html");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation stays inside this WebView rather than opening another app;
            // returning true tells the WebView the load was already handled.
            view.loadUrl(url);
            return true;
        }
    }


    /**
     * 奖励视频回调
     */
    public RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {
        // Callbacks for the rewarded video registered in onCreate. Most only log under
        // rewardedAdPlacement; the close and reward callbacks drive the rewarded flag.
        @Override
        public void onRewardedVideoAdLoaded() {
            FooterConfig.logRewardedVideoAdLoaded(FooterConfig.rewardedAdPlacement);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            FooterConfig.logRewardedVideoAdOpened(FooterConfig.rewardedAdPlacement);
        }

        @Override
        public void onRewardedVideoStarted() {
            FooterConfig.logRewardedVideoStarted(FooterConfig.rewardedAdPlacement);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // The order matters: the flag is reported to the page before it is reset, then the
            // next video is preloaded. Watching to the end calls onRewarded first, so the page
            // gets onReward(true); closing early sends onReward(false).
            runJavascript("onReward", rewarded ? "true" : "false", null);
            loadRewardedVideo();
            rewarded = false;
            FooterConfig.logRewardedVideoAdClosed(FooterConfig.rewardedAdPlacement);
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // Only sets the flag; the page learns of it when the ad closes.
            rewarded = true;
            FooterConfig.logRewarded(FooterConfig.rewardedAdPlacement, rewardItem);

        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            FooterConfig.logRewardedVideoAdLeftApplication(FooterConfig.rewardedAdPlacement);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            FooterConfig.logRewardedVideoAdFailedToLoad(FooterConfig.rewardedAdPlacement, errorCode);
        }

        @Override
        public void onRewardedVideoCompleted() {
        }
    };

    private MGSlideHeader.SlideCallback createSlideCallback() {
        // Shows the mask while the header is open and hides it otherwise. A tap on the mask closes
        // the header, and onItemClick treats a visible mask as the sign that the list is open.
        return new MGSlideHeader.SlideCallback() {
            @Override
            public void onSlideFinished(int mode) {
                if (mode == MGSlideHeader.MODE_SHOW) {
                    // 打开状态
                    maskView.setVisibility(View.VISIBLE);
                } else {
                    maskView.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, so a recreated activity keeps the game it
        // was showing. With neither available, the activity finishes before any view is looked up.
        setContentView(R.layout.mg_activity_webgame_layout);

        Intent intent = getIntent();
        if (savedInstanceState != null) {
            game = (MGGame) savedInstanceState.getSerializable("game");
        } else if (intent != null) {
            game = (MGGame) intent.getSerializableExtra("game");
        } else {
            finish();
            return;
        }

        rootLayout = (ViewGroup) findViewById(R.id.root);
        webView = (WebView) findViewById(R.id.mg_web_view);
        closeButton = (ImageView) findViewById(R.id.mg_iv_close);
        moreGameButton = (ImageView) findViewById(R.id.mg_iv_more_game);
        slideHeader = (MGSlideHeader) findViewById(R.id.mg_sh_head);
        gameList = (RecyclerView) findViewById(R.id.rv_container);
        maskView = findViewById(R.id.mg_mask);
        loadingView = (ImageView) findViewById(R.id.mg_iv_loading);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(AppGlobals.getContext(), "mg_game_bar", "mg_close", "click", null);
                onBackPressed();
            }
        });
        moreGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideHeader.getCurrentMode() == MGSlideHeader.MODE_SHOW) {
                    slideHeader.hide();
                } else {
                    EventTracker.logEvent(AppGlobals.getContext(), "mg_game_bar", "mg_more", "click", null);
                    slideHeader.show();
                }
            }
        });
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideHeader.hide();
            }
        });
        // setupWebView must run before onPostCreate loads the URL. The listener is registered
        // before loadRewardedVideo so load callbacks reach it. setupGameList relies on game and
        // moreGameButton already being set.
        loadingView.setVisibility(View.VISIBLE);
        setupWebView();
        NetworkEngine.getInstance().setRewardedListener(this, rewardListener);
        loadRewardedVideo();
        setupGameList();

        slideHeader.setSlideCallback(createSlideCallback());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the activity schedules a fresh native-ad preload.
        loadAdDelayed();
    }

    @Override
    public void onResume() {
        // Forwards lifecycle to the rewarded video so playback pauses and resumes with the
        // activity.
        NetworkEngine.getInstance().resumeRewardedVideo(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        NetworkEngine.getInstance().pauseRewardedVideo(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading a blank page first stops the running game before the WebView is detached and
            // destroyed.
            webView.loadUrl("about:blank");
            releaseWebView();
        }
        NetworkEngine.getInstance().destroyRewardedVideo(this);
        super.onDestroy();
        if (game == null) {
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Resolves and loads the game URL. In preview mode there is no download listener, and the
        // returned URL is loaded even when empty. Otherwise a non-empty URL is loaded at once; an
        // empty one is loaded only when the listener later reports STATE_DONE.
        startTime = System.currentTimeMillis();
        loadingView.setVisibility(View.VISIBLE);
        if (game != null) {
            final H5GameManager h5GameManager = H5GameManager.getInstance();
            boolean isPreviewMode = FooterConfig.isPreviewMode();
            DownloadTask.DownloadListener downloadListener = isPreviewMode ? null : new DownloadTask.DownloadListener() {
                @Override
                public void onStateChanged(int state, Exception exception, DownloadTask task) {
                    // The webView check covers a download that finishes after onDestroy has
                    // released the WebView. The second getGameUrl call passes null so it does not
                    // register another listener.
                    if (state == DownloadTask.STATE_DONE && webView != null) {
                        h5GameManager.recordGame(game);
                        webView.loadUrl(h5GameManager.getGameUrl(game, null));
                    }
                }
            };
            // init runs before getGameUrl on each creation.
            h5GameManager.init();
            String gameUrl = h5GameManager.getGameUrl(game, downloadListener);
            if (isPreviewMode || !TextUtils.isEmpty(gameUrl)) {
                h5GameManager.recordGame(game);
                webView.loadUrl(gameUrl);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back only opens the exit dialog, and leaving
        // requires its YES button. The event listener is told on every press.
        showExitDialog();
        GameEventListener gameEventListener = FooterConfig.getGameEventListener();
        if (gameEventListener != null) {
            gameEventListener.onBackPressed(getTag());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key onCreate prefers when restoring.
        outState.putSerializable("game", game);
    }


    @Override
    public void onItemClick(int position) {
        // A GONE mask means the header list is closed, so clicks arriving then are ignored.
        if (maskView.getVisibility() == View.GONE) {
            return;
        }

        final MGGame game = gameAdapter.getItem(position);
        // Starts a new game activity from the application context. The intent's NEW_TASK and
        // CLEAR_TASK flags clear the task that will host the new game before it starts.
        Intent intent = MGWebGamingActivity.createGameIntent(AppGlobals.getContext(), game);
        AppGlobals.getContext().startActivity(intent);
        Bundle bundle = new Bundle();
        bundle.putString("name", game.getName());
        EventTracker.logEvent(AppGlobals.getContext(), "mg_game_bar", "mg_game_item", "click", bundle);
    }
}
