// Stand-in (see IndicatorController): indicator type 11, a ring of 8 dots.
package com.ixvonix.lib;

public class IndicatorType11Controller extends IndicatorController {
    public IndicatorType11Controller() {
        super(8);
    }
}
