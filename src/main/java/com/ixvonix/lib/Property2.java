/*
 * Declares a property read from a receiver T and producing R. It combines Kotlin's KProperty with
 * the one-argument UnaryFunction and adds a typed getter view and a delegate lookup.
 */
package com.ixvonix.lib;

import kotlin.reflect.KProperty;

import kotlin.SinceKotlin;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

public interface Property2<T, R> extends KProperty<R>, UnaryFunction<T, R> {
    @NotNull Getter<T, R> asGetter();

    interface Getter<T, R> extends KProperty.Getter<R>, UnaryFunction<T, R> {
    }

    @Nullable @SinceKotlin(version = "1.1") Object delegateOf(T receiver);

    R get(T receiver);

}
