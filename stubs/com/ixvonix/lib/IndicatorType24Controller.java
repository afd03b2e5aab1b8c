// Stand-in (see IndicatorController): indicator type 24, a ring of 3 dots.
package com.ixvonix.lib;

public class IndicatorType24Controller extends IndicatorController {
    public IndicatorType24Controller() {
        super(3);
    }
}
