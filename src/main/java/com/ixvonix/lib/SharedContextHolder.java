/*
 * Process-wide holder whose init creates the single instance once and keeps the first context
 * given. Later calls never replace it, and getAppContext returns null before any init.
 */
package com.ixvonix.lib;

import android.content.Context;

public class SharedContextHolder {
    public static SharedContextHolder instance;
    public static Context appContext;

    public static final Object instanceLock = new Object();
    public static final Object contextLock = new Object();

    public static Context getAppContext()
    {
        synchronized (contextLock) {
            return appContext;
        }
    }

    public static void init(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new SharedContextHolder();
            }
        }

        // A separate lock from the one for the instance, so the first non-null context is stored
        // exactly once even with concurrent calls.
        synchronized (contextLock) {
            if (appContext == null) {
                appContext = context;
            }
        }
    }
}
