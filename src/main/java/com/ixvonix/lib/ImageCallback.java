package com.ixvonix.lib;

/** Receives a loaded value; returns whether it was used. */
public interface ImageCallback<T> {
    boolean onResult(T value);
}
