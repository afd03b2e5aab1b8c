// Stand-in (see IndicatorController): indicator type 15, a ring of 6 dots.
package com.ixvonix.lib;

public class IndicatorType15Controller extends IndicatorController {
    public IndicatorType15Controller() {
        super(6);
    }
}
