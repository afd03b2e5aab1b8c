package com.ixvonix.lib;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Values of the app's remote flags.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** Whether set-as-default prompts show the "system cleaned" view instead of the settings guide (remote flag, off by default). */
    public static boolean isNewSetAsDefaultFlowEnabled() {
        return "true".equals(getValue("new_set_as_default_flow"));
    }

    /** The flag's remote value; a flag with no value stands for itself, so its key is returned. */
    public static String getValue(String key) {
        String value = FirebaseRemoteConfig.getInstance().getString(key);
        return TextUtils.isEmpty(value) ? key : value;
    }
}
