/*
 * Gives each thread its own new Random, created on that thread's first get().
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

import java.util.Random;

public final class RandomThreadLocal extends ThreadLocal<Random>
{
    @NotNull
    @Override
    public Random initialValue() {
        return new Random();
    }
}
