package com.ixvonix.lib;

public final class TimeMeasure {

    public static final long measureNanos(@im2 BlockFunction<x02> block) {
        dc2.q(block, "block");
        long start = System.nanoTime();
        block.invoke();
        return System.nanoTime() - start;
    }

    /**
     * The wall clock can be changed while the block runs, so this result can jump or go negative.
     * measureNanos does not have that problem.
     */
    public static final long measureMillis(@im2 BlockFunction<x02> block) {
        dc2.q(block, "block");
        long start = System.currentTimeMillis();
        block.invoke();
        return System.currentTimeMillis() - start;
    }

}
