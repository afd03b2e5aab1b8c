/*
 * Holds process-wide statics: a lazily created AppGlobals singleton, the first application context
 * passed to init, a main-thread Handler and a Handler on one background HandlerThread. getContext
 * returns null until init has run, while the two handlers are created on first request. The
 * instance and the context are each guarded by their own lock, and the handler getters synchronize
 * on the class instead.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class AppGlobals {

    public static final Object INSTANCE_LOCK = new Object();
    public static final Object CONTEXT_LOCK = new Object();

    public static AppGlobals instance;
    public static Context appContext;

    public static Handler mainHandler;
    public static Handler workerHandler;
    public static HandlerThread workerThread;

    /**
     * Создаёт синглтон и запоминает первый переданный context.
     */
    public static void init(Context applicationContext) {
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new AppGlobals();
            }
        }

        synchronized (CONTEXT_LOCK) {
            if (appContext == null) {
                appContext = applicationContext;
            }
        }

        // Forwarded on every call, unlike the fields above, which keep only the first value they
        // receive.
        AppContextHolder2.init(applicationContext);
    }

    /**
     * Возвращает базовый application context.
     */
    public static Context getContext() {
        synchronized (CONTEXT_LOCK) {
            return appContext;
        }
    }

    /**
     * Синглтон AppGlobals.
     */
    @Nullable
    public static AppGlobals getInstance() {
        synchronized (INSTANCE_LOCK) {
            return instance;
        }
    }

    /**
     * UI-хэндлер — главный поток.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Хэндлер рабочего HandlerThread.
     */
    public static synchronized Handler getWorkerHandler() {
        if (workerThread == null) {
            workerThread = new HandlerThread("MGApp-Worker");
            workerThread.start();
            // Created after start() because getLooper waits for the started thread's looper; the
            // thread is made once and reused by every later call.
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }

    // =======================
    // Вспомогательные методы
    // =======================

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(@Nullable Runnable r) {
        if (r == null) return;
        // Runs inline when already on the main looper, so a caller there sees the work done before
        // returning; from any other thread it is queued instead.
        if (isMainThread()) r.run();
        else getMainHandler().post(r);
    }
}
