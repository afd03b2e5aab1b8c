package com.android.launcher3.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvonix.lib.DisplacementWallpaperManager;

/**
 * Told by the system DownloadManager that a download ended (ACTION_DOWNLOAD_COMPLETE); hands the
 * download's id to DisplacementWallpaperManager.checkDownloadStatus, which ignores ids it did
 * not enqueue.
 */
public class DisplacementDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        if (id != -1L) {
            DisplacementWallpaperManager.instance.checkDownloadStatus(id);
        }
    }
}
