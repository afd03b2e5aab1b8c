/*
 * Declares three empty static methods that only carry annotations, so calling any of them does
 * nothing.
 */
package com.ixvonix.lib;

import kotlin.SinceKotlin;

public final class DeprecatedStubsKt {
    @SinceKotlin(version = "1.1")
    public static void a() {

    }

    @ExperimentalApi
    @SinceKotlin(version = "1.3")
    public static void b() {

    }

    @SinceKotlin(version = "1.1")
    public static void c() {

    }
}
