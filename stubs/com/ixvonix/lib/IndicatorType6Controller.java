// Stand-in (see IndicatorController): indicator type 6, a ring of 3 dots.
package com.ixvonix.lib;

public class IndicatorType6Controller extends IndicatorController {
    public IndicatorType6Controller() {
        super(3);
    }
}
