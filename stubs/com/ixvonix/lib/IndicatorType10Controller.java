// Stand-in (see IndicatorController): indicator type 10, a ring of 7 dots.
package com.ixvonix.lib;

public class IndicatorType10Controller extends IndicatorController {
    public IndicatorType10Controller() {
        super(7);
    }
}
