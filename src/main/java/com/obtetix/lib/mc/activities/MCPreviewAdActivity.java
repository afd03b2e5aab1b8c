/*
 * Shows a branded Admob interstitial preview for an ad id passed in the intent, with the app icon
 * and name from MCConfig. A skip is handed to the configured action callback.
 */
package com.obtetix.lib.mc.activities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvonix.lib.AdPreviewConfig;
import com.ixvonix.lib.MADAdmobBrandInterstitialActivity;
import com.ixvonix.lib.MCConfig;

public class MCPreviewAdActivity extends MADAdmobBrandInterstitialActivity {
    public String adId = null;

    public static final String EXTRA_AD_ID = "EXTRA_AD_ID";

    /**
     * Builds the launch intent; onCreate reads the id back under EXTRA_AD_ID.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull String adId) {
        Intent intent = new Intent(context, MCPreviewAdActivity.class);
        intent.putExtra(EXTRA_AD_ID, adId);
        return intent;
    }

    @Override
    public int getDisplayIconId() {
        return MCConfig.getAppIconRes();
    }

    @Override
    public String getDisplayString() {
        return MCConfig.getAppName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The id is stored before super.onCreate, so getAdId already returns it while the base
        // class sets up. It stays null if the intent or extra is missing.
        Intent intent = getIntent();
        if (intent != null) {
            adId = intent.getStringExtra(EXTRA_AD_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public boolean onSkipClicked(Intent intent) {
        AdPreviewConfig.ActionCallback actionCallback = MCConfig.getActionCallback();
        return null != actionCallback && actionCallback.handleAction(intent);
    }
}
