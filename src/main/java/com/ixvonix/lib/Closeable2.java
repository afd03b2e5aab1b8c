package com.ixvonix.lib;

/** Something that holds results until it is closed. */
public interface Closeable2 {
    void close();
}
