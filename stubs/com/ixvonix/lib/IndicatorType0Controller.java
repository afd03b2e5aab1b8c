// Stand-in (see IndicatorController): indicator type 0, a ring of 3 dots.
package com.ixvonix.lib;

public class IndicatorType0Controller extends IndicatorController {
    public IndicatorType0Controller() {
        super(3);
    }
}
