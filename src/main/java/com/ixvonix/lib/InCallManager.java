package com.ixvonix.lib;

import android.content.Context;

import com.android.launcher3.LauncherApplication;

/** The user's call-screen switch, the ringtone chosen for it and the theme picked for preview. */
public final class InCallManager {
    private static final String KEY_ENABLED = "key_incall_enabled";
    private static final String KEY_RINGTONE = "key_ringtone";
    private static final InCallManager INSTANCE = new InCallManager();

    private InCallManager() {
    }

    public static InCallManager getInstance() {
        return INSTANCE;
    }

    /** On until the user turns it off on the after-call screen. */
    public boolean isEnabled(Context context) {
        return PrefUtils.getBoolean(context, true, KEY_ENABLED);
    }

    public void setEnabled(Context context, boolean enabled) {
        PrefUtils.putBoolean(context, enabled, KEY_ENABLED);
    }

    public void setCurrentTheme(ThemeInfo theme) {
        ThemeManager.getInstance().setCurrentTheme(theme);
    }

    public void setRingtoneKey(String key) {
        PrefUtils.putString(LauncherApplication.getAppContext(), key, KEY_RINGTONE);
    }

    /** "" until a ringtone is set. */
    public String getRingtoneKey() {
        return PrefUtils.getString(LauncherApplication.getAppContext(), "", KEY_RINGTONE);
    }
}
