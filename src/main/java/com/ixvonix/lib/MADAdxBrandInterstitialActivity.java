package com.ixvonix.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * Full-screen Ad Manager (ADX) ad under a brand strip. A pooled banner of the subclass's ad unit
 * is shown in the screen with a skip button; a pooled interstitial is shown on its own and the
 * screen closes; with neither the screen closes. Skip asks the subclass (onSkipClicked, given the
 * intent that opened the screen) and then closes.
 */
public abstract class MADAdxBrandInterstitialActivity extends Activity {
    @Nullable
    protected PublisherAdView bannerView;

    @Nullable
    protected abstract String getAdId();

    protected abstract String getDisplayString();

    protected abstract int getDisplayIconId();

    protected abstract boolean onSkipClicked(@Nullable Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ad);

        String adId = getAdId();
        NetworkEngine engine = NetworkEngine.getInstance();
        if (TextUtils.isEmpty(adId)) {
            finish();
            return;
        }
        bannerView = engine.takePublisherBanner(adId);
        if (bannerView == null) {
            PublisherInterstitialAd interstitial = engine.takePublisherInterstitial(adId);
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            }
            finish();
            return;
        }
        if (bannerView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        ((FrameLayout) findViewById(R.id.ad_container)).addView(bannerView);
        bindBrand(getDisplayString(), getDisplayIconId());
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkipClicked(getIntent());
                finish();
            }
        });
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
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        super.finish();
    }
}
