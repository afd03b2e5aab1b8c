/*
 * Interface for a readable property that is also a no-argument function, exposing its value
 * through get, an optional delegate object and a getter-typed factory.
 */
package com.ixvonix.lib;

import kotlin.reflect.KProperty;

import kotlin.jvm.functions.Function0;

import kotlin.SinceKotlin;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

public interface PropertyGetter<R> extends KProperty<R>, Function0<R> {

    public interface PropertyGetterFactory<R> extends KProperty.Getter<R>, Function0<R> {
    }

    @NotNull
    PropertyGetterFactory<R> getFactory();

    @Nullable
    @SinceKotlin(version = "1.1")
    Object getDelegate();

    R get();
}
