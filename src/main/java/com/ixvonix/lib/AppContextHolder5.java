/*
 * Holds a process-wide instance and application Context set by init, plus a lazily started
 * background HandlerThread whose Handler is shared by all callers. The instance and the context
 * each have their own lock, so reading one never waits on the other, while the worker uses the
 * class monitor.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class AppContextHolder5 {

    public static AppContextHolder5 instance;

    public static Context appContext;

    public static HandlerThread workerThread;

    public static Handler workerHandler;

    public static final Object instanceLock = new Object();
    public static final Object contextLock = new Object();

    public static Context getAppContext() {
        synchronized (contextLock) {
            return appContext;
        }
    }

    @Nullable
    public static AppContextHolder5 getInstance() {
        synchronized (instanceLock) {
            return instance;
        }
    }

    /**
     * The first call creates and starts the thread and binds a Handler to its Looper, and later
     * calls return that same Handler.
     */
    public static synchronized Handler getWorkerHandler() {
        if (workerThread == null) {
            workerThread = new HandlerThread(AppContextHolder5.class.getSimpleName() + "-Worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }

    public static void init(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new AppContextHolder5();
            }
        }
        synchronized (contextLock) {
            // Only the first non-null context is kept, and later calls never replace it.
            if (appContext == null) {
                appContext = context;
            }
        }
    }
}
