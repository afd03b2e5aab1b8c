package com.android.launcher3.game.cmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.launcher3.game.cmgame.js.RewardVideoJs;
import com.ixvonix.lib.NetworkEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The game page's RewardVideo bridge calls, made as the page would, reach the stand-in ads. */
@RunWith(RobolectricTestRunner.class)
public class CMGameActivityTest {

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // The ad stand-ins answer after a short delay on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CMGameActivity start(boolean openAd) {
        Intent intent = CMGameActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(),
                "tap-tiles", "Tap Tiles", "http://127.0.0.1:1/games/tap-tiles/index.html", null, openAd);
        return Robolectric.buildActivity(CMGameActivity.class, intent).setup().get();
    }

    @Test
    public void rewardVideoCallPlaysVideoAndReportsReward() throws Exception {
        final CMGameActivity activity = start(false);
        waitFor(() -> NetworkEngine.getInstance().isRewardedLoaded(activity));
        ShadowWebView shadow = shadowOf(activity.webView);
        ((RewardVideoJs) shadow.getJavascriptInterface("RewardVideo")).startRewardVideo();
        waitFor(() -> shadow.getLastEvaluatedJavascript() != null);
        assertEquals("onRewardVideoResult(true)", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void openGameAdShowsOnlyWhenAllowedAndIsReported() throws Exception {
        final CMGameActivity allowed = start(true);
        waitFor(() -> allowed.interstitialAd.isLoaded());
        ((RewardVideoJs) shadowOf(allowed.webView).getJavascriptInterface("RewardVideo")).showOpenGameAd();
        waitFor(() -> allowed.openAdShowed);
        assertTrue(shadowOf(allowed).getResultIntent().getBooleanExtra("RESULT_DATA_KEY_OPEN_AD_SHOWED", false));

        final CMGameActivity notAllowed = start(false);
        waitFor(() -> notAllowed.interstitialAd.isLoaded());
        ((RewardVideoJs) shadowOf(notAllowed.webView).getJavascriptInterface("RewardVideo")).showOpenGameAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notAllowed.interstitialAd.isLoaded());
        assertEquals(false, shadowOf(notAllowed).getResultIntent().getBooleanExtra("RESULT_DATA_KEY_OPEN_AD_SHOWED", true));
    }
}
