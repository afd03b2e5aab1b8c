package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

/** One shared Handler on the main looper. */
public final class HandlerUtils {
    private static Handler handler;

    private HandlerUtils() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
