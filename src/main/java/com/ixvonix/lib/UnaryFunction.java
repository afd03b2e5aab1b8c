/*
 * A function that takes one argument of type P1 and returns R.
 */
package com.ixvonix.lib;

public interface UnaryFunction<P1, R> extends Function<R>{

    R invoke(P1 p1);

}
