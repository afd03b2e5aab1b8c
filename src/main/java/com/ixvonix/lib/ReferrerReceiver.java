package com.ixvonix.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/** Keeps the referrer string of the install broadcast, for ReferrerUtils.getReferrer. */
public class ReferrerReceiver extends BroadcastReceiver {

    public static final String EXTRA_REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra(EXTRA_REFERRER);
        if (!TextUtils.isEmpty(referrer)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(ReferrerUtils.PREF_REFERRER, referrer).apply();
        }
    }
}
