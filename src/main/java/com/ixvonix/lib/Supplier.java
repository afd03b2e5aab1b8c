/*
 * Single-method interface that yields a value of type T from a no-argument get().
 */
package com.ixvonix.lib;

public interface Supplier<T>
{
    T get();
}
