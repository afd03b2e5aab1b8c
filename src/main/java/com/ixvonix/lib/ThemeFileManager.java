package com.ixvonix.lib;

import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;

import java.io.File;

/**
 * Call-theme files on disk: files/incall/themes/<id>/video.mp4 or anim.gif, downloaded from the
 * theme's URLs (video when it has one, else the GIF). One download runs at a time; its listener
 * hears on the main thread until finishDownload or release.
 */
public final class ThemeFileManager {
    private static final ThemeFileManager INSTANCE = new ThemeFileManager();

    public interface DownloadListener {
        void onDownloadFailed(String msg);

        void onDownloadComplete(String msg);

        void onProgress(long totalBytes, long readBytes, int progress);
    }

    private volatile DownloadListener listener;
    private volatile String downloadingId;

    private ThemeFileManager() {
    }

    public static ThemeFileManager getInstance() {
        return INSTANCE;
    }

    private static File themeDir(String id) {
        return new File(LauncherApplication.getAppContext().getFilesDir(), "incall/themes/" + id);
    }

    public String getVideoPath(String id) {
        return new File(themeDir(id), "video.mp4").getPath();
    }

    public String getGifPath(String id) {
        return new File(themeDir(id), "anim.gif").getPath();
    }

    public boolean hasVideoFile(String id) {
        return !TextUtils.isEmpty(id) && new File(getVideoPath(id)).isFile();
    }

    public boolean hasGifFile(String id) {
        return !TextUtils.isEmpty(id) && new File(getGifPath(id)).isFile();
    }

    public boolean isThemeDownloaded(String id) {
        return hasVideoFile(id) || hasGifFile(id);
    }

    /** The file of the ringtone with this key (RingtoneDownloader's). */
    public String getRingPath(String ring) {
        return RingtoneDownloader.getInstance().getFilePath(ring);
    }

    public void download(final ThemeInfo theme, DownloadListener downloadListener) {
        final boolean video = !TextUtils.isEmpty(theme.getVideoUrl());
        final String url = video ? theme.getVideoUrl() : theme.getGifUrl();
        listener = downloadListener;
        final String id = theme.getId();
        downloadingId = id;
        if (TextUtils.isEmpty(url)) {
            deliverFailure(id, "theme " + id + " has no file");
            return;
        }
        final File target = new File(video ? getVideoPath(id) : getGifPath(id));
        InCallApi.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    InCallApi.download(url, target, new InCallApi.Progress() {
                        @Override
                        public void onProgress(final long readBytes, final long totalBytes) {
                            final int percent = totalBytes > 0 ? (int) (readBytes * 100 / totalBytes) : 0;
                            InCallApi.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    DownloadListener l = listenerFor(id);
                                    if (l != null) {
                                        l.onProgress(totalBytes, readBytes, percent);
                                    }
                                }
                            });
                        }
                    });
                    InCallApi.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            DownloadListener l = listenerFor(id);
                            if (l != null) {
                                l.onDownloadComplete(target.getPath());
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(id, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void deliverFailure(final String id, final String msg) {
        InCallApi.runOnMain(new Runnable() {
            @Override
            public void run() {
                // A failure of an earlier download leaves the current one's listener in place.
                DownloadListener l = listenerFor(id);
                if (l != null) {
                    l.onDownloadFailed(msg);
                    finishDownload();
                }
            }
        });
    }

    private DownloadListener listenerFor(String id) {
        return TextUtils.equals(id, downloadingId) || downloadingId == null ? listener : null;
    }

    /** The download's listener hears nothing more. */
    public void finishDownload() {
        downloadingId = null;
        listener = null;
    }

    /** Drops the listener of the screen going away; a running download still completes its file. */
    public void release() {
        finishDownload();
    }
}
