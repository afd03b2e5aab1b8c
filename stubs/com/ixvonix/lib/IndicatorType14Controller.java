// Stand-in (see IndicatorController): indicator type 14, a ring of 5 dots.
package com.ixvonix.lib;

public class IndicatorType14Controller extends IndicatorController {
    public IndicatorType14Controller() {
        super(5);
    }
}
