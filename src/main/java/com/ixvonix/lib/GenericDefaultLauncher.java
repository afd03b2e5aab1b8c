package com.ixvonix.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;

/**
 * Opens the settings screen where the home app is chosen: the first of its settings actions this
 * device answers. Makers whose screen is elsewhere extend it with their own order.
 */
public class GenericDefaultLauncher {

    public static final GenericDefaultLauncher INSTANCE = new GenericDefaultLauncher();

    /** The settings actions tried, in order. */
    @NonNull
    protected String[] settingsActions() {
        return new String[]{Settings.ACTION_HOME_SETTINGS, Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS};
    }

    /** Opens the first settings screen that resolves; false when none does. */
    public boolean openHomeSettings(@NonNull Context context) {
        for (String action : settingsActions()) {
            Intent intent = new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException | SecurityException e) {
                    Logger.error("DefaultLauncher", "cannot open " + action, e);
                }
            }
        }
        return false;
    }
}
