package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.android.launcher3.settings.RemoveAdsActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.DefaultLauncherChecker;
import com.ixvonix.lib.DefaultLauncherHelper2;
import com.ixvonix.lib.RipplePreference;

/**
 * The launcher's own settings (opened from the quick-settings panel): the font, setting the
 * launcher as the default home, and removing ads. The rows are in res/xml/launcher_preferences.xml.
 */
public class SettingsActivity extends BaseActivity {

    public static final String KEY_FONT = "pref_font";
    public static final String KEY_SET_DEFAULT = "pref_set_default";
    public static final String KEY_REMOVE_ADS = "pref_remove_ads";
    /** How often the set-as-default row's button flashes while the launcher is not the default. */
    public static final int RIPPLE_COUNT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new LauncherSettingsFragment())
                    .commit();
        }
    }

    @Override
    public String getPageName() {
        return "launcher_settings";
    }

    public static class LauncherSettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.launcher_preferences);

            findPreference(KEY_SET_DEFAULT).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    DefaultLauncherHelper2.setAsDefault(getActivity(), "launcher_settings");
                    return true;
                }
            });
            findPreference(KEY_REMOVE_ADS).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(RemoveAdsActivity.createStartIntent(getActivity(), "launcher_settings"));
                    return true;
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            Context context = getActivity();
            KikaRipplePreference setDefault = (KikaRipplePreference) findPreference(KEY_SET_DEFAULT);
            boolean isDefault = DefaultLauncherChecker.isDefaultLauncher(context,
                    new ComponentName(context, Launcher.class));
            // The row draws the eye (red mark, flashing button) only while another home is default.
            setDefault.setImageVisible(!isDefault);
            if (isDefault) {
                setDefault.stopRipple();
            } else {
                setDefault.startRipple(RIPPLE_COUNT);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            ((KikaRipplePreference) findPreference(KEY_SET_DEFAULT)).stopRipple();
            ((RipplePreference) findPreference(KEY_REMOVE_ADS)).resetPresses();
        }
    }
}
