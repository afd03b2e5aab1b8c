/*
 * Closed range from start to endInclusive over any Comparable type, with contains and isEmpty
 * taken from ClosedRange's default implementations. A value is inside when start <= value <=
 * endInclusive, and the range is empty when start compares greater than endInclusive.
 */
package com.ixvonix.lib;

import kotlin.ranges.ClosedRange;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class ComparableRange<T extends Comparable<? super T>> implements ClosedRange<T> {
    @NotNull
    @Override
    public T getStart() {
        return start;
    }

    @NotNull
    public final T start;

    @NotNull
    public final T endInclusive;

    @Override
    public boolean contains(@NotNull T value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        return ClosedRange.DefaultImpls.contains(this, value);
    }

    @Override
    @NotNull
    public T getEndInclusive() {
        return this.endInclusive;
    }

    @Override
    public boolean equals(@MaybeNull Object o) {
        if (o instanceof ComparableRange) {
            if (this.isEmpty() && ((ComparableRange) o).isEmpty()) {
                return true;
            }

            ComparableRange other = (ComparableRange) o;
            if (Intrinsics.areEqual(this.getStart(), other.getStart()) && Intrinsics.areEqual(this.getEndInclusive(), other.getEndInclusive())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Empty ranges share -1 to stay consistent with equals; for 1..3 over Integer this gives
        // 31 * 1 + 3 = 34.
        return this.isEmpty() ? -1 : 31 * this.getStart().hashCode() + this.getEndInclusive().hashCode();
    }

    @Override
    public boolean isEmpty() {
        return ClosedRange.DefaultImpls.isEmpty(this);
    }

    @NotNull
    @Override
    public String toString() {
        return (new StringBuilder()).append(this.getStart()).append("..").append(this.getEndInclusive()).toString();
    }

    public ComparableRange(@NotNull T start, @NotNull T endInclusive) {
        Intrinsics.checkParameterIsNotNull(start, "start");
        Intrinsics.checkParameterIsNotNull(endInclusive, "endInclusive");
        this.start = start;
        this.endInclusive = endInclusive;
    }
}
