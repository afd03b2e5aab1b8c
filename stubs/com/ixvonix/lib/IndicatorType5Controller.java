// Stand-in (see IndicatorController): indicator type 5, a ring of 8 dots.
package com.ixvonix.lib;

public class IndicatorType5Controller extends IndicatorController {
    public IndicatorType5Controller() {
        super(8);
    }
}
