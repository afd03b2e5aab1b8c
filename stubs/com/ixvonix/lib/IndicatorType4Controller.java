// Stand-in (see IndicatorController): indicator type 4, a ring of 7 dots.
package com.ixvonix.lib;

public class IndicatorType4Controller extends IndicatorController {
    public IndicatorType4Controller() {
        super(7);
    }
}
