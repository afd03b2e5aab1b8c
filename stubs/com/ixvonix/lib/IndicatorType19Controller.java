// Stand-in (see IndicatorController): indicator type 19, a ring of 4 dots.
package com.ixvonix.lib;

public class IndicatorType19Controller extends IndicatorController {
    public IndicatorType19Controller() {
        super(4);
    }
}
