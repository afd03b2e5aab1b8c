/*
 * Lets page JavaScript drive banner, interstitial, opening and reward-video ads in CMGameActivity.
 * Each @JavascriptInterface method logs its name, then forwards to the same-named activity method
 * through a weak reference. The bridge therefore does not keep the activity alive, and a call that
 * arrives after the activity has been collected does nothing.
 */
package com.android.launcher3.game.cmgame.js;

import androidx.annotation.NonNull;

import android.webkit.JavascriptInterface;

import com.android.launcher3.game.cmgame.CMGameActivity;
import com.ixvonix.lib.Logger;

import java.lang.ref.WeakReference;

public class RewardVideoJs {
    public static final String LOG_TAG = "RewardVideoJsInterface";
    /**
     * Set once by the constructor. get() returns null after the activity has been
     * garbage-collected, and each method checks for that before forwarding.
     */
    public WeakReference<CMGameActivity> activityRef;

    /***************************javascript interface begin***********************************/
    @JavascriptInterface
    public void hideBanner() {
        Logger.d(LOG_TAG, "hideBanner");
        // WebView calls these methods on its own background thread rather than the main thread,
        // and the activity method runs on that same thread.
        CMGameActivity activity = activityRef.get();
        if (activity != null) {
            activity.hideBanner();
        }
    }

    @JavascriptInterface
    public void showBanner() {
        Logger.d(LOG_TAG, "showBanner");
        CMGameActivity activity = activityRef.get();
        if (activity != null) {
            activity.showBanner();
        }
    }

    @JavascriptInterface
    public void showInteractionAd() {
        Logger.d(LOG_TAG, "showInteractionAd");
        CMGameActivity activity = activityRef.get();
        if (activity != null) {
            activity.showInteractionAd();
        }
    }

    @JavascriptInterface
    public void showOpenGameAd() {
        Logger.d(LOG_TAG, "showOpenGameAd");
        CMGameActivity activity = activityRef.get();
        if (activity != null) {
            activity.showOpenGameAd();
        }
    }

    @JavascriptInterface
    public void startRewardVideo() {
        Logger.d(LOG_TAG, "startRewardVideo");
        CMGameActivity activity = activityRef.get();
        if (activity != null) {
           activity.startRewardVideo();
        }
    }
    /***************************javascript interface end***********************************/

    public RewardVideoJs(@NonNull CMGameActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static String getInterfaceName() {
        return "RewardVideo";
    }
}
