// Stand-in (see IndicatorController): indicator type 12, a ring of 3 dots.
package com.ixvonix.lib;

public class IndicatorType12Controller extends IndicatorController {
    public IndicatorType12Controller() {
        super(3);
    }
}
