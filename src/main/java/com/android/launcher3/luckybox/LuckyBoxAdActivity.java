package com.android.launcher3.luckybox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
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
    public View findCachedView(int i) {
        // The cache is created lazily and cleared by clearViewCache. A null lookup is stored, but
        // a null value reads as a miss, so it is searched again next time.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Static accessors used by the anonymous listeners below.
     */
    public static final String getSource(LuckyBoxAdActivity luckyBoxAdActivity) {
        return luckyBoxAdActivity.sourceName;
    }

    public static final void setSource(LuckyBoxAdActivity luckyBoxAdActivity, String str) {
        luckyBoxAdActivity.sourceName = str;
    }

    public static final boolean checkAdReady(LuckyBoxAdActivity luckyBoxAdActivity) {
        return luckyBoxAdActivity.isAdReady();
    }

    public static final class IntentFactory {
        public final Intent getNewIntent(Context context) {
            return new Intent(context, LuckyBoxAdActivity.class);
        }

        private IntentFactory() {
        }
    }

    public static final IntentFactory Companion = new IntentFactory();

    private String sourceName = "LuckyBoxActivity";
    private FrameLayout mFlAdContainer;
    private ImageView mIvCancel;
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
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        // Window features and flags must be set before super.onCreate and setContentView.
        // Requesting a feature after content is added throws.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_screen_ad);
        getIntent();
        setupViews();
        RecommendAdLoader.INSTANCE.addCallback(this.mAdLoaderCallback);
        loadAd();
    }

    private final void setupViews() {
        // The container id comes from the ads library's R class, so the layout must declare a view
        // with that id.
        View findViewById = findViewById(com.facebook.ads.R.id.ad_container);
        this.mFlAdContainer = (FrameLayout) findViewById;
        findViewById = findViewById(R.id.iv_cancel);
        this.mIvCancel = (ImageView) findViewById;
        ImageView imageView = this.mIvCancel;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventTracker.logEvent(LauncherApplication.getInstance(), LuckyBoxAdActivity.getSource(LuckyBoxAdActivity.this), "skip", "click", null);
                LuckyBoxAdActivity.checkAdReady(LuckyBoxAdActivity.this);
                LuckyBoxAdActivity.this.finish();
            }
        });
    }

    private final void loadAd() {
        // Shows whatever ad RecommendAdLoader currently holds. With none, the screen keeps an empty
        // container.
        this.mNativeAd = RecommendAdLoader.INSTANCE.getLoadResult();
        Object obj = this.mNativeAd;
        if (obj != null) {
            if (obj instanceof NativeAppInstallAd) {
                // Native ads are wrapped in a view by the factory, and the cancel icon is hidden.
                // A banner view is added as is, and the cancel icon is shown.
                setAdView(NativeAdViewFactory.getInstance().createAdView((Context) this, obj));
                ImageView imageView = this.mIvCancel;
                imageView.setVisibility(8);
            } else if (obj instanceof NativeContentAd) {
                setAdView(NativeAdViewFactory.getInstance().createAdView((Context) this, obj));
                ImageView imageView = this.mIvCancel;
                imageView.setVisibility(8);
            } else if (obj instanceof PublisherAdView) {
                setAdView((View) obj);
                ImageView imageView = this.mIvCancel;
                imageView.setVisibility(0);
            } else if (obj instanceof PublisherInterstitialAd) {
                ((PublisherInterstitialAd) obj).show();
                // An interstitial shows outside this activity, so this screen finishes at once.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FrameLayout frameLayout = this.mFlAdContainer;
        // Detaches the ad view from the container before the callback is unregistered.
        frameLayout.removeAllViews();
        RecommendAdLoader.INSTANCE.removeCallback(this.mAdLoaderCallback);
    }

    /**
     * A null view ends the screen. The skip view is looked up after the ad is added, so it is
     * found inside the ad view.
     */
    private final void setAdView(View view) {
        if (view == null) {
            finish();
            return;
        }
        FrameLayout frameLayout = this.mFlAdContainer;
        frameLayout.addView(view);
        View skipView = findViewById(com.obtetix.lib.cw.R.id.nativeAdSkip);
        if (skipView != null) {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EventTracker.logEvent(LauncherApplication.getInstance(), LuckyBoxAdActivity.getSource(LuckyBoxAdActivity.this), "skip", "click", null);
                    LuckyBoxAdActivity.checkAdReady(LuckyBoxAdActivity.this);
                    LuckyBoxAdActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        // Every exit through finish destroys the ad first and reports a result. This includes
        // skip, ad close and a missing ad view.
        finishNativeAd();
        setResult(-1);
        super.finish();
    }

    /**
     * Only these three types are destroyed. The reference is cleared in all cases, so a second
     * finish does nothing here.
     */
    private final void finishNativeAd() {
        Object obj = this.mNativeAd;
        if (obj != null) {
            if (obj instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) obj).destroy();
            } else if (obj instanceof NativeContentAd) {
                ((NativeContentAd) obj).destroy();
            } else if (obj instanceof PublisherAdView) {
                ((PublisherAdView) obj).destroy();
            }
        }
        this.mNativeAd = null;
    }

    /**
     * Delegates to the application's skip listener with no intent, and gives false when none is
     * registered.
     */
    private final boolean isAdReady() {
        boolean result;
        AdListeners.OnSkipClickListener listener = LauncherApplication.getInstance().getSkipClickListener();
        if (listener != null) {
            result = listener.onSkipClicked(null);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Key code 4 is logged as the system back button under this screen's source name. Default
        // handling then continues.
        switch (i) {
            case 4:
                EventTracker.logEvent(LauncherApplication.getInstance(), this.sourceName, "btn_system_back", "click", null);
                break;
            default:
                break;
        }
        return super.onKeyUp(i, keyEvent);
    }
}
