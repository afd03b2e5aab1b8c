/*
 * Reports the device language and caches the advertising ID in a static field and in default
 * shared preferences. getGAID fetches the ID on a background thread and returns whatever is cached
 * at that moment, while getSavedGAID fills the cache from preferences.
 */
package com.obtetix.lib.cw.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Device information
 */
public class CWDeviceUtils {

    /**
     * Preference key to save GAID
     */
    public static final String PREF_GA_ID = "pref_ga_id";

    public static volatile String sGAId;

    public static final String getLanguage(Context context) {
        // A null context yields the literal text "null" rather than a null reference.
        return context == null ? "null" : context.getResources().getConfiguration().locale.getLanguage();
    }

    public static synchronized String getGAID(final Context context) {
        if (TextUtils.isEmpty(sGAId)) {
            // The current value is returned at once while the lookup runs, so the first call gets
            // an empty ID, and every call made while the cache is empty starts another thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        if (adInfo != null) {
                            String googleIdTemp = adInfo.getId();
                            if (googleIdTemp != null) {
                                synchronized (CWDeviceUtils.class) { sGAId = googleIdTemp; }

                                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                                mPrefs.edit()
                                        .putString(PREF_GA_ID, googleIdTemp)
                                        .apply();
                            }
                        }
                    } catch (Throwable ignore) {
                    }
                }
            }.start();

        }
        return sGAId;
    }

    public static synchronized String getSavedGAID(Context context) {
        if (TextUtils.isEmpty(sGAId)) {
            // An absent preference stores "", which still counts as empty, so a later getGAID call
            // will fetch the ID.
            sGAId = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_GA_ID, "");
        }
        return sGAId;
    }

}
