// Stand-in (see IndicatorController): indicator type 17, a ring of 8 dots.
package com.ixvonix.lib;

public class IndicatorType17Controller extends IndicatorController {
    public IndicatorType17Controller() {
        super(8);
    }
}
