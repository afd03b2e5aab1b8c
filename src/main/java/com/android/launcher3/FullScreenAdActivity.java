package com.android.launcher3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.NetworkEngine;

/**
 * Full-screen native ad. It takes the ad NetworkEngine pools under the ad unit id, shows it in the
 * splash ad layout with a brand strip when NetworkEngine asked for one, and leaves through the skip
 * view of the ad or the close button. Leaving starts the screen the caller wanted to open next,
 * if any. Without an ad the screen goes straight on.
 */
public class FullScreenAdActivity extends Activity {
    public static final String EXTRA_AD_UNIT_ID = "extra_show_id";
    public static final String EXTRA_SHOW_BRAND = "extra_show_brand";
    public static final String EXTRA_SOURCE = "extra_source";
    public static final String EXTRA_NEXT_INTENT = "extra_next_intent";
    public static final String DEFAULT_SOURCE = "full_screen_ad";

    @Nullable
    private Object nativeAd;
    @Nullable
    private Intent nextIntent;
    @NonNull
    private String source = DEFAULT_SOURCE;

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String adUnitId) {
        return createIntent(context, adUnitId, DEFAULT_SOURCE, null);
    }

    /**
     * @param source     the placement name the skip and close clicks are logged under
     * @param nextIntent started when the ad screen is left; null to just go back
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String adUnitId,
                                      @NonNull String source, @Nullable Intent nextIntent) {
        Intent intent = new Intent(context, FullScreenAdActivity.class);
        intent.putExtra(EXTRA_AD_UNIT_ID, adUnitId);
        intent.putExtra(EXTRA_SOURCE, source);
        if (nextIntent != null) {
            intent.putExtra(EXTRA_NEXT_INTENT, nextIntent);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ad);

        Intent intent = getIntent();
        String adUnitId = intent.getStringExtra(EXTRA_AD_UNIT_ID);
        String extraSource = intent.getStringExtra(EXTRA_SOURCE);
        if (!TextUtils.isEmpty(extraSource)) {
            source = extraSource;
        }
        nextIntent = intent.getParcelableExtra(EXTRA_NEXT_INTENT);

        NetworkEngine engine = NetworkEngine.getInstance();
        if (!TextUtils.isEmpty(adUnitId)) {
            nativeAd = engine.takeUnifiedAd(adUnitId);
            if (nativeAd == null) {
                nativeAd = engine.takeNativeAd(adUnitId);
            }
        }
        View adView = nativeAd != null ? engine.createAdView(this, nativeAd) : null;
        if (adView == null) {
            finish();
            return;
        }
        FrameLayout container = findViewById(R.id.ad_container);
        container.addView(adView);
        findViewById(R.id.brand).setVisibility(intent.getBooleanExtra(EXTRA_SHOW_BRAND, false) ? View.VISIBLE : View.GONE);

        View skipView = adView.findViewById(R.id.nativeAdSkip);
        if (skipView != null) {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.logEvent(FullScreenAdActivity.this, source, "skip", "click", null);
                    finish();
                }
            });
        }
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent(FullScreenAdActivity.this, source, "close", "click", null);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // The ad is destroyed and the next screen started once, however often finish runs
        // (a click, then onStop).
        if (nativeAd instanceof UnifiedNativeAd) {
            ((UnifiedNativeAd) nativeAd).destroy();
        } else if (nativeAd instanceof NativeAppInstallAd) {
            ((NativeAppInstallAd) nativeAd).destroy();
        } else if (nativeAd instanceof NativeContentAd) {
            ((NativeContentAd) nativeAd).destroy();
        } else if (nativeAd instanceof NativeAd) {
            ((NativeAd) nativeAd).destroy();
        }
        nativeAd = null;
        if (nextIntent != null) {
            Intent next = nextIntent;
            nextIntent = null;
            startActivity(next);
        }
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A full-screen ad is not kept once it leaves the foreground.
        if (!isFinishing()) {
            finish();
        }
    }
}
