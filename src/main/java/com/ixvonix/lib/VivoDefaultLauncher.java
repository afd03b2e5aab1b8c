package com.ixvonix.lib;

import android.provider.Settings;

import androidx.annotation.NonNull;

/** On Vivo phones the home app is chosen on the default-apps screen; the home settings come second. */
public class VivoDefaultLauncher extends GenericDefaultLauncher {

    public static final VivoDefaultLauncher INSTANCE = new VivoDefaultLauncher();

    @NonNull
    @Override
    protected String[] settingsActions() {
        return new String[]{Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, Settings.ACTION_HOME_SETTINGS};
    }
}
