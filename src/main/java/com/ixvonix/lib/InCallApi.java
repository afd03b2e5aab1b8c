package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The call-theme server: base URL, GET of a text answer and download of a file, on a worker
 * thread. The base URL is the property incall.api.base.url when set (a server on this machine),
 * else BASE_URL.
 */
public final class InCallApi {
    public static final String BASE_URL = "https://incall.example/v1/";
    public static final String BASE_URL_PROPERTY = "incall.api.base.url";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private InCallApi() {
    }

    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        return url == null || url.isEmpty() ? BASE_URL : url;
    }

    /** Progress of a file download: bytes read, total (-1 when unknown). */
    public interface Progress {
        void onProgress(long readBytes, long totalBytes);
    }

    static void runInBackground(Runnable task) {
        Thread thread = new Thread(task, "incall-io");
        thread.setDaemon(true);
        thread.start();
    }

    static void runOnMain(Runnable task) {
        MAIN.post(task);
    }

    static String get(String url) throws IOException {
        HttpURLConnection conn = open(url);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out, -1, null);
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /** Writes url to a temporary file beside target, then renames it, so target is whole or absent. */
    static void download(String url, File target, Progress progress) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File tmp = new File(target.getPath() + ".part");
        HttpURLConnection conn = open(url);
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
            copy(in, out, conn.getContentLengthLong(), progress);
        } finally {
            conn.disconnect();
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot write " + target);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return conn;
    }

    private static void copy(InputStream in, OutputStream out, long total, Progress progress) throws IOException {
        byte[] buf = new byte[8192];
        long read = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            read += n;
            if (progress != null) {
                progress.onProgress(read, total);
            }
        }
    }
}
