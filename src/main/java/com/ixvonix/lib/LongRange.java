/*
 * Closed range of long values with step 1, built on LongProgressionBase, whose first and last
 * bounds it reads for every query. A range is empty when first exceeds last. All empty ranges
 * compare equal and share the hash -1 whatever their bounds, which keeps equals and hashCode
 * consistent.
 */
package com.ixvonix.lib;

import kotlin.ranges.ClosedRange;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

public final class LongRange extends LongProgressionBase implements ClosedRange<Long> {

    public static final Companion Companion = new Companion();

    @NotNull
    public static final LongRange EMPTY = new LongRange(1L, 0L);

    public LongRange(long start, long endInclusive) {
        super(start, endInclusive, 1L);
    }

    public static final LongRange getEMPTY() {
        return EMPTY;
    }

    @NotNull
    @Override
    public Long getStart() {
        return Long.valueOf(getFirst());
    }

    @NotNull
    @Override
    public Long getEndInclusive() {
        return Long.valueOf(getLast());
    }

    @Override
    public boolean contains(Long value) {
        // Unboxes the argument, so a null value throws NullPointerException.
        return this.containsValue(((Number)value).longValue());
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (other instanceof LongRange) {
            // For example, 5..3 equals 1..0 because both are empty, while 1..3 equals only ranges
            // whose first is 1 and last is 3.
            if (this.isEmpty() && ((LongRange)other).isEmpty()) {
                return true;
            } else {
                return this.getFirst() == ((LongRange)other).getFirst() && this.getLast() == ((LongRange)other).getLast();
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds each bound's high 32 bits into its low ones, then combines them as 31 times first
        // plus last; for 1..2 that gives 31 + 2 = 33.
        return this.isEmpty() ? -1 : (int)(31L * (this.getFirst() ^ this.getFirst() >>> 32) + (this.getLast() ^ this.getLast() >>> 32));
    }

    @Override
    public boolean isEmpty() {
        return this.getFirst() > this.getLast();
    }

    @NotNull
    @Override
    public String toString() {
        // Prints the bounds even when the range is empty, so EMPTY shows as 1..0.
        return this.getFirst() + ".." + this.getLast();
    }

    public boolean containsValue(long value) {
        return this.getFirst() <= value && value <= this.getLast();
    }

    public static final class Companion {

        public Companion() {
        }

        @NotNull
        public final LongRange getEMPTY() {
            return LongRange.getEMPTY();
        }
    }

}
