/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). There is no
 * network: every load in the stand-in ends on the main looper about 100 ms later with a plain
 * placeholder ad, or, when a test set an error code with setTestLoadError, with onError.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public final class AudienceNetworkAds {

    /** How long a stand-in load takes before its listener hears the result. */
    static final long LOAD_DELAY_MS = 100;

    private static volatile int testLoadError;

    private AudienceNetworkAds() {
    }

    /** Nothing to start: the stand-in has no SDK process and no network. */
    public static void initialize(Context context) {
    }

    /**
     * For tests: with a non-zero code, every load started afterwards calls
     * onError(ad, new AdError(errorCode, message)) instead of loading. 0 (the default) lets loads
     * succeed again.
     */
    public static void setTestLoadError(int errorCode) {
        testLoadError = errorCode;
    }

    /** The error a load started now must report, or null when it succeeds. */
    static AdError loadError() {
        int code = testLoadError;
        if (code == 0) {
            return null;
        }
        return new AdError(code, "Stand-in load failure (error code " + code + ")");
    }

    /**
     * Posts task on handler once view is attached to a window (at once if it already is). Returns
     * the attach listener still waiting, or null, so the caller can remove it.
     */
    static View.OnAttachStateChangeListener whenAttached(View view, final Handler handler,
                                                          final Runnable task) {
        if (view.isAttachedToWindow()) {
            handler.post(task);
            return null;
        }
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                handler.post(task);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        view.addOnAttachStateChangeListener(listener);
        return listener;
    }
}
