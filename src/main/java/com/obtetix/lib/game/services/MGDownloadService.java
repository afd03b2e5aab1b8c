/*
 * Downloads URLs to local files one at a time on a background HandlerThread and reports progress
 * as local broadcasts. startDownload and stopDownload send intents to onStartCommand, which either
 * queues a message for the URL, dropping a still-waiting one for the same URL, or clears the queue
 * and stops the service. handleMessage runs downloadFile on the worker thread, which streams the
 * body to the path and sends ACTION_DOWNLOAD intents carrying url, code, progress 0 to 100 and
 * message. onCreate builds the thread, handler, client and broadcast manager before any intent is
 * handled.
 */
package com.obtetix.lib.game.services;

import androidx.annotation.Nullable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.ixvonix.lib.AppGlobals;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MGDownloadService extends Service implements Handler.Callback {
    /**
     * Values of the broadcast's code extra: DOWNLOADING while data arrives, FAILED for a bad URL
     * or non-200 status, ERROR when an IOException occurs; there is no separate completion status.
     */
    public final int STATUS_DOWNLOADING = 0;
    public final int STATUS_FAILED = 1;
    public final int STATUS_ERROR = 2;
    public final int MSG_DOWNLOAD = 111;
    public static final String ACTION_DOWNLOAD = "DownloadServiceAction";

    public LocalBroadcastManager broadcastManager;

    public HandlerThread handlerThread;
    public Handler handler;
    public OkHttpClient httpClient;

    private void downloadFile(String url, String localPath) {
        // Anything other than an http or https URL, empty or null included, gets one FAILED
        // broadcast at progress 100.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            broadcastProgress(url, 100, STATUS_FAILED, "url不合法");
            return;
        }

        Request request = new Request.Builder().url(url).build();
        Response response = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            response = httpClient.newCall(request).execute();
            // Every status other than 200, 206 and 304 included, is reported as FAILED along with
            // the code.
            if (response.code() != 200) {
                broadcastProgress(url, 100, STATUS_FAILED, "下载失败" + "code:" + response.code());
                return;
            }

            byte[] buf = new byte[2048];
            int len = 0;
            is = response.body().byteStream();
            // contentLength is -1 when the server gives none, and then progress stays 0 for every
            // chunk; otherwise, for example, 1,024 of 4,096 bytes gives 0.25 and progress 25.
            float total = response.body().contentLength();
            float sum = 0;
            File fileSave = new File(localPath);
            // Creates missing parent directories; an existing file is truncated when
            // FileOutputStream opens it.
            if (!fileSave.getParentFile().exists()) {
                fileSave.getParentFile().mkdirs();
            }
            if (!fileSave.exists()) {
                fileSave.createNewFile();
            }
            fos = new FileOutputStream(fileSave);
            broadcastProgress(url, 0, STATUS_DOWNLOADING, "下载中");
            // One broadcast per read of up to 2,048 bytes, so a large file sends many.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                float progress = total > 0 ? sum / total : 0;
                broadcastProgress(url, (int) (progress * 100), STATUS_DOWNLOADING, "下载中");
            }
            fos.flush();
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            broadcastProgress(url, 100, STATUS_ERROR, e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }

    private void broadcastProgress(String url, int progress, int status, String msg) {
        Intent broadCastIntent = new Intent(ACTION_DOWNLOAD);
        broadCastIntent.putExtra("url", url);
        broadCastIntent.putExtra("code", status);
        broadCastIntent.putExtra("progress", progress);
        broadCastIntent.putExtra("message", msg);
        broadcastManager.sendBroadcast(broadCastIntent);
    }

    /**
     * The service queues the request; sending the same URL again while the earlier one still waits
     * replaces it.
     */
    public static void startDownload(Context context, String uri, String targetPath) {
        Intent intent = new Intent(context, MGDownloadService.class);
        intent.putExtra("url", uri);
        intent.putExtra("localPath", targetPath);

        context.startService(intent);
    }

    public static void stopDownload(Context context) {
        Intent intent = new Intent(context, MGDownloadService.class);
        intent.putExtra("action", "stop");

        context.startService(intent);
    }


    @Override
    public boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        String url = bundle.getString("url");
        String localPath = bundle.getString("localPath");
        downloadFile(url, localPath);
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handlerThread = new HandlerThread("IntentService[" + MGDownloadService.class.getName() +  "]");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);

        broadcastManager = LocalBroadcastManager.getInstance(AppGlobals.getContext());

        httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Clears waiting downloads and quits the worker looper; a download already running
        // finishes before the thread ends.
        if (intent.hasExtra("action") && intent.getStringExtra("action").equals("stop")) {
            handler.removeCallbacksAndMessages(null);
            handlerThread.quit();
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        String url = intent.getStringExtra("url");
        String localPath = intent.getStringExtra("localPath");

        // Intents lacking either extra are ignored without a broadcast.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath)) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Messages carry the interned URL as obj because removeMessages matches obj by identity,
        // so equal URLs from separate intents find each other.
        handler.removeMessages(MSG_DOWNLOAD, url.intern());

        Message msg = Message.obtain();
        msg.what = MSG_DOWNLOAD;
        msg.obj = url.intern();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("localPath", localPath);
        msg.setData(bundle);

        handler.sendMessage(msg);

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
