/*
 * Callback pair for a result of type T or the Throwable of a failure.
 */
package com.ixvonix.lib;

public interface Callback2<T> {
    void onSuccess(T t);

    void onError(Throwable e);
}
