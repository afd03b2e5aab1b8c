// Stand-in (see IndicatorController): indicator type 13, a ring of 4 dots.
package com.ixvonix.lib;

public class IndicatorType13Controller extends IndicatorController {
    public IndicatorType13Controller() {
        super(4);
    }
}
