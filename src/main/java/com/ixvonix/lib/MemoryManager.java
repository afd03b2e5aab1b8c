/*
 * Keeps a process-wide list of memory callbacks and forwards low-memory and trim-memory signals to
 * each one in registration order. Every read or change of the list happens while holding the
 * shared lock, so dispatch and registration never interleave across threads.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class MemoryManager {

    public static final MemoryManager INSTANCE;
    public static final Object lock;
    public static final List<MemoryCallback> callbacks;

    static {
        INSTANCE=new MemoryManager();
        lock = new Object();
        callbacks = new ArrayList<MemoryCallback>();
    }

    public final void dispatchLowMemory() {
        synchronized(MemoryManager.lock) {
            for(Object object : MemoryManager.callbacks) {
                MemoryCallback callback = (MemoryCallback)object;
                callback.onLowMemory();
            }
        }
    }

    /**
     * The level goes unchanged to every callback; callbacks run with the lock held, so one that
     * calls register or unregister from inside this loop changes the list being iterated.
     */
    public final void dispatchTrimMemory(int level) {
        synchronized(MemoryManager.lock) {
            for(Object object : MemoryManager.callbacks) {
                MemoryCallback callback = (MemoryCallback)object;
                callback.onTrimMemory(level);
            }
        }
    }

    /**
     * Registering the same handler twice adds it twice, and each unregister call removes only one
     * occurrence.
     */
    public final void register(@NotNull MemoryCallback handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        synchronized(MemoryManager.lock) {
            MemoryManager.callbacks.add(handler);
        }
    }

    public final void unregister(@NotNull MemoryCallback handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        synchronized(MemoryManager.lock) {
            MemoryManager.callbacks.remove(handler);
        }
    }


    public static abstract interface MemoryCallback {
        public void onLowMemory() ;
        public void onTrimMemory(int level) ;
    }

}
