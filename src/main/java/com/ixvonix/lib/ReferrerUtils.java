package com.ixvonix.lib;

import android.preference.PreferenceManager;

import com.android.launcher3.LauncherApplication;

/** The install referrer that ReferrerReceiver kept, or null before one came. */
public final class ReferrerUtils {

    public static final String PREF_REFERRER = "pref_install_referrer";

    private ReferrerUtils() {
    }

    public static String getReferrer() {
        return PreferenceManager.getDefaultSharedPreferences(LauncherApplication.getInstance())
                .getString(PREF_REFERRER, null);
    }
}
