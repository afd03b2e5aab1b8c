/*
 * Wraps a caller-supplied java.util.Random and hands it back from r(); the constructor throws if
 * impl is null, so the field is never null.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Random;

/**
 * Wrapper over a [java.util.Random] instance.
 */
public final class JavaRandom extends ge2 {
    @NotNull
    public final Random random;

    public JavaRandom(@NotNull Random impl) {

        Intrinsics.checkNotNullParameter(impl, "impl");
        this.random = impl;
    }

    @Override
    @NotNull
    public Random r() {
        return random;
    }

}
