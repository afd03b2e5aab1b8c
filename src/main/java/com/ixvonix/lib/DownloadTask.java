package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL to a file on a background thread. The body goes to path + ".tmp" and is
 * renamed when complete. The listener hears, on the main thread, STATE_DONE (100) with no error, or
 * STATE_FAILED with the error.
 */
public class DownloadTask implements Runnable {
    public static final int STATE_DONE = 100;
    public static final int STATE_FAILED = -1;

    public interface DownloadListener {
        /** Called once when the task ends; by default hands over to onDownloadFinished. */
        default void onStateChanged(int state, Exception exception, DownloadTask task) {
            onDownloadFinished(state, exception, task);
        }

        default void onDownloadFinished(int code, Exception error, DownloadTask task) {
        }
    }

    private String url;
    private String path;
    private DownloadListener listener;

    public DownloadTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public DownloadTask setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public void start() {
        Thread thread = new Thread(this, "DownloadTask");
        thread.start();
    }

    @Override
    public void run() {
        Exception error = null;
        try {
            download();
        } catch (Exception e) {
            error = e;
        }
        final Exception result = error;
        final DownloadListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onStateChanged(result == null ? STATE_DONE : STATE_FAILED, result, DownloadTask.this);
                }
            });
        }
    }

    private void download() throws IOException {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(path + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            connection.disconnect();
        }
        if (target.exists()) {
            target.delete();
        }
        if (!tmp.renameTo(target)) {
            throw new IOException("Cannot move download to " + path);
        }
    }
}
