/*
 * Callback receiving a stream of values through onNext and a failure through onError.
 */
package com.ixvonix.lib;

public interface ValueCallback2<T>{

    void onNext(T value);

    void onError(Throwable error);
}
