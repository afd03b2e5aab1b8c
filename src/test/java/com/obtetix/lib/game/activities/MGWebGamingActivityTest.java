package com.obtetix.lib.game.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AppGlobals;
import com.ixvonix.lib.H5GameManager;
import com.obtetix.lib.game.request.MGRequestManager;
import com.obtetix.lib.game.utils.MGGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * The game screen loads the game's URL; the page's reward call plays the rewarded video; the
 * more-games bar slides in and opens another game.
 */
@RunWith(RobolectricTestRunner.class)
public class MGWebGamingActivityTest {
    private GameServer server;
    private ActivityController<MGWebGamingActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(0);
        System.setProperty(MGRequestManager.BASE_URL_PROPERTY, server.getBaseUrl());
        MGRequestManager.getInstance().setKikaApi(null);
        H5GameManager.getInstance().getGameList().clear();
        H5GameManager.getInstance().loading = false;
        // AppGlobals keeps the first test's application: this test's one starts the games
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.clearProperty(MGRequestManager.BASE_URL_PROPERTY);
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MGGame game(String name, String url) {
        MGGame game = new MGGame();
        game.name = name;
        game.url = url;
        return game;
    }

    @Test
    public void loadsGameUrlAndRewardCallPlaysRewardedVideo() throws Exception {
        String url = server.getBaseUrl() + "games/tap-tiles/index.html";
        Intent intent = MGWebGamingActivity.createGameIntentWithFlag(AppGlobals.getContext(), game("tap-tiles", url), false);
        controller = Robolectric.buildActivity(MGWebGamingActivity.class, intent).setup();
        MGWebGamingActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.mg_web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());

        // The rewarded video requested in onCreate arrives from the stand-in after its delay.
        waitFor(() -> com.ixvonix.lib.NetworkEngine.getInstance().isRewardedLoaded(activity));
        Object bridge = shadow.getJavascriptInterface("kikagame");
        assertNotNull(bridge);
        ((MGWebGamingActivity.WebAppInterface) bridge).handleReward();
        waitFor(() -> shadow.getLastEvaluatedJavascript() != null);
        assertEquals("javascript:onReward(true)", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void rewardCallWithoutLoadedVideoReportsNoReward() throws Exception {
        String url = server.getBaseUrl() + "games/color-match/index.html";
        Intent intent = MGWebGamingActivity.createGameIntentWithFlag(AppGlobals.getContext(), game("color-match", url), false);
        controller = Robolectric.buildActivity(MGWebGamingActivity.class, intent).setup();
        MGWebGamingActivity activity = controller.get();
        ShadowWebView shadow = shadowOf((WebView) activity.findViewById(R.id.mg_web_view));
        // Asked before the stand-in's load delay has passed: nothing to show, so the page hears false.
        ((MGWebGamingActivity.WebAppInterface) shadow.getJavascriptInterface("kikagame")).handleReward();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onReward(false)", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void moreGamesBarSlidesInBelowTheButtonsAndOpensAnotherGame() throws Exception {
        String url = server.getBaseUrl() + "games/tap-tiles/index.html";
        H5GameManager.getInstance().getGameList().add(game("tap-tiles", url));
        H5GameManager.getInstance().getGameList().add(game("color-match", server.getBaseUrl() + "games/color-match/index.html"));
        Intent intent = MGWebGamingActivity.createGameIntentWithFlag(AppGlobals.getContext(), game("tap-tiles", url), false);
        controller = Robolectric.buildActivity(MGWebGamingActivity.class, intent).setup();
        MGWebGamingActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View bar = (View) activity.moreGameButton.getParent();
        // hidden under the buttons' bar, then resting below it
        assertEquals(bar.getBottom() - activity.gameList.getHeight(), activity.slideHeader.getTop());
        activity.moreGameButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(bar.getBottom(), activity.slideHeader.getTop());
        assertEquals(View.VISIBLE, activity.maskView.getVisibility());

        activity.gameList.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("color-match", ((MGGame) started.getSerializableExtra("game")).getName());
    }
}
