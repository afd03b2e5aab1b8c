package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public interface ve2<T extends Comparable<? super T>> {

    final class a {
        /**
         * True when value lies between c() and d(), with both ends included.
         */
        public static <T extends Comparable<? super T>> boolean a(ve2<T> range, @NotNull T value) {
            Intrinsics.checkNotNullParameter(value, "value");
            return value.compareTo(range.c()) >= 0 && value.compareTo(range.d()) <= 0;
        }

        public static <T extends Comparable<? super T>> boolean b(ve2<T> range) {
            // A range counts as empty when c() compares greater than d().
            return range.c().compareTo(range.d()) > 0;
        }
    }

    boolean contains(@NotNull T value);

    @NotNull
    T d();

    @NotNull
    T c();

    boolean isEmpty();
}
