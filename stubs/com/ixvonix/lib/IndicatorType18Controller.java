// Stand-in (see IndicatorController): indicator type 18, a ring of 3 dots.
package com.ixvonix.lib;

public class IndicatorType18Controller extends IndicatorController {
    public IndicatorType18Controller() {
        super(3);
    }
}
