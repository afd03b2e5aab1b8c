/*
 * Keeps one Handler on the main looper, created at class load, so work posted through it runs on
 * the main thread.
 */
package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler
{
    public static Handler handler;
    
    static {
        MainThreadHandler.handler = new Handler(Looper.getMainLooper());
    }
    
    public static Handler getHandler() {
        return MainThreadHandler.handler;
    }
}
