/*
 * Iterates a long progression from first toward last by step, keeping the value to return next and
 * a hasNext flag that is set in the constructor. nextLong returns the current value and advances,
 * and it clears the flag once last has been returned.
 */
package com.ixvonix.lib;

import kotlin.collections.LongIterator;

import java.util.NoSuchElementException;

/**
 * An iterator over a progression of values of type `Long`.
 * @property step the number by which the value is incremented on each step.
 */
public final class LongRangeIterator extends LongIterator {
    public boolean hasNext;
    public final long last;
    public long next;
    public final long step;

    public final long getStep() {
        return this.step;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    public LongRangeIterator(long first, long last, long step) {
        this.step = step;
        this.last = last;
        boolean notEmpty = true;
        // A non-positive step counts down, so the range is empty when first is below last; a
        // positive step is empty when first exceeds last.
        if (getStep() <= 0) {
            if (first < last) {
                notEmpty = false;
            }
        } else if (first > last) {
            notEmpty = false;
        }
        this.hasNext = notEmpty;
        // An empty range starts at last with hasNext false, so the first nextLong call throws.
        this.next = this.hasNext ? first : this.last;
    }

    @Override
    public long nextLong() {
        long value = this.next;
        // Termination relies on next equalling last exactly, so last must be reachable from first
        // in whole steps; for example 1 to 5 by 2 yields 1, 3, 5.
        if (value == this.last) {
            if (this.hasNext) {
                this.hasNext = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next += getStep();
        }
        return value;
    }
}
