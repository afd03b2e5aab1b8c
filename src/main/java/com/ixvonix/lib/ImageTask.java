package com.ixvonix.lib;

/** A value that is ready now (isDone, get) or is handed to a callback later. */
public interface ImageTask<T> {
    boolean isDone();

    T get();

    void getLater(ImageCallback<T> callback);
}
