package com.android.launcher3;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * The launcher's Application. It holds the process-wide instance that the rest of the app reaches
 * through getInstance(), and one worker thread for background work.
 */
public class LauncherApplication extends Application {

    private static LauncherApplication sInstance;
    private static Handler sWorkerHandler;

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    public static LauncherApplication getGlobalContext() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    /** A handler on the shared worker thread, started on first use. */
    public static synchronized Handler getWorkerHandler() {
        if (sWorkerHandler == null) {
            HandlerThread thread = new HandlerThread("launcher-worker");
            thread.start();
            sWorkerHandler = new Handler(thread.getLooper());
        }
        return sWorkerHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
