package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener every interval (in seconds) on the main thread, from start until stop.
 */
public final class RefreshTimer {
    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (listener != null) {
                listener.onRefresh();
            }
            handler.postDelayed(this, intervalMillis);
        }
    };

    public RefreshTimer(Long intervalSeconds) {
        this.intervalMillis = intervalSeconds * 1000L;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The first refresh comes one interval after start; a second start does not add another. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, intervalMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public interface Listener {
        void onRefresh();
    }
}
