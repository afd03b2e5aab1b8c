// Stand-in (see IndicatorController): indicator type 1, a ring of 4 dots.
package com.ixvonix.lib;

public class IndicatorType1Controller extends IndicatorController {
    public IndicatorType1Controller() {
        super(4);
    }
}
