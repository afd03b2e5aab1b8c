package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public interface ve2<T extends Comparable<? super T>> {

    final class a {
        /**
         * True when value lies between getStart() and getEndInclusive(), with both ends included.
         */
        public static <T extends Comparable<? super T>> boolean contains(ve2<T> range, @NotNull T value) {
            Intrinsics.checkNotNullParameter(value, "value");
            return value.compareTo(range.getStart()) >= 0 && value.compareTo(range.getEndInclusive()) <= 0;
        }

        public static <T extends Comparable<? super T>> boolean isEmpty(ve2<T> range) {
            // A range counts as empty when getStart() compares greater than getEndInclusive().
            return range.getStart().compareTo(range.getEndInclusive()) > 0;
        }
    }

    boolean contains(@NotNull T value);

    @NotNull
    T getEndInclusive();

    @NotNull
    T getStart();

    boolean isEmpty();
}
