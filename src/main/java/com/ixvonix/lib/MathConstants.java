/*
 * Holds double values for pi and Euler's number; two empty static methods carry only a
 * SinceVersion annotation with version "1.2".
 */
package com.ixvonix.lib;

public final class MathConstants extends MathHelpers {
    public static final double PI = 3.141592653589793;
    public static final double E = 2.718281828459045;

    @SinceVersion(
            version = "1.2"
    )
    public static void eAnnotations() {
    }

    @SinceVersion(
            version = "1.2"
    )
    public static void piAnnotations() {
    }
}
