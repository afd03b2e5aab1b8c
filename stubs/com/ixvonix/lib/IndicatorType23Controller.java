// Stand-in (see IndicatorController): indicator type 23, a ring of 8 dots.
package com.ixvonix.lib;

public class IndicatorType23Controller extends IndicatorController {
    public IndicatorType23Controller() {
        super(8);
    }
}
