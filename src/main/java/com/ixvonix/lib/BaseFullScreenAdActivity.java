package com.ixvonix.lib;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen showing one loaded native ad full screen. It inflates getAdLayoutId(), puts the ad that
 * NetworkEngine holds for getAdId() into its ad container (R.id.native_ad_container) and closes on
 * the close button (R.id.mg_ad_close). With no ad, or when handleIntent takes the intent, it
 * finishes at once.
 */
public abstract class BaseFullScreenAdActivity extends BaseActivity {
    public abstract int getAdLayoutId();

    public abstract String getAdId();

    public abstract String getAdPlacement();

    public abstract boolean handleIntent(android.content.Intent intent);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (handleIntent(getIntent())) {
            finish();
            return;
        }
        String adId = getAdId();
        Object ad = adId == null ? null : NetworkEngine.getInstance().takeNativeAd(adId);
        if (ad == null) {
            finish();
            return;
        }
        setContentView(getAdLayoutId());
        ViewGroup container = findViewById(R.id.native_ad_container);
        View adView = NetworkEngine.getInstance().createAdView(this, ad);
        if (container != null && adView != null) {
            container.addView(adView);
        }
        View close = findViewById(R.id.mg_ad_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        EventTracker.logEvent(this, "mg_ad", "full_screen_show", getAdPlacement(), null);
    }
}
