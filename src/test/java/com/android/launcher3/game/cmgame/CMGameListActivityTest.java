package com.android.launcher3.game.cmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.CMGameManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** The CM game grid lists the stand-in gateway's games and a tap opens the game page. */
@RunWith(RobolectricTestRunner.class)
public class CMGameListActivityTest {
    private GameServer server;
    private ActivityController<CMGameListActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(0);
        System.setProperty(CMGameManager.BASE_URL_PROPERTY, server.getCmBaseUrl());
        // The manager's state is static and outlives one test.
        CMGameManager.getGameListOf(CMGameManager.INSTANCE).clear();
        CMGameManager.setGameListLoadingOf(CMGameManager.INSTANCE, false);
        CMGameManager.setTokenLoadingOf(CMGameManager.INSTANCE, false);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.clearProperty(CMGameManager.BASE_URL_PROPERTY);
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView laidOutList(CMGameListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_game_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void listsServerGamesAndTapOpensGamePage() throws Exception {
        controller = Robolectric.buildActivity(CMGameListActivity.class).setup();
        CMGameListActivity activity = controller.get();
        final RecyclerView list = activity.findViewById(R.id.rv_game_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && !"0".equals(CMGameManager.getUid()));
        assertEquals(3, list.getAdapter().getItemCount());
        // The signed token request was accepted: the gateway's uid and game token are stored.
        assertNotEquals("0", CMGameManager.getUid());
        assertNotEquals("", CMGameManager.getGameToken());

        laidOutList(activity);
        View first = list.getChildAt(0);
        assertEquals("Tap Tiles", ((TextView) first.findViewById(R.id.tv_game_name)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_game_players)).getText().toString().endsWith("playing"));
        first.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CMGameActivity.class.getName(), started.getComponent().getClassName());
        String url = server.getBaseUrl() + "games/tap-tiles/index.html";
        assertEquals(url, started.getStringExtra("url"));

        CMGameActivity game = Robolectric.buildActivity(CMGameActivity.class, started).setup().get();
        assertEquals(url, shadowOf(game.webView).getLastLoadedUrl());
        assertNotNull(shadowOf(game.webView).getJavascriptInterface("GameJs"));
        assertNotNull(shadowOf(game.webView).getJavascriptInterface("RewardVideo"));
        // The spinner covers the page until it has loaded.
        assertEquals(View.VISIBLE, game.loadingView.getVisibility());
        shadowOf(game.webView).getWebViewClient().onPageFinished(game.webView, url);
        assertEquals(View.GONE, game.loadingView.getVisibility());
    }

    @Test
    public void cachedListIsShownWhenTheServerIsGone() throws Exception {
        controller = Robolectric.buildActivity(CMGameListActivity.class).setup();
        final RecyclerView list = controller.get().findViewById(R.id.rv_game_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        controller.pause().stop().destroy();

        // A new screen in a fresh process state: the list comes from the cache file written above.
        server.stop();
        CMGameManager.getGameListOf(CMGameManager.INSTANCE).clear();
        controller = Robolectric.buildActivity(CMGameListActivity.class).setup();
        final RecyclerView again = controller.get().findViewById(R.id.rv_game_list);
        waitFor(() -> again.getAdapter().getItemCount() == 3);
        assertEquals(3, again.getAdapter().getItemCount());
    }

    @Test
    public void errorAnswerLeavesListEmptyAndNoToken() throws Exception {
        // Every call gets the server's error answer (an unknown path): no list, no token.
        System.setProperty(CMGameManager.BASE_URL_PROPERTY, server.getCmBaseUrl() + "/wrong");
        controller = Robolectric.buildActivity(CMGameListActivity.class).setup();
        final RecyclerView list = controller.get().findViewById(R.id.rv_game_list);
        waitFor(() -> !CMGameManager.isTokenLoadingOf(CMGameManager.INSTANCE)
                && !CMGameManager.isGameListLoadingOf(CMGameManager.INSTANCE));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0", CMGameManager.getUid());
    }
}
