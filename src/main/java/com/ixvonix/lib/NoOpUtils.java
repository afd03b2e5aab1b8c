/*
 * Holds one static method whose body is empty, so calling it has no effect.
 */
package com.ixvonix.lib;

public final class NoOpUtils {
    public static void noOp() {
    }
}
