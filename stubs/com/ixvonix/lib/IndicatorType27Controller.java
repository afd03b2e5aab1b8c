// Stand-in (see IndicatorController): indicator type 27, a ring of 6 dots.
package com.ixvonix.lib;

public class IndicatorType27Controller extends IndicatorController {
    public IndicatorType27Controller() {
        super(6);
    }
}
