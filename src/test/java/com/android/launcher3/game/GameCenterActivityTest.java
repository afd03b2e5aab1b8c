package com.android.launcher3.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.H5GameManager;
import com.obtetix.lib.game.activities.MGWebGamingActivity;
import com.obtetix.lib.game.request.MGRequestManager;
import com.obtetix.lib.game.utils.MGGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** The game center lists the stand-in server's games and a tap opens the game screen. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {
    private GameServer server;
    private ActivityController<GameCenterActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(0);
        System.setProperty(MGRequestManager.BASE_URL_PROPERTY, server.getBaseUrl());
        // The singletons outlive one test: drop the API built for an earlier server and old games.
        MGRequestManager.getInstance().setKikaApi(null);
        H5GameManager.getInstance().getGameList().clear();
        H5GameManager.getInstance().loading = false;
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
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsServerGamesAndTapOpensGame() throws Exception {
        controller = Robolectric.buildActivity(GameCenterActivity.class).setup();
        GameCenterActivity activity = controller.get();
        final RecyclerView list = activity.findViewById(R.id.mg_game_list);
        assertNotNull(list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mg_empty_container).getVisibility());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.getChildCount() > 0);
        list.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MGWebGamingActivity.class.getName(), started.getComponent().getClassName());
        MGGame game = (MGGame) started.getSerializableExtra("game");
        assertEquals("tap-tiles", game.getName());
        assertEquals(server.getBaseUrl() + "games/tap-tiles/index.html", game.getUrl());
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsTheGames() throws Exception {
        server.stop();
        controller = Robolectric.buildActivity(GameCenterActivity.class).setup();
        GameCenterActivity activity = controller.get();
        final View emptyLayout = activity.findViewById(R.id.empty_layout_empty);
        waitFor(() -> emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, emptyLayout.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mg_empty_container).getVisibility());

        // The server is back (on a new port): retry shows progress and loads the list.
        server = GameServer.start(0);
        System.setProperty(MGRequestManager.BASE_URL_PROPERTY, server.getBaseUrl());
        MGRequestManager.getInstance().setKikaApi(null);
        activity.findViewById(R.id.empty_btn_empty).performClick();
        assertEquals(View.GONE, emptyLayout.getVisibility());
        final RecyclerView list = activity.findViewById(R.id.mg_game_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aClosedGameCenterNoLongerHearsTheGameList() {
        controller = Robolectric.buildActivity(GameCenterActivity.class).setup();
        GameCenterActivity closed = controller.get();
        controller.pause().stop().destroy();
        controller = null;
        for (WeakReference<H5GameManager.GameListener> reference : H5GameManager.getInstance().listeners) {
            assertNotSame(closed, reference.get());
        }
    }
}
