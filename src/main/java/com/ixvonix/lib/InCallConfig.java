package com.ixvonix.lib;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Remote switch of the call-screen feature (key "incall_enabled"). Without a remote value the
 * feature is on.
 */
public final class InCallConfig {
    public static final String KEY_ENABLED = "incall_enabled";

    private InCallConfig() {
    }

    public static boolean isEnabled() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        String value = config.getString(KEY_ENABLED);
        return value == null || value.isEmpty() || Boolean.parseBoolean(value);
    }
}
