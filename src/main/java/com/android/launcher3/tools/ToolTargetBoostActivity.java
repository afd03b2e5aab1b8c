/*
 * Opens a memory boost screen from a tool notification tap, logs the click, then closes. The
 * screen class comes from CleanerHelper, given whether DeviceMetrics says memory should be
 * boosted. The launch intent carries native ad settings and a launcher intent to return to. The
 * view cache methods work on their own and are not used by onCreate.
 */
package com.android.launcher3.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.BaseToolbarActivity;
import com.ixvonix.lib.CleanerHelper;
import com.ixvonix.lib.DeviceMetrics;
import com.ixvonix.lib.EventTracker;

import java.util.HashMap;

public final class ToolTargetBoostActivity extends AppCompatActivity {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = this;
        // The launcher intent with the SPLASH reason is handed to the boost screen as the activity
        // to open next.
        Intent backIntent = Launcher.buildLaunchIntent(context, Launcher.LaunchReason.SPLASH);
        // Which boost screen opens depends on whether memory needs boosting (DeviceMetrics).
        Class targetClass = CleanerHelper.getBoostActivityClass(context, DeviceMetrics.shouldBoost(context));
        // The processing and done stages each get their own ad unit id and tag.
        startActivity(new BaseToolbarActivity.ActivityIntentBuilder(targetClass).setProcessingNativeAd("YOUR_BOOST_PROCESSING_AD_UNIT_ID", "boost_notification_processing_ad").setDoneNativeAd("YOUR_BOOST_DONE_AD_UNIT_ID", "boost_notification_done_ad").setNextActivity(backIntent).createLaunchIntent(context));
        // Logged after the launch under category "tool_notification", action "boost", label
        // "click", with no extra bundle.
        EventTracker.logEvent(context, "tool_notification", "boost", "click", null);
        // Finishing leaves no empty screen behind on back navigation.
        finish();
    }

    /**
     * Lazily creates the map, returns a cached view or looks it up and stores it. A null lookup is
     * stored but reads as a miss, so it is retried next call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view != null) {
            return view;
        }
        view = findViewById(viewId);
        this.viewCache.put(viewId, view);
        return view;
    }


    /**
     * Clearing forces fresh lookups; a never-created cache is left as is.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
