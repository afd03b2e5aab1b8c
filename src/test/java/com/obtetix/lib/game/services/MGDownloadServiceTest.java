package com.obtetix.lib.game.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvonix.lib.AppGlobals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import gameserver.GameServer;

/** The download service fetches a game zip from the stand-in server and broadcasts its progress. */
@RunWith(RobolectricTestRunner.class)
public class MGDownloadServiceTest {
    private GameServer server;
    private ServiceController<MGDownloadService> controller;
    private final List<Intent> received = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(0);
        LocalBroadcastManager.getInstance(AppGlobals.getContext())
                .registerReceiver(receiver, new IntentFilter(MGDownloadService.ACTION_DOWNLOAD));
        controller = Robolectric.buildService(MGDownloadService.class).create();
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(AppGlobals.getContext()).unregisterReceiver(receiver);
        controller.destroy();
        server.stop();
    }

    private Intent last() {
        return received.isEmpty() ? null : received.get(received.size() - 1);
    }

    private void waitForProgress(int progress) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent last = last();
            if (last != null && last.getIntExtra("progress", -1) >= progress) {
                return;
            }
            Thread.sleep(10);
        }
    }

    private Intent startIntent(String url, String path) {
        Intent intent = new Intent(AppGlobals.getContext(), MGDownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("localPath", path);
        return intent;
    }

    @Test
    public void downloadsZipAndReportsProgress() throws Exception {
        File target = new File(AppGlobals.getContext().getFilesDir(), "dl/number-merge.zip");
        String url = server.getBaseUrl() + "games/number-merge.zip";
        controller.withIntent(startIntent(url, target.getAbsolutePath())).startCommand(0, 1);
        waitForProgress(100);

        Intent first = received.get(0);
        assertEquals(url, first.getStringExtra("url"));
        assertEquals(0, first.getIntExtra("progress", -1));
        Intent last = last();
        assertEquals(100, last.getIntExtra("progress", -1));
        assertEquals(0, last.getIntExtra("code", -1)); // STATUS_DOWNLOADING all the way to 100
        assertTrue(target.isFile());
        try (ZipFile zip = new ZipFile(target)) {
            assertTrue(zip.getEntry("game/index.html") != null);
        }
    }

    @Test
    public void missingFileAndBadUrlReportFailure() throws Exception {
        File target = new File(AppGlobals.getContext().getFilesDir(), "dl/none.zip");
        controller.withIntent(startIntent(server.getBaseUrl() + "games/none.zip", target.getAbsolutePath())).startCommand(0, 1);
        waitForProgress(100);
        assertEquals(1, last().getIntExtra("code", -1)); // STATUS_FAILED for HTTP 404
        received.clear();
        controller.withIntent(startIntent("ftp://127.0.0.1/x.zip", target.getAbsolutePath())).startCommand(0, 2);
        waitForProgress(100);
        assertEquals(1, last().getIntExtra("code", -1));
        assertEquals(100, last().getIntExtra("progress", -1));
    }
}
