package com.ixvonix.lib;

import android.os.Looper;

/**
 * Static assertions about the calling thread. They only throw while
 * {@link BuildConfig#DEBUG} is set.
 */
public class ThreadChecks {

    /**
     * Throws an {@link IllegalStateException} if the caller is on the main thread.
     */
    public static void assertNotOnMainThread() {
        // A thread without a Looper has a null myLooper, so it never counts as the main thread.
        if (BuildConfig.DEBUG && isOnLooper(Looper.getMainLooper())) {
            throw new IllegalStateException();
        }
    }

    public static void assertOnMainThread() {
        if (BuildConfig.DEBUG && !isOnLooper(Looper.getMainLooper())) {
            throw new IllegalStateException();
        }
    }

    public static void assertOnBackgroundThread() {
        // Throws on any thread except the one running the app model's worker Looper.
        if (BuildConfig.DEBUG && !isOnLooper(AppModel.getWorkerLooper())) {
            throw new IllegalStateException();
        }
    }

    public static boolean isOnLooper(Looper looper) {
        return Looper.myLooper() == looper;
    }
}
