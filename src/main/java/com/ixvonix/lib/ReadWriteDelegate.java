/*
 * Generic read/write property delegate: getValue and setValue receive the owning object and the
 * Kotlin property being accessed.
 */
package com.ixvonix.lib;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

public interface ReadWriteDelegate<R, T> {
   T getValue(R thisRef, @NotNull KProperty<?> property);

   void setValue(R thisRef, @NotNull KProperty<?> property, T value);
}
