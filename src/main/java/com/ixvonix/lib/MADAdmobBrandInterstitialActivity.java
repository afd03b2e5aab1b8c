package com.ixvonix.lib;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Full-screen AdMob native ad under a brand strip. The subclass names the ad unit (getAdId), the
 * brand text and icon, and decides on a skip click (onSkipClicked, given the intent that opened the
 * screen). The ad is the one NetworkEngine pools under the id; without one the screen closes.
 */
public abstract class MADAdmobBrandInterstitialActivity extends Activity {
    @Nullable
    protected Object nativeAd;

    @Nullable
    protected abstract String getAdId();

    protected abstract String getDisplayString();

    protected abstract int getDisplayIconId();

    /** Called with the opening intent when skip is clicked; the screen closes afterwards, with RESULT_OK. */
    protected abstract boolean onSkipClicked(@Nullable Intent intent);

    /** The ad to show: by default the one pooled under getAdId(). */
    @Nullable
    public Object getNativeAd() {
        String adId = getAdId();
        return TextUtils.isEmpty(adId) ? null : NetworkEngine.getInstance().takeUnifiedAd(adId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ad);

        NetworkEngine engine = NetworkEngine.getInstance();
        nativeAd = getNativeAd();
        View adView = nativeAd != null ? engine.createAdView(this, nativeAd) : null;
        if (adView == null) {
            finish();
            return;
        }
        ((FrameLayout) findViewById(R.id.ad_container)).addView(adView);
        bindBrand(getDisplayString(), getDisplayIconId());
        View.OnClickListener skip = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkipClicked(getIntent());
                // The screen that asked for the ad (AdLoadingActivity) goes on to its result.
                setResult(RESULT_OK);
                finish();
            }
        };
        View skipView = adView.findViewById(R.id.nativeAdSkip);
        if (skipView != null) {
            skipView.setOnClickListener(skip);
        }
        findViewById(R.id.iv_cancel).setOnClickListener(skip);
    }

    /** Shows the brand strip only when there is a text or an icon to show. */
    private void bindBrand(String displayString, int displayIconId) {
        TextView brand = findViewById(R.id.brand);
        boolean hasText = !TextUtils.isEmpty(displayString);
        if (hasText) {
            brand.setText(displayString);
        }
        if (displayIconId > 0) {
            brand.setCompoundDrawablesRelativeWithIntrinsicBounds(displayIconId, 0, 0, 0);
        }
        brand.setVisibility(hasText || displayIconId > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        if (nativeAd instanceof UnifiedNativeAd) {
            ((UnifiedNativeAd) nativeAd).destroy();
        } else if (nativeAd instanceof NativeAppInstallAd) {
            ((NativeAppInstallAd) nativeAd).destroy();
        } else if (nativeAd instanceof NativeContentAd) {
            ((NativeContentAd) nativeAd).destroy();
        }
        nativeAd = null;
        super.finish();
    }
}
