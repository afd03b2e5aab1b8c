package com.android.launcher3.game.cmgame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.launcher3.game.cmgame.js.GameJs;
import com.android.launcher3.game.cmgame.js.RewardVideoJs;
import com.android.launcher3.game.cmgame.ui.MaterialProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixvonix.lib.FooterConfig;
import com.ixvonix.lib.GameIntents;
import com.ixvonix.lib.NetworkEngine;

/**
 * Plays a CM platform game: its page in a WebView (the given URL, or the game server's page for the
 * id when none is given). On leaving it returns RESULT_OK with the game id and whether its opening
 * ad was shown. The page reaches the app through two JavaScript bridges: GameJs (app id, tokens)
 * and RewardVideoJs (banner, interstitial, opening ad and rewarded video, called as the page asks).
 */
public class CMGameActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    static final String EXTRA_ID = "id";
    static final String EXTRA_NAME = "name";
    static final String EXTRA_URL = "url";
    static final String EXTRA_OPEN_AD = "open_ad";
    static final String RESULT_DATA_KEY_OPEN_AD_SHOWED = "RESULT_DATA_KEY_OPEN_AD_SHOWED";

    /** Placeholder unit of the game page's bottom banner. */
    static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000003";
    /** Page function told the rewarded video's outcome: onRewardVideoResult(true|false). */
    static final String JS_REWARD_CALLBACK = "onRewardVideoResult";

    @Nullable
    WebView webView;
    boolean openAdShowed;
    @Nullable
    AdView bannerView;
    /** Spins over the page until it has loaded. */
    @Nullable
    MaterialProgressBar loadingView;
    @Nullable
    InterstitialAd interstitialAd;
    boolean openAdPending;
    boolean rewarded;

    public static Intent createIntent(@NonNull Context context, String id, String name, String url, Object icon, boolean openAd) {
        Intent intent = new Intent(context, CMGameActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_OPEN_AD, openAd);
        return intent;
    }

    public static final class Companion {
        public Intent createIntent(@NonNull Context context, String id, String name, String url, String iconUrl, boolean openAd) {
            return CMGameActivity.createIntent(context, id, name, url, iconUrl, openAd);
        }
    }

    /** The page to load: the URL when given, else the game server's page for the id. */
    static String pageUrl(@Nullable String url, @Nullable String id) {
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(GameIntents.getFunBoxUrl()).buildUpon().appendPath("detail")
                .appendQueryParameter("id", id == null ? "" : id).build().toString();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(EXTRA_NAME));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        webView.addJavascriptInterface(new GameJs(), GameJs.getInterfaceName());
        webView.addJavascriptInterface(new RewardVideoJs(this), RewardVideoJs.getInterfaceName());
        bannerView = new AdView(this);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(BANNER_AD_UNIT_ID);
        bannerView.setVisibility(View.GONE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout page = new FrameLayout(this);
        page.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        loadingView = new MaterialProgressBar(this);
        page.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(bannerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        loadInterstitial();
        NetworkEngine.getInstance().setRewardedListener(this, rewardListener);
        NetworkEngine.getInstance().loadRewardedVideo(this, FooterConfig.getRewardedAdId());
        webView.loadUrl(pageUrl(intent.getStringExtra(EXTRA_URL), intent.getStringExtra(EXTRA_ID)));
        updateResult();
    }

    void updateResult() {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID, getIntent().getStringExtra(EXTRA_ID))
                .putExtra(RESULT_DATA_KEY_OPEN_AD_SHOWED, openAdShowed));
    }

    /** A full-screen ad for the page's interaction and opening-ad calls; a new one after each show. */
    void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(FooterConfig.getGameAdId());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                if (openAdPending) {
                    openAdPending = false;
                    openAdShowed = true;
                    updateResult();
                }
            }

            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the full-screen ad when one is loaded; false when none is ready. */
    boolean showFullScreenAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    // Bridge calls (RewardVideoJs) arrive on the WebView's thread; the work is done on the UI thread.

    public void showBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null && bannerView.getVisibility() != View.VISIBLE) {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.loadAd(new AdRequest.Builder().build());
                }
            }
        });
    }

    public void hideBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showInteractionAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFullScreenAd();
            }
        });
    }

    /** The opening ad is shown only when the starter allowed it (EXTRA_OPEN_AD), at most once. */
    public void showOpenGameAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getIntent().getBooleanExtra(EXTRA_OPEN_AD, false) && !openAdShowed && !openAdPending) {
                    openAdPending = showFullScreenAd();
                }
            }
        });
    }

    /** Plays the rewarded video when loaded; the page hears the outcome through JS_REWARD_CALLBACK. */
    public void startRewardVideo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NetworkEngine engine = NetworkEngine.getInstance();
                if (engine.isRewardedLoaded(CMGameActivity.this)) {
                    engine.showRewardedVideo(CMGameActivity.this);
                } else {
                    reportReward(false);
                }
            }
        });
    }

    void reportReward(boolean granted) {
        if (webView != null) {
            webView.evaluateJavascript(JS_REWARD_CALLBACK + "(" + granted + ")", null);
        }
    }

    final RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            reportReward(rewarded);
            rewarded = false;
            NetworkEngine.getInstance().loadRewardedVideo(CMGameActivity.this, FooterConfig.getRewardedAdId());
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            rewarded = true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onRewardedVideoCompleted() {
        }
    };

    @Override
    protected void onDestroy() {
        NetworkEngine.getInstance().destroyRewardedVideo(this);
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
