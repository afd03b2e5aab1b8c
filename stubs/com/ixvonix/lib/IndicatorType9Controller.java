// Stand-in (see IndicatorController): indicator type 9, a ring of 6 dots.
package com.ixvonix.lib;

public class IndicatorType9Controller extends IndicatorController {
    public IndicatorType9Controller() {
        super(6);
    }
}
