/*
 * Serves a per-thread Random from a RandomThreadLocal, so r() hands each calling thread its own
 * instance and threads never share one Random.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Random;

public final class RandomProvider extends ge2
{
    public final RandomThreadLocal threadLocalRandom;
    
    public RandomProvider() {
        this.threadLocalRandom = new RandomThreadLocal();
    }
    
    @NotNull
    @Override
    public Random r() {
        final Object value = this.threadLocalRandom.get();
        Intrinsics.checkNotNullExpressionValue(value, "implStorage.get()");
        return (Random)value;
    }
}
