/*
 * Full-screen ad activity whose ad id comes from the launching intent, while its layout, placement
 * and intent handling come from FooterConfig. Its hooks feed the base activity.
 */
package com.obtetix.lib.game.activities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixvonix.lib.BaseFullScreenAdActivity;
import com.ixvonix.lib.FooterConfig;
import com.ixvonix.lib.FullScreenAdHelper;

public class MGFullScreenAdActivity extends BaseFullScreenAdActivity {

    public static final String EXTRA_AD_ID_KEY = "EXTRA_AD_ID";

    public String adId = null;

    /**
     * Builds the only intent shape this activity reads; onCreate reads the id back under the same
     * key.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull String adId) {
        Intent intent = new Intent(context, MGFullScreenAdActivity.class);
        intent.putExtra(EXTRA_AD_ID_KEY, adId);
        return intent;
    }

    @Override
    public int getAdLayoutId() {
        return FooterConfig.getFullScreenAdLayoutId();
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public String getAdPlacement() {
        return FooterConfig.getFullScreenAdPlacement();
    }

    /**
     * Returns true only when a handler is configured and that handler consumes the intent; with no
     * handler, nothing is consumed.
     */
    @Override
    public boolean handleIntent(Intent intent) {
        final FullScreenAdHelper.IntentHandler adIntentCallback = FooterConfig.getIntentHandler();
        if (adIntentCallback != null && adIntentCallback.handleIntent(intent)) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The id is read before super.onCreate, so getAdId already returns it while the base
        // class's creation logic runs. If the intent is null or lacks the extra, adId stays null.
        Intent intent = getIntent();
        if (intent != null) {
            adId = intent.getStringExtra(EXTRA_AD_ID_KEY);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
}
