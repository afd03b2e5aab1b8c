// Stand-in (see IndicatorController): indicator type 16, a ring of 7 dots.
package com.ixvonix.lib;

public class IndicatorType16Controller extends IndicatorController {
    public IndicatorType16Controller() {
        super(7);
    }
}
