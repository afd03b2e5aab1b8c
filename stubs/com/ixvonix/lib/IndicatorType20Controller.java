// Stand-in (see IndicatorController): indicator type 20, a ring of 5 dots.
package com.ixvonix.lib;

public class IndicatorType20Controller extends IndicatorController {
    public IndicatorType20Controller() {
        super(5);
    }
}
