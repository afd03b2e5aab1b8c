package com.ixvonix.lib;

import android.os.Build;

/** Which platform APIs the device has. */
public final class ApiCompat {

    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private ApiCompat() {
    }
}
