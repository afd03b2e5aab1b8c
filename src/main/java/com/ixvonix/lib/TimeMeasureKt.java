/*
 * Runs a block between taking a mark from a Clock and reading that mark. measureTime returns the
 * reading alone; measureTimedValue returns it together with the block's result in a TimedValue.
 * The two overloads without a clock use Clock.DefaultClock.INSTANCE. The Intrinsics checks throw
 * if a clock or block is null.
 */
package com.ixvonix.lib;

import kotlin.time.TimedValue;

import kotlin.Unit;

import kotlin.SinceKotlin;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TimeMeasureKt {
    @SinceKotlin(version = "1.3")
    @ExperimentalApi
    public static final double measureTime(@NotNull Clock clock, @NotNull BlockFunction<Unit> block) {
        Intrinsics.checkNotNullParameter(clock, "$this$measureTime");
        Intrinsics.checkNotNullParameter(block, "block");
        Expression mark = clock.getMark();
        // The mark is taken before block.i() runs and read only after it returns, so the block
        // falls between the two.
        block.i();
        return mark.a();
    }

    @SinceKotlin(version = "1.3")
    @ExperimentalApi
    @NotNull
    public static final <T> TimedValue<T> measureTimedValue(@NotNull Clock clock, @NotNull BlockFunction<? extends T> block) {
        Intrinsics.checkNotNullParameter(clock, "$this$measureTimedValue");
        Intrinsics.checkNotNullParameter(block, "block");
        Expression mark = clock.getMark();
        // Java evaluates constructor arguments left to right, so block.i() finishes before
        // mark.a() is read.
        return new TimedValue<>(block.i(), mark.a(), null);
    }

    @SinceKotlin(version = "1.3")
    @ExperimentalApi
    public static final double measureTime(@NotNull BlockFunction<Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        Expression mark = Clock.DefaultClock.INSTANCE.getMark();
        block.i();
        return mark.a();
    }

    @SinceKotlin(version = "1.3")
    @ExperimentalApi
    @NotNull
    public static final <T> TimedValue<T> measureTimedValue(@NotNull BlockFunction<? extends T> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        Expression mark = Clock.DefaultClock.INSTANCE.getMark();
        return new TimedValue<>(block.i(), mark.a(), null);
    }
}
