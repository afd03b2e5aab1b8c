/*
 * Runnable that reads WebView's default user agent for the given context and stores it on the
 * client; any exception is logged, and the client's user agent is left unchanged.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;

public final class UserAgentInitializer implements Runnable {

    public final Context context;

    public final AdNetworkClient client;

    public UserAgentInitializer(AdNetworkClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            AdNetworkClient.setUserAgent(client, WebSettings.getDefaultUserAgent(context));
        } catch (Exception e) {
            Log.e(AdNetworkClient.getTag(), "init user agent exception: " + e.toString());
        }
    }
}
