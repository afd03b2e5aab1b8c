/*
 * Hands each thread one reusable scratch path and one scratch rectangle, held through soft
 * references so memory pressure can reclaim them. An acquire call creates and caches a new object
 * when none exists or the old one was collected.
 */
package com.ixvonix.lib;

import java.lang.ref.SoftReference;

public class ThreadLocalScratch {
    public static final ThreadLocal<SoftReference<ScratchPath>> pathCache;
    public static final ThreadLocal<SoftReference<ScratchRect>> rectCache;

    static {
        pathCache = new ThreadLocal<>();
        rectCache = new ThreadLocal<>();
    }

    public static ScratchPath acquirePath() {
        SoftReference<ScratchPath> cachedPath = pathCache.get();
        // Two calls on one thread return the same object unless it was collected in between, so a
        // caller must finish with it before code it calls acquires again.
        ScratchPath scratchPath = (cachedPath == null) ? null : cachedPath.get();
        if (scratchPath == null) {
            scratchPath = new ScratchPath();
            pathCache.set(new SoftReference<>(scratchPath));
        }
        return scratchPath;
    }

    public static ScratchRect acquireRect() {
        SoftReference<ScratchRect> cachedRect = rectCache.get();
        ScratchRect scratchRect = (cachedRect == null) ? null : cachedRect.get();
        if (scratchRect == null) {
            scratchRect = new ScratchRect();
            rectCache.set(new SoftReference<>(scratchRect));
        }
        return scratchRect;
    }
}
