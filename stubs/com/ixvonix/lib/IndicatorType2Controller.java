// Stand-in (see IndicatorController): indicator type 2, a ring of 5 dots.
package com.ixvonix.lib;

public class IndicatorType2Controller extends IndicatorController {
    public IndicatorType2Controller() {
        super(5);
    }
}
