/*
 * Declares a two-argument function that maps P1 and P2 to a result of type R.
 */
package com.ixvonix.lib;

public interface BinarySupplier<P1, P2, R> extends py1<R> {

    R apply(P1 p1, P2 p2);
}
