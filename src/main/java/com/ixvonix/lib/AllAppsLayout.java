package com.ixvonix.lib;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * How the all-apps grid is laid out: pages swiped sideways (HORIZONTAL, the default) or one list
 * scrolled up and down (VERTICAL), as the user's setting says.
 */
public final class AllAppsLayout {

    /** Preference holding the name of the chosen Orientation. */
    public static final String PREF_ORIENTATION = "pref_all_apps_orientation";

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private static final AllAppsLayout INSTANCE = new AllAppsLayout();

    private AllAppsLayout() {
    }

    public static AllAppsLayout getInstance() {
        return INSTANCE;
    }

    public Orientation getOrientation(Context context) {
        String name = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_ORIENTATION, Orientation.HORIZONTAL.name());
        try {
            return Orientation.valueOf(name);
        } catch (IllegalArgumentException e) {
            return Orientation.HORIZONTAL;
        }
    }

    public void setOrientation(Context context, Orientation orientation) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_ORIENTATION, orientation.name()).apply();
    }
}
