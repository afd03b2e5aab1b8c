/*
 * Yields longs from first toward last, moving by step each time, and stops after returning the
 * value equal to last. The constructor decides up front whether anything is left, and nextLong
 * then advances or finishes.
 */
package com.ixvonix.lib;

import kotlin.collections.LongIterator;

import kotlin.SinceKotlin;

import java.util.NoSuchElementException;

/**
 * An iterator over a progression of long values.
 */
@ExperimentalApi
@SinceKotlin(version = "1.3")
public final class LongProgressionIterator extends LongIterator {
    public final long finalElement;
    public boolean hasNext;
    /** The number by which the value is incremented on each step. */
    public final long step;
    public long next;

    public LongProgressionIterator(long first, long last, long step) {
        this.finalElement = last;
        int comparison = LongComparisons.compare(first, last);
        // With a positive step the range is non-empty when the comparison is at or below zero,
        // otherwise at or above it; for first 5, last 1, step 1 it starts empty with next parked
        // on last.
        hasNext = step > 0L ? comparison <= 0 : comparison >= 0;
        this.step = LongValue.of(step);
        this.next = !hasNext ? this.finalElement : first;
    }

    @Override
    public long nextLong() {
        long value = this.next;
        if (value == finalElement) {
            // Meeting the final element with hasNext already cleared means the range is spent, so
            // it throws.
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            hasNext = false;
        } else {
            this.next = LongValue.of(step + value);
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    public LongProgressionIterator(long first, long last, long step, ConstructorMarker marker) {
        this(first, last, step);
    }
}
