package com.ixvonix.lib;

import java.util.Set;

public class ki2 extends ji2 {
    @w72
    public static final ci2 q(@im2 String value) {
        return new ci2(value);
    }

    @w72
    public static final ci2 s(@im2 String value, ei2 type) {
        return new ci2(value, type);
    }

    @w72
    public static final ci2 r(@im2 String value, Set<? extends ei2> types) {
        return new ci2(value, types);
    }
}
