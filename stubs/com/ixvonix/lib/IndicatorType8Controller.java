// Stand-in (see IndicatorController): indicator type 8, a ring of 5 dots.
package com.ixvonix.lib;

public class IndicatorType8Controller extends IndicatorController {
    public IndicatorType8Controller() {
        super(5);
    }
}
