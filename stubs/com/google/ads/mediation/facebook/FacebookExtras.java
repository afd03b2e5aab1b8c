/*
 * Stand-in for the AdMob Facebook mediation adapter (com.google.ads.mediation.facebook, not
 * served). Builds the extras Bundle the app adds to an AdMob request for FacebookAdapter.
 */
package com.google.ads.mediation.facebook;

import android.os.Bundle;

public class FacebookExtras {

    private static final String NATIVE_BANNER = "native_banner";

    private boolean nativeBanner;

    public FacebookExtras setNativeBanner(boolean nativeBanner) {
        this.nativeBanner = nativeBanner;
        return this;
    }

    public Bundle build() {
        Bundle extras = new Bundle();
        extras.putBoolean(NATIVE_BANNER, nativeBanner);
        return extras;
    }
}
