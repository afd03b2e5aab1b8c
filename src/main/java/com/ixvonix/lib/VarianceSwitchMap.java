/*
 * Table indexed by hg2 ordinal that gives INVARIANT, IN and OUT the keys 1, 2 and 3 for switch
 * cases; any other slot stays 0.
 */
package com.ixvonix.lib;

public final class VarianceSwitchMap {
    public static final int[] $SwitchMap$com$ixvonix$lib$hg2 = new int[hg2.values().length];

    static {
        $SwitchMap$com$ixvonix$lib$hg2[hg2.INVARIANT.ordinal()] = 1;
        $SwitchMap$com$ixvonix$lib$hg2[hg2.IN.ordinal()] = 2;
        $SwitchMap$com$ixvonix$lib$hg2[hg2.OUT.ordinal()] = 3;
    }
}
