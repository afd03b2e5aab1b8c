package com.ixvonix.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application context and a main-thread handler. init keeps the application context
 * of the first context passed.
 */
public class AppContextHolder2 {
    private static Context context;
    private static Handler mainHandler;

    public static synchronized void init(Context ctx) {
        if (context == null && ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** The main-thread handler. */
    public static Handler getHandler() {
        return getMainHandler();
    }
}
