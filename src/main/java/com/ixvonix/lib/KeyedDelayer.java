package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides a way to track delayed runnables by key. Unlike Handler messages, there can be multiple
 * callbacks with one key. All pending runnables may be cancelled by passing the same key to {@link #cancel(String)}
 */
public final class KeyedDelayer {

    /**
     * Every keyed runnable runs on the main looper, so a slow runnable delays the UI.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Runnable callback = msg.getCallback();
            if (callback != null) {
                callback.run();
                release((KeyToken) msg.obj);
            } else {
                super.handleMessage(msg);
            }
        }
    };
    /**
     * Maps each key to its live token. All access is guarded by synchronizing on this map.
     */
    public static final Map<String, KeyToken> refs = new HashMap<>();

    public static final class KeyToken {

        public final String key;

        public KeyToken(String key) {
            this.key = key;
        }


        public int refCount = 0;
    }

    public static void release(KeyToken token) {
        releaseRef(token);
    }

    public static void cancel(String key) {
        final KeyToken token;
        synchronized (refs) {
            // The token is dropped from the map first, so a later acquire with the same key
            // creates a new token that this cancel does not touch.
            token = refs.remove(key);
        }
        // This return matters: removeCallbacksAndMessages(null) would clear every message on the
        // handler.
        if (token == null) return;
        mainHandler.removeCallbacksAndMessages(token);
    }

    public static void releaseRef(KeyToken token) {
        synchronized (refs) {
            token.refCount--;
            if (token.refCount == 0) {
                final String key = token.key;
                KeyToken ref = refs.remove(key);
                // A cancel followed by a new acquire can leave a newer token under this key. That
                // token is put back so its runnables stay cancellable.
                if (ref != null && ref != token) {
                    refs.put(key, ref);
                }
            }
        }
    }

    public static KeyToken acquire(final String key) {
        synchronized (refs) {
            // Every runnable posted under one key shares one token. Posting twice under "a" gives
            // a single token with refCount 2, and one cancel("a") removes both.
            KeyToken ref = refs.get(key);
            if (ref == null) {
                ref = new KeyToken(key);
                refs.put(key, ref);
            }
            ref.refCount++;
            return ref;
        }
    }

    /**
     * Post a runnable to be executed at a certain delay into the future.
     *
     * <p>
     * The time-base is {@link SystemClock#uptimeMillis}.
     * Time spent in deep sleep will add an additional delay to execution.
     * <p>
     * The runnable will be run on the main thread.
     *
     * @param runnable          to run.
     * @param key               to cancel the operation. empty string to not allow canceling a single runnable
     * @param delayMilliseconds into the future to run the runnable. 0 for immediate
     */
    public static void postKeyed(String key, Runnable runnable, long delayMilliseconds) {
        // An empty key posts without a token, so the runnable cannot be cancelled by key.
        if ("".equals(key)) {
            mainHandler.postDelayed(runnable, delayMilliseconds);
        } else {
            // The time is absolute uptime. For example, an uptime of 10000 plus a delay of 500
            // runs at uptime 10500.
            final long whenMilliseconds = SystemClock.uptimeMillis() + delayMilliseconds;
            final KeyToken token = acquire(key);
            mainHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } finally {
                        release(token);
                    }
                }
            }, token, whenMilliseconds);
        }
    }
}
