// Stand-in (see IndicatorController): indicator type 21, a ring of 6 dots.
package com.ixvonix.lib;

public class IndicatorType21Controller extends IndicatorController {
    public IndicatorType21Controller() {
        super(6);
    }
}
