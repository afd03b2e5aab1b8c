// Stand-in (see IndicatorController): indicator type 26, a ring of 5 dots.
package com.ixvonix.lib;

public class IndicatorType26Controller extends IndicatorController {
    public IndicatorType26Controller() {
        super(5);
    }
}
