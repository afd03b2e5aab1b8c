// Stand-in (see IndicatorController): indicator type 7, a ring of 4 dots.
package com.ixvonix.lib;

public class IndicatorType7Controller extends IndicatorController {
    public IndicatorType7Controller() {
        super(4);
    }
}
