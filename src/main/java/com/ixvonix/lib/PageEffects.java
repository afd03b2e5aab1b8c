package com.ixvonix.lib;

import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import com.android.launcher3.LauncherApplication;

/** The page effect the user chose for swiping pages (PageEffect.DEFAULT until one is chosen). */
public final class PageEffects {

    /** Preference holding the name of the chosen PageEffect. */
    public static final String PREF_PAGE_EFFECT = "pref_page_effect";

    private PageEffects() {
    }

    public static PageEffect getDefaultEffect() {
        String name = PreferenceManager.getDefaultSharedPreferences(LauncherApplication.getAppContext())
                .getString(PREF_PAGE_EFFECT, PageEffect.DEFAULT.name());
        try {
            return PageEffect.valueOf(name);
        } catch (IllegalArgumentException e) {
            return PageEffect.DEFAULT;
        }
    }

    public static ViewPager.PageTransformer getDefaultTransformer() {
        return getDefaultEffect();
    }
}
