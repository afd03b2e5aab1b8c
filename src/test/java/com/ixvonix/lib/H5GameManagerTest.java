package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtetix.lib.game.request.MGRequestManager;
import com.obtetix.lib.game.utils.MGGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** Rules of H5GameManager: list loading and failure, and where a zip game is played from. */
@RunWith(RobolectricTestRunner.class)
public class H5GameManagerTest {
    private GameServer server;
    private H5GameManager manager;
    private final AtomicInteger loaded = new AtomicInteger();
    private final AtomicInteger loading = new AtomicInteger();
    private final H5GameManager.GameListener listener = new H5GameManager.GameListener() {
        @Override
        public void onGamesLoaded() {
            loaded.incrementAndGet();
        }

        @Override
        public void onGamesLoading() {
            loading.incrementAndGet();
        }
    };

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(0);
        System.setProperty(MGRequestManager.BASE_URL_PROPERTY, server.getBaseUrl());
        MGRequestManager.getInstance().setKikaApi(null);
        manager = H5GameManager.getInstance();
        manager.getGameList().clear();
        manager.loading = false;
        manager.addListener(listener);
    }

    @After
    public void tearDown() {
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

    private MGGame loadGame(String name) throws InterruptedException {
        manager.refreshGameList();
        waitFor(() -> loaded.get() > 0);
        for (MGGame game : manager.getGameList()) {
            if (game.getName().equals(name)) {
                return game;
            }
        }
        return null;
    }

    @Test
    public void failedRequestReportsLoadingAndKeepsNoGames() throws Exception {
        server.stop();
        manager.refreshGameList();
        waitFor(() -> loading.get() > 0);
        assertEquals(1, loading.get());
        assertEquals(0, loaded.get());
        assertFalse(manager.hasGames());
        assertFalse(manager.loading);
    }

    @Test
    public void onlineGamePlaysItsUrl() throws Exception {
        MGGame game = loadGame("tap-tiles");
        assertNotNull(game);
        assertEquals(3, manager.getGameList().size());
        assertEquals(game.getUrl(), manager.getGameUrl(game, null));
    }

    @Test
    public void zipGameIsDownloadedUnpackedThenPlayedFromDisk() throws Exception {
        MGGame game = loadGame("number-merge");
        assertNotNull(game);
        File zip = new File(manager.rootDir, "number-merge.zip");
        File entry = new File(manager.rootDir, "number-merge/game/index.html");
        zip.delete();
        entry.delete();

        final AtomicReference<Integer> state = new AtomicReference<>();
        // No zip yet: the download starts and the game plays online meanwhile.
        assertEquals(game.getUrl(), manager.getGameUrl(game, new DownloadTask.DownloadListener() {
            @Override
            public void onStateChanged(int s, Exception exception, DownloadTask task) {
                state.set(s);
            }
        }));
        waitFor(() -> state.get() != null);
        assertEquals(Integer.valueOf(DownloadTask.STATE_DONE), state.get());
        assertTrue(zip.isFile());

        // Zip with the listed MD5 but not unpacked: still online, unpacking on the worker.
        assertEquals(game.getUrl(), manager.getGameUrl(game, null));
        waitFor(entry::isFile);
        assertTrue(entry.isFile());
        assertEquals("file://" + manager.rootDir + File.separator + "number-merge" + File.separator + "game/index.html",
                manager.getGameUrl(game, null));
    }

    @Test
    public void zipWithWrongHashIsDroppedAndFetchedAgain() throws Exception {
        MGGame game = loadGame("number-merge");
        File zip = new File(manager.rootDir, "number-merge.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(new byte[]{1, 2, 3});
        }
        final AtomicReference<Integer> state = new AtomicReference<>();
        assertEquals(game.getUrl(), manager.getGameUrl(game, new DownloadTask.DownloadListener() {
            @Override
            public void onStateChanged(int s, Exception exception, DownloadTask task) {
                state.set(s);
            }
        }));
        waitFor(() -> state.get() != null);
        assertEquals(game.getZipMd5(), FileHasher.md5(zip));
    }

    @Test
    public void zipWithWrongHashDropsTheGameUnpackedFromIt() throws Exception {
        MGGame game = loadGame("number-merge");
        File zip = new File(manager.rootDir, "number-merge.zip");
        File entry = new File(manager.rootDir, "number-merge/game/index.html");
        entry.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(entry)) {
            out.write(new byte[]{1});
        }
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(new byte[]{1, 2, 3});
        }
        final AtomicReference<Integer> state = new AtomicReference<>();
        manager.getGameUrl(game, new DownloadTask.DownloadListener() {
            @Override
            public void onStateChanged(int s, Exception exception, DownloadTask task) {
                state.set(s);
            }
        });
        waitFor(() -> state.get() != null);
        // The fresh zip is unpacked again rather than the old files being played.
        assertEquals(game.getUrl(), manager.getGameUrl(game, null));
        waitFor(entry::isFile);
    }

    @Test
    public void zipNameLeavingTheGameFolderIsNotDownloaded() throws Exception {
        MGGame game = loadGame("number-merge");
        game.name = "../../escape";
        File outside = new File(manager.rootDir, "../../escape.zip");
        assertEquals(game.getUrl(), manager.getGameUrl(game, null));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(outside.exists());
    }
}
