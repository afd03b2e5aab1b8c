package com.ixvonix.lib;

import java.util.concurrent.TimeUnit;

/**
 * How the user came to the home screen: by unlocking the device (USER_PRESENT) or by the home
 * key / launcher icon (CLICK_ICON). The greeting shows again for a type only when more than its
 * interval has passed since that type's last launch; the interval is remote config's greeting
 * interval.
 */
public enum LaunchType {
    USER_PRESENT,
    CLICK_ICON;

    public long getIntervalMs() {
        return TimeUnit.SECONDS.toMillis(RemoteConfigManager.getInstance().getShowGreetingIntervalSec());
    }
}
