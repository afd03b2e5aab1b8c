/*
 * Sends the user straight on to one of two battery screens, then closes. CleanerHelper picks the
 * screen class from a key and the two candidates. The launch intent also carries native ad
 * settings and a launcher intent to open afterwards. The view cache methods are not called from
 * onCreate.
 */
package com.android.launcher3.tools;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.BaseToolbarActivity;
import com.ixvonix.lib.CleanerHelper;
import com.obtetix.lib.mc.activities.MCBatteryActivity;
import com.obtetix.lib.mc.activities.MCBatteryResultActivity;

import java.util.HashMap;

/**
 * Trampoline activity with no UI of its own: it opens the battery screen picked by
 * CleanerHelper, then closes itself.
 */
public final class ToolTargetBatteryActivity extends AppCompatActivity {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = this;
        // CleanerHelper gets the key and both candidate classes and returns the one to open.
        Class targetClass = CleanerHelper.getActivityClass(context, "key_latest_battery_optimized", MCBatteryActivity.class, MCBatteryResultActivity.class);
        // The builder sets the target class, an ad unit id and tag for the processing stage and
        // for the done stage, and the launcher intent as the next activity.
        startActivity(new BaseToolbarActivity.ActivityIntentBuilder(targetClass).setProcessingNativeAd("YOUR_BATTERY_PROCESSING_AD_UNIT_ID", "battery_notification_processing_ad").setDoneNativeAd("YOUR_BATTERY_DONE_AD_UNIT_ID", "battery_notification_done_ad").setNextActivity(Launcher.buildLaunchIntent(context, Launcher.LaunchReason.SPLASH)).createLaunchIntent(context));
        // Finishing right after startActivity keeps this empty screen off the back stack.
        finish();
    }

    /**
     * Creates the map on first use, then returns a stored view for the id. On a miss it calls
     * findViewById and stores the result. A stored null reads back as a miss, so an id with no
     * view is looked up again each time.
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
     * Empties the cache so later calls look views up again. It does nothing if the cache was never
     * created.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
