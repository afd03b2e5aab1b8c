/*
 * Reads and writes the auto-clean preference, which defaults to true and is also read by the guide
 * window checks, and logs each change as a tracker event carrying the new value.
 */
package com.obtetix.lib.cw.manager;

import androidx.annotation.NonNull;

import android.content.Context;

import com.obtetix.lib.cw.tracker.CWTracker;
import com.obtetix.lib.cw.utils.CWSharedPreferencesUtils;

public class CWSettingsManager {
	public static boolean getCleanWindowSetting(@NonNull Context context) {
		return CWSharedPreferencesUtils.getBoolean(context, "pref_key_battery_auto_clean",true);
	}

	public static void updateCleanWindowSetting(@NonNull Context context, boolean enabled) {
		CWSharedPreferencesUtils.setBoolean(context, "pref_key_battery_auto_clean", enabled);
		CWTracker.onEvent(context, "auto_clean_window", "switch-" + enabled);
	}
}
