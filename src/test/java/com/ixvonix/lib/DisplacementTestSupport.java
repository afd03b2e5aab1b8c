package com.ixvonix.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.obtetix.lib.kika.request.KikaApi;
import com.obtetix.lib.kika.request.RequestManager;

import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import storeserver.StoreServer;

/**
 * What the displacement wallpaper tests share: the store stand-in as the app's server, a fresh
 * DisplacementWallpaperManager (it is a process-wide object), and the host's part of the system
 * DownloadManager (Robolectric's records requests but downloads nothing): fetching each enqueued
 * URL to its destination and broadcasting ACTION_DOWNLOAD_COMPLETE, as the system does.
 */
public final class DisplacementTestSupport {
    public final Context app;
    public final StoreServer server;

    public DisplacementTestSupport(Context app) throws Exception {
        this.app = app;
        server = StoreServer.start(0);
        System.setProperty(RequestManager.BASE_URL_PROPERTY, server.getBaseUrl());
        RequestManager.getInstance().init(app);
        // As Retrofit does on a device, results are delivered on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        RequestManager.getInstance().setKikaApi(new Retrofit.Builder()
                .baseUrl(RequestManager.getApiUrl())
                .client(RequestManager.getInstance().getHttpClient())
                .addConverterFactory(LoganSquareConverterFactory.create())
                .callbackExecutor(main::post)
                .build().create(KikaApi.class));
        resetManager(app);
    }

    public void stop() {
        RequestManager.getInstance().setKikaApi(null);
        System.clearProperty(RequestManager.BASE_URL_PROPERTY);
        server.stop();
    }

    /** Forgets the catalogs, downloads and listeners of an earlier test; opens this test's database. */
    static void resetManager(Context app) throws Exception {
        Class<?> c = DisplacementWallpaperManager.class;
        DisplacementWallpaperManager.instance.resetAdPending();
        for (String name : new String[]{"localCatalog", "remoteCatalog"}) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field loading = c.getDeclaredField("loading");
        loading.setAccessible(true);
        loading.setBoolean(null, false);
        for (String name : new String[]{"pendingDownloads", "listeners", "idListeners"}) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            Object v = f.get(null);
            if (v instanceof Map) {
                ((Map<?, ?>) v).clear();
            } else {
                ((Collection<?>) v).clear();
            }
        }
        if (DisplacementWallpaperHelper.databaseHelper != null) {
            DisplacementWallpaperHelper.databaseHelper.close();
        }
        DisplacementWallpaperHelper.initDatabase(app);
    }

    /** Asks for the online list as a wallpaper page does, and waits until the server's list is in. */
    public void loadCatalog() throws Exception {
        DisplacementWallpaperManager.instance.getRemoteWallpapers(true);
        waitFor(() -> DisplacementWallpaperManager.instance.getWallpaper("aurora-3d") != null);
    }

    /**
     * Ends every download still pending with the system DownloadManager: fetched to its
     * destination and marked successful, or (success false) marked failed; each end is broadcast.
     * Returns how many ended.
     */
    public int finishDownloads(boolean success) throws Exception {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        int ended = 0;
        for (long id = 0; id <= shadow.getRequestCount() + 1; id++) {
            DownloadManager.Request request = shadow.getRequest(id);
            if (request == null) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest sr = shadowOf(request);
            if (sr.getStatus() == DownloadManager.STATUS_SUCCESSFUL || sr.getStatus() == DownloadManager.STATUS_FAILED) {
                continue;
            }
            if (success) {
                HttpURLConnection connection = (HttpURLConnection) new URL(sr.getUri().toString()).openConnection();
                File dest = new File(sr.getDestination().getPath());
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                    in.transferTo(out);
                }
                sr.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } else {
                sr.setStatus(DownloadManager.STATUS_FAILED);
            }
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            ended++;
        }
        return ended;
    }

    /** Runs the main looper (its clock too) until the condition holds; 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
