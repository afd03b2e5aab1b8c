// Stand-in (see IndicatorController): indicator type 3, a ring of 6 dots.
package com.ixvonix.lib;

public class IndicatorType3Controller extends IndicatorController {
    public IndicatorType3Controller() {
        super(6);
    }
}
