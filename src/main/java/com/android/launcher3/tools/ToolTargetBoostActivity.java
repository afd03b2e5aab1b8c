package com.android.launcher3.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.BoostHistory;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.MCCleanerHelper;
import com.ixvonix.lib.MCIntent;

import java.util.HashMap;

/**
 * Trampoline like the battery one. It also passes boost info to the target screen and logs the
 * notification click.
 */
public final class ToolTargetBoostActivity extends AppCompatActivity {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = this;
        Intent backIntent = Launcher.createLaunchIntent(context, Launcher.LaunchSource.SPLASH, null);
        // Which boost screen opens depends on whether a boost already ran within the threshold
        // that BoostHistory keeps.
        Class targetClass = MCCleanerHelper.getMCBoostActivity(context, BoostHistory.isBoostWithinThreshold(context));
        startActivity(new MCIntent.Builder(targetClass).setProcessingAd("YOUR_BOOST_PROCESSING_AD_UNIT_ID", "boost_notification_processing_ad").setDoneAd("YOUR_BOOST_DONE_AD_UNIT_ID", "boost_notification_done_ad").setBackIntent(backIntent).setBoostInfo(MCCleanerHelper.getBoostInfo(context)).build(context));
        EventTracker.logEvent(context, "tool_notification", "boost", "click", null);
        // Finishing keeps this activity off the back stack. Back from the boost screen uses
        // backIntent, which reopens the launcher.
        finish();
    }

    /**
     * A null lookup is stored, but the id is looked up again next time because only non-null hits
     * return early.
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


    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
