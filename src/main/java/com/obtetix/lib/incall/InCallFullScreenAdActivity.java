/*
 * Full-screen ad activity for the in-call feature, built on BaseFullScreenAdActivity. createIntent
 * puts the ad id in an extra, which onCreate reads back for getAdId. The placement tag, the layout
 * and the intent matching come from InCallAdHelper.
 */
package com.obtetix.lib.incall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvonix.lib.BaseFullScreenAdActivity;
import com.ixvonix.lib.FullScreenAdConfig;
import com.ixvonix.lib.InCallAdHelper;

public class InCallFullScreenAdActivity extends BaseFullScreenAdActivity {
    private static final String extraAdIdKey = "EXTRA_AD_ID";
    private String adId = null;

    /**
     * The ad id travels as the EXTRA_AD_ID string extra.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull String adId) {
        Intent intent = new Intent(context, InCallFullScreenAdActivity.class);
        intent.putExtra(extraAdIdKey, adId);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Read before super.onCreate, so adId is already set for any overridden method the
            // base onCreate calls. A null intent leaves it null.
            adId = intent.getStringExtra(extraAdIdKey);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public String getAdPlacement() {
        return InCallAdHelper.getFullScreenAdTag();
    }

    @Override
    public int getAdLayoutId() {
        return InCallAdHelper.getFullScreenAdLayout();
    }

    @Override
    public boolean handleIntent(Intent intent) {
        FullScreenAdConfig.IntentMatcher matcher = InCallAdHelper.getIntentMatcher();
        // A null matcher means no intent is handled.
        return matcher != null && matcher.matches(intent);
    }
}
