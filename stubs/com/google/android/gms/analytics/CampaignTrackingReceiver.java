/*
 * Stand-in for Google Analytics' campaign receiver (play-services-analytics-impl is not served):
 * it sends nothing anywhere and only logs the campaign referrer it is handed.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("CampaignTracking", "campaign: " + intent.getStringExtra("referrer"));
    }
}
