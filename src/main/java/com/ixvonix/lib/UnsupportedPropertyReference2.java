/*
 * Static helpers that end every call by throwing UnsupportedOperationException, so getValue never
 * returns normally.
 */
package com.ixvonix.lib;

public final class UnsupportedPropertyReference2 {
    public static final Void getValue() {
        return throwUnsupported();
    }

    public static final Void throwUnsupported() {
        throw new UnsupportedOperationException("Not supported for local property reference.");
    }
}
