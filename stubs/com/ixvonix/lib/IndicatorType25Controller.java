// Stand-in (see IndicatorController): indicator type 25, a ring of 4 dots.
package com.ixvonix.lib;

public class IndicatorType25Controller extends IndicatorController {
    public IndicatorType25Controller() {
        super(4);
    }
}
