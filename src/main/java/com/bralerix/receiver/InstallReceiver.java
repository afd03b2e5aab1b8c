/*
 * Forwards each received broadcast, unchanged, to two other receivers in turn: the referrer
 * receiver first, then the campaign tracking receiver.
 */
package com.bralerix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.ixvonix.lib.ReferrerReceiver;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Neither receiver runs when the context or its resources are null.
        if (context == null || context.getResources() == null) {
            return;
        }
        context.getApplicationContext();
        new ReferrerReceiver().onReceive(context, intent);
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
