/*
 * Full-screen activity that shows the ad RecommendAdLoader currently holds. onCreate sets up the
 * window, wires the cancel button and registers a loader callback that ends the screen when the ad
 * closes. loadAd then picks a display path by the ad's type. Native install and content ads are
 * wrapped in a view from NativeAdViewFactory, a PublisherAdView is added as it is, and an
 * interstitial is shown on its own while this screen finishes. Every exit goes through finish,
 * which destroys the held ad and returns RESULT_OK. Skip clicks are logged under sourceName and
 * passed to the application's skip listener before the screen finishes.
 */
package com.android.launcher3.luckybox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ixvonix.lib.AdListeners;
import com.ixvonix.lib.RecommendAdLoader;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.NativeAdViewFactory;

import java.util.HashMap;

public final class LuckyBoxAdActivity extends AppCompatActivity {
    // Looks up views by id once and caches them.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A missing id stores null, which reads back as a miss, so that id is looked up again on
        // every call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Needed if the content view is replaced; otherwise findCachedView would keep returning the
     * old view instances.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * These static helpers let the anonymous listeners below reach private members through a plain
     * call.
     */
    public static final String getSource(LuckyBoxAdActivity luckyBoxAdActivity) {
        return luckyBoxAdActivity.sourceName;
    }

    public static final void setSource(LuckyBoxAdActivity luckyBoxAdActivity, String source) {
        luckyBoxAdActivity.sourceName = source;
    }

    public static final boolean notifySkipClicked(LuckyBoxAdActivity luckyBoxAdActivity) {
        return luckyBoxAdActivity.notifySkipClicked();
    }

    /**
     * Builds a plain explicit intent with no extras. Its constructor is private, so callers use
     * the single Companion instance.
     */
    public static final class IntentFactory {
        public final Intent getNewIntent(Context context) {
            return new Intent(context, LuckyBoxAdActivity.class);
        }

        private IntentFactory() {
        }
    }

    public static final IntentFactory Companion = new IntentFactory();

    /**
     * Used as the event category for every EventTracker log made by this screen.
     */
    private String sourceName = "LuckyBoxActivity";
    private FrameLayout mFlAdContainer;
    private ImageView mIvCancel;
    /**
     * Typed Object because it may hold any of the four ad types loadAd handles. It is null again
     * after finishNativeAd.
     */
    private Object mNativeAd;
    /**
     * Closing the ad ends this screen. The callback is registered in onCreate and removed in
     * onDestroy, so RecommendAdLoader keeps no reference after destruction.
     */
    private final RecommendAdLoader.AdLoadCallback mAdLoaderCallback = new RecommendAdLoader.AdLoadCallback() {
        @Override
        public void onAdClosed() {
            LuckyBoxAdActivity.this.finish();
        }

        // The remaining loader events need no action on this screen.
        @Override
        public void onLoaded() {
        }

        @Override
        public void onError(Throwable error) {
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdClicked() {
        }
    };
    /**
     * Raw map from boxed view id to View, created on first use by findCachedView.
     */
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window requests come before super.onCreate and setContentView, since title and
        // fullscreen features must be set before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ad);
        getIntent();
        setupViews();
        // Registered before loadAd, so events of the ad shown there already reach this screen.
        RecommendAdLoader.INSTANCE.addCallback(this.mAdLoaderCallback);
        loadAd();
    }

    private final void setupViews() {
        // setupViews must follow setContentView so both lookups find views in the inflated layout.
        this.mFlAdContainer = (FrameLayout) findViewById(com.facebook.ads.R.id.ad_container);
        this.mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
        // Cancel logs a skip, informs the skip listener and closes the screen. Its visibility is
        // decided later by loadAd.
        this.mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventTracker.logEvent(LauncherApplication.getInstance(), LuckyBoxAdActivity.getSource(LuckyBoxAdActivity.this), "skip", "click", null);
                LuckyBoxAdActivity.notifySkipClicked(LuckyBoxAdActivity.this);
                LuckyBoxAdActivity.this.finish();
            }
        });
    }

    private final void loadAd() {
        // Shows whatever ad RecommendAdLoader currently holds. With none, the screen keeps an empty
        // container.
        this.mNativeAd = RecommendAdLoader.INSTANCE.getLoadResult();
        Object nativeAd = this.mNativeAd;
        if (nativeAd != null) {
            // For both native types the cancel button is hidden; setAdView wires the ad view's own
            // nativeAdSkip control, if present, to the same skip handling.
            if (nativeAd instanceof NativeAppInstallAd) {
                setAdView(NativeAdViewFactory.getInstance().createAdView(this, nativeAd));
                this.mIvCancel.setVisibility(View.GONE);
            } else if (nativeAd instanceof NativeContentAd) {
                setAdView(NativeAdViewFactory.getInstance().createAdView(this, nativeAd));
                this.mIvCancel.setVisibility(View.GONE);
            } else if (nativeAd instanceof PublisherAdView) {
                setAdView((View) nativeAd);
                this.mIvCancel.setVisibility(View.VISIBLE);
            } else if (nativeAd instanceof PublisherInterstitialAd) {
                ((PublisherInterstitialAd) nativeAd).show();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mFlAdContainer is set in setupViews, so onCreate must have reached that call before this
        // runs.
        this.mFlAdContainer.removeAllViews();
        RecommendAdLoader.INSTANCE.removeCallback(this.mAdLoaderCallback);
    }

    private final void setAdView(View view) {
        // A factory that returns no view ends the screen instead of leaving it blank.
        if (view == null) {
            finish();
            return;
        }
        this.mFlAdContainer.addView(view);
        // Looked up in the whole window after the ad view is added, so it finds the skip control
        // inside that view, whose id comes from the ad library's resources.
        View skipView = findViewById(com.obtetix.lib.cw.R.id.nativeAdSkip);
        if (skipView != null) {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EventTracker.logEvent(LauncherApplication.getInstance(), LuckyBoxAdActivity.getSource(LuckyBoxAdActivity.this), "skip", "click", null);
                    LuckyBoxAdActivity.notifySkipClicked(LuckyBoxAdActivity.this);
                    LuckyBoxAdActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        // The ad is released before the activity closes. The result is RESULT_OK on every path,
        // whether the user skipped or the ad closed.
        finishNativeAd();
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Calls the destroy method that matches each ad type. finish may run more than once, for
     * example a skip click followed by onAdClosed, and nulling the field makes later calls skip
     * the destroy.
     */
    private final void finishNativeAd() {
        Object nativeAd = this.mNativeAd;
        if (nativeAd != null) {
            if (nativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) nativeAd).destroy();
            } else if (nativeAd instanceof NativeContentAd) {
                ((NativeContentAd) nativeAd).destroy();
            } else if (nativeAd instanceof PublisherAdView) {
                ((PublisherAdView) nativeAd).destroy();
            }
        }
        this.mNativeAd = null;
    }

    private final boolean notifySkipClicked() {
        boolean result;
        AdListeners.OnSkipClickListener listener = LauncherApplication.getInstance().getSkipClickListener();
        if (listener != null) {
            // No intent is available here, so the listener receives null. Without a listener the
            // result is false.
            result = listener.onSkipClicked(null);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // The back key is logged as the system back button under this screen's source name. Default
        // handling then continues.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                EventTracker.logEvent(LauncherApplication.getInstance(), this.sourceName, "btn_system_back", "click", null);
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }
}
