/*
 * Times one run of a block: each method reads a clock, invokes the block, and returns the elapsed
 * difference. measureNanos uses System.nanoTime and measureMillis uses System.currentTimeMillis.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TimeMeasure {

    public static final long measureNanos(@NotNull BlockFunction<x02> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        long start = System.nanoTime();
        block.invoke();
        return System.nanoTime() - start;
    }

    public static final long measureMillis(@NotNull BlockFunction<x02> block) {
        // A null block throws here, before the clock is read. The wall clock can be adjusted while
        // the block runs.
        Intrinsics.checkNotNullParameter(block, "block");
        long start = System.currentTimeMillis();
        block.invoke();
        return System.currentTimeMillis() - start;
    }

}
