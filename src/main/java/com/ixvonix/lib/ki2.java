/*
 * Static factories that each build a ci2 from a string, optionally with one ei2 or a set of ei2
 * values passed to its constructor.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

public class ki2 extends ji2 {
    @w72
    public static final ci2 q(@NotNull String value) {
        return new ci2(value);
    }

    @w72
    public static final ci2 s(@NotNull String value, ei2 type) {
        return new ci2(value, type);
    }

    @w72
    public static final ci2 r(@NotNull String value, Set<? extends ei2> types) {
        return new ci2(value, types);
    }
}
