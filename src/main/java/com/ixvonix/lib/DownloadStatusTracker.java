package com.ixvonix.lib;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import java.util.concurrent.Callable;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the system DownloadManager how one of its downloads ended (DownloadManager.STATUS_*). The
 * query runs on the io scheduler; the answer comes back on the main thread. A download the
 * manager no longer knows is an error.
 */
public final class DownloadStatusTracker {

    public interface DownloadStatusCallback<T> {
        void onSuccess(T status);

        void onError(Throwable error);
    }

    private DownloadStatusTracker() {
    }

    public static void queryStatus(final Context context, final long downloadId,
            final DownloadStatusCallback<Integer> callback) {
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
                if (cursor == null) {
                    throw new IllegalStateException("No answer for download " + downloadId);
                }
                try {
                    if (!cursor.moveToFirst()) {
                        throw new IllegalStateException("Unknown download " + downloadId);
                    }
                    return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                } finally {
                    cursor.close();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer status) {
                        if (callback != null) {
                            callback.onSuccess(status);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }
}
