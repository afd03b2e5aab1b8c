/*
 * Property delegate that holds one value and refuses reads until a value has been set. Null counts
 * as unset, so getValue throws IllegalStateException naming the property until setValue stores a
 * non-null value; a later write replaces it.
 */
package com.ixvonix.lib;

import kotlin.reflect.KProperty;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

public final class LateinitProperty<T> implements ReadWriteDelegate<Object, T> {

    public T value;

    @NotNull
    @Override
    public T getValue(@Nullable Object thisRef, @NotNull KProperty<?> property) {
        T result = value;
        if (result == null) {
            throw new IllegalStateException("Property " + property.getName() + " should be "
                    + "initialized before get.");
        }
        return result;
    }

    @Override
    public void setValue(@Nullable Object thisRef, @NotNull KProperty<?> property, @NotNull T value) {
        this.value = value;
    }
}
