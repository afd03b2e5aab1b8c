/*
 * Kotlin property type whose value R is read from two arguments of types D and E, with a nullable
 * read and a getter view.
 */
package com.ixvonix.lib;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

public interface TripleFunction<D, E, R> extends KProperty<R>, BinarySupplier<D, E, R> {
    @CanBeNull
    @SinceVersion(version = "1.1")
    Object getOrNull(D first, E second);

    R get(D first, E second);

    @NotNull
    TripleFunction.TripleFunctionCallback<D, E, R> asCallback();

    public interface TripleFunctionCallback<D, E, R> extends KProperty.Getter<R>, BinarySupplier<D, E, R> {
    }
}
