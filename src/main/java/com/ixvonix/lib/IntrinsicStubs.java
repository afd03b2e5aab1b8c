/*
 * Declares two hooks over a PropertyGetter: intrinsicCheck always throws Kotlin's
 * NotImplementedError, and intrinsicCheckAnnotations has an empty body.
 */
package com.ixvonix.lib;

import kotlin.SinceKotlin;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.NotNull;

public final class IntrinsicStubs {
    public static final boolean intrinsicCheck(@NotNull @ParamMarker PropertyGetter<?> property) {
        throw new NotImplementedError("Implementation is intrinsic");
    }

    @SinceKotlin(version = "1.2")
    @IntrinsicOnly
    public static void intrinsicCheckAnnotations(PropertyGetter property) {
    }
}
