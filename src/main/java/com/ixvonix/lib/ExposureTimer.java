package com.ixvonix.lib;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Counts what stayed on screen long enough. report() hands in the entries visible now; an entry
 * still visible when the window (windowMillis) has passed since it was first seen is delivered to
 * the callback once, in a batch, and then not again until it has left the screen. pause() stops
 * the clock (entries seen before a pause start over), destroy() drops everything.
 */
public class ExposureTimer {
    private final long windowMillis;
    private final Action1<ExposureBatch> callback;
    private final List<ExposureEntry> pending = new ArrayList<>();
    private final List<String> delivered = new ArrayList<>();
    private boolean paused = false;
    private boolean destroyed = false;
    private final Runnable flush = new Runnable() {
        @Override
        public void run() {
            flushDue();
        }
    };

    public ExposureTimer(long windowMillis, @NonNull Action1<ExposureBatch> callback, @Nullable Object tag) {
        this.windowMillis = windowMillis;
        this.callback = callback;
    }

    public synchronized void report(@NonNull ExposureBatch batch) {
        if (paused || destroyed) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        List<String> visible = new ArrayList<>();
        for (ExposureEntry entry : batch.getEntries()) {
            visible.add(entry.id());
            if (!delivered.contains(entry.id()) && indexOf(entry.id()) < 0) {
                entry.firstSeen = now;
                pending.add(entry);
            }
        }
        // What left the screen may be counted again when it comes back.
        delivered.retainAll(visible);
        for (int i = pending.size() - 1; i >= 0; i--) {
            if (!visible.contains(pending.get(i).id())) {
                pending.remove(i);
            }
        }
        scheduleFlush(now);
    }

    /** The next flush runs when the earliest pending entry has been on screen for the window. */
    private void scheduleFlush(long now) {
        HandlerUtils.getHandler().removeCallbacks(flush);
        if (pending.isEmpty()) {
            return;
        }
        long earliest = Long.MAX_VALUE;
        for (ExposureEntry entry : pending) {
            earliest = Math.min(earliest, entry.firstSeen);
        }
        HandlerUtils.getHandler().postDelayed(flush, Math.max(0, earliest + windowMillis - now));
    }

    private int indexOf(String id) {
        for (int i = 0; i < pending.size(); i++) {
            if (pending.get(i).id().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    void flushDue() {
        List<ExposureEntry> due = new ArrayList<>();
        synchronized (this) {
            if (paused || destroyed) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            for (int i = pending.size() - 1; i >= 0; i--) {
                ExposureEntry entry = pending.get(i);
                if (now - entry.firstSeen >= windowMillis) {
                    due.add(0, entry);
                    delivered.add(entry.id());
                    pending.remove(i);
                }
            }
            scheduleFlush(now);
        }
        if (!due.isEmpty()) {
            callback.call(new ExposureBatch(due));
        }
    }

    public synchronized void pause() {
        paused = true;
        pending.clear();
        HandlerUtils.getHandler().removeCallbacks(flush);
    }

    public synchronized void resume() {
        paused = false;
    }

    public synchronized void destroy() {
        destroyed = true;
        pending.clear();
        delivered.clear();
        HandlerUtils.getHandler().removeCallbacks(flush);
    }

    /** The entries visible at one moment. */
    public static class ExposureBatch {
        private final List<ExposureEntry> entries;

        public ExposureBatch(@NonNull List<ExposureEntry> entries) {
            this.entries = entries;
        }

        public List<ExposureEntry> getEntries() {
            return entries;
        }
    }

    /** One item on screen: its position, its key and the key of the list (layout) it is in. */
    public static class ExposureEntry {
        public final int position;
        public final String key;
        /** The same key under the name CategoryFragment reads. */
        public final String itemKey;
        public final String layoutKey;
        long firstSeen;

        public ExposureEntry(int position, String key, String layoutKey) {
            this.position = position;
            this.key = key;
            this.itemKey = key;
            this.layoutKey = layoutKey;
        }

        String id() {
            return layoutKey + "/" + key;
        }
    }
}
