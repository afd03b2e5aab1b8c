package com.ixvonix.lib;

import android.os.Environment;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;

import java.io.File;

/** Ringtone files: <ringtone folder>/<key>.<extension of its URL>, downloaded from the item's URL. */
public final class RingtoneDownloader {
    private static final RingtoneDownloader INSTANCE = new RingtoneDownloader();

    public interface DownloadCallback {
        void onSuccess(String url);

        void onProgress(long currentBytes, long totalBytes, int percent);

        void onFailure(String error);
    }

    private RingtoneDownloader() {
    }

    public static RingtoneDownloader getInstance() {
        return INSTANCE;
    }

    /** The app's ringtone folder on shared storage (readable by the media store), else its files folder. */
    private static File ringDir() {
        File dir = LauncherApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_RINGTONES);
        return dir != null ? dir : new File(LauncherApplication.getAppContext().getFilesDir(), "incall/rings");
    }

    /** The downloaded file of key, or where a download of key would go (key.mp3) when none is there. */
    public String getFilePath(String key) {
        File[] files = ringDir().listFiles();
        if (files != null && !TextUtils.isEmpty(key)) {
            for (File f : files) {
                String fileName = f.getName();
                if (fileName.startsWith(key + ".") && !fileName.endsWith(".part")) {
                    return f.getPath();
                }
            }
        }
        return new File(ringDir(), key + ".mp3").getPath();
    }

    public boolean isDownloaded(String key) {
        return !TextUtils.isEmpty(key) && new File(getFilePath(key)).isFile();
    }

    public void download(final RingtoneItem item, final DownloadCallback callback) {
        final String url = item.getUrl();
        String name = url.substring(url.lastIndexOf('/') + 1);
        int queryStart = name.indexOf('?');
        if (queryStart >= 0) {
            name = name.substring(0, queryStart);
        }
        int dot = name.lastIndexOf('.');
        final File target = new File(ringDir(), item.getKey() + (dot >= 0 ? name.substring(dot) : ".mp3"));
        InCallApi.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    InCallApi.download(url, target, new InCallApi.Progress() {
                        @Override
                        public void onProgress(final long readBytes, final long totalBytes) {
                            InCallApi.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(readBytes, totalBytes,
                                            totalBytes > 0 ? (int) (readBytes * 100 / totalBytes) : 0);
                                }
                            });
                        }
                    });
                    InCallApi.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(url);
                        }
                    });
                } catch (final Exception e) {
                    InCallApi.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }
}
