/*
 * Shows a fullscreen interstitial built from a native ad object that AdController2 holds for an
 * id, with an optional brand strip and icon. onCreate reads the extras, fetches the ad object and
 * hands it to addAdView; if no view comes back, the screen closes at once. finish destroys the ad
 * object, and the skip control and onStop both lead there, so the ad lives only while the screen
 * is shown.
 */
package com.obtetix.lib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixvonix.lib.AdController2;
import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.R;
import com.ixvonix.lib.BaseActivity3;

public class AdmobBrandInterstitialAcitivity extends BaseActivity3 {

    public static final String EXTRA_SHOW_ID = "extra_show_id";
    public static final String EXTRA_SHOW_BRAND = "extra_show_brand";

    /**
     * Held as Object because it can be any of three native ad types; finish tests each type to
     * destroy it.
     */
    public Object nativeAd;
    public boolean showBrand = false;

    /**
     * Returns true only when AdController2 built a view for the current nativeAd; onCreate closes
     * the screen on false.
     */
    public boolean addAdView() {
        FrameLayout adContainer = findViewById(R.id.ad_container);
        AdController2 adController2 = AdController2.getInstance();
        View adView = adController2.createNativeAdView(this, this.nativeAd);
        if (adView != null) {
            adContainer.addView(adView);
            return true;
        }

        return false;
    }

    @Override
    public void finish() {
        // Clearing the field after destroy means a second finish, such as skip followed by onStop,
        // does not destroy the same ad again.
        if (this.nativeAd != null) {
            if (this.nativeAd instanceof UnifiedNativeAd) {
                ((UnifiedNativeAd) this.nativeAd).destroy();
            } else if (this.nativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) this.nativeAd).destroy();
            } else if (this.nativeAd instanceof NativeContentAd) {
                ((NativeContentAd) this.nativeAd).destroy();
            }

            this.nativeAd = null;
        }

        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Title and fullscreen window settings are applied before setContentView, which
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        this.showBrand = intent.getBooleanExtra(EXTRA_SHOW_BRAND, false);

        setContentView(R.layout.activity_admob_brand_interstitial_acitivity);
        // Only a positive resource id replaces the icon; 0 keeps whatever the layout shows.
        if (AppConfig.getBrandIconRes() > 0) {
            ImageView brandIconView = findViewById(R.id.brand_icon);
            brandIconView.setImageResource(AppConfig.getBrandIconRes());
        }

        String showId = getIntent().getStringExtra(EXTRA_SHOW_ID);
        // A missing or empty show id falls back to the app-wide ad id.
        this.nativeAd = AdController2.getInstance().getAdObject(TextUtils.isEmpty(showId) ? AppConfig.getAdId() : showId);
        if (addAdView() && nativeAd != null) {
            findViewById(R.id.brand).setVisibility(showBrand ? View.VISIBLE : View.GONE);

            final View skipView = findViewById(R.id.nativeAdSkip);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCloseViewOnClick(view);
                }
            });
        } else {
            finish();
        }
    }

    public void setCloseViewOnClick(View view) {
        finish();
    }

    @Override
    public void onStop() {
        // Stopping the screen closes it, so the interstitial does not stay behind once
        // backgrounded.
        super.onStop();
        finish();
    }
}
