package com.android.launcher3.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixvonix.lib.AppGlobals;
import com.ixvonix.lib.GameIntents;
import com.obtetix.lib.game.request.MGRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import gameserver.GameServer;

/** The web game center shows the page it is given in a WebView with JavaScript and DOM storage. */
@RunWith(RobolectricTestRunner.class)
public class WebGameCenterActivityTest {
    private GameServer server;
    private ActivityController<WebGameCenterActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(0);
        System.setProperty(MGRequestManager.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.clearProperty(MGRequestManager.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void loadsFunBoxPage() {
        String url = GameIntents.getFunBoxUrl();
        Intent intent = WebGameCenterActivity.createIntent(AppGlobals.getContext(), url, GameIntents.GameSource.FUN_BOX.getValue());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        controller = Robolectric.buildActivity(WebGameCenterActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebGameCenterActivity.WebGameFragment fragment = (WebGameCenterActivity.WebGameFragment) controller.get().contentFragment;
        assertNotNull(fragment.webView);
        assertEquals(url, shadowOf(fragment.webView).getLastLoadedUrl());
        assertTrue(fragment.webView.getSettings().getJavaScriptEnabled());
        assertTrue(fragment.webView.getSettings().getDomStorageEnabled());
        assertTrue(server.getBaseUrl().startsWith("http://127.0.0.1:"));
        assertTrue(url.startsWith(server.getBaseUrl()));
    }

    @Test
    public void funBoxDetailUrlIsRewrittenToServerPage() {
        Intent intent = WebGameCenterActivity.createIntent(AppGlobals.getContext(), "https://old.example/fb/detail?id=tap-tiles", "fun_box");
        WebGameCenterActivity.rewriteFunBoxUrl(intent);
        assertEquals(server.getBaseUrl() + "funbox/detail?id=tap-tiles", intent.getStringExtra(WebGameCenterActivity.EXTRA_URL));

        Intent other = WebGameCenterActivity.createIntent(AppGlobals.getContext(), "https://old.example/fb/detail?id=1", "search");
        WebGameCenterActivity.rewriteFunBoxUrl(other);
        assertEquals("https://old.example/fb/detail?id=1", other.getStringExtra(WebGameCenterActivity.EXTRA_URL));
        assertEquals("tap-tiles", GameIntents.getGameName(server.getBaseUrl() + "funbox/detail?id=tap-tiles"));
        assertEquals("color-match", GameIntents.getGameName(server.getBaseUrl() + "games/color-match/index.html"));
    }
}
