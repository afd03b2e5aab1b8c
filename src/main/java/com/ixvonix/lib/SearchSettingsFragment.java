/*
 * Shows the search settings screen from an XML resource, then drops one of two preferences
 * depending on a remote config flag.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public class SearchSettingsFragment extends PreferenceFragment {

    private void removeUnusedPreferences() {
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        if (preferenceScreen == null) {
            return;
        }
        // The flag picks exactly one entry to remove. When getSearchRecommendType is false the
        // recommend-for-you preference goes; when true the online game one goes. A preference
        // missing from the screen is left alone.
        if (!RemoteConfigManager.getInstance().getSearchRecommendType()) {
            Preference preference = preferenceScreen.findPreference(getString(R.string.pref_key_recommend_for_you_on));
            if (preference != null) {
                preferenceScreen.removePreference(preference);
            }
        } else {
            Preference preference = preferenceScreen.findPreference(getString(R.string.pref_key_online_game_on));
            if (preference != null) {
                preferenceScreen.removePreference(preference);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.search_settings_preferences);
        // Must run after addPreferencesFromResource, because before that the screen is null and
        // the method returns without removing anything.
        removeUnusedPreferences();
    }
}
