// Stand-in (see IndicatorController): indicator type 22, a ring of 7 dots.
package com.ixvonix.lib;

public class IndicatorType22Controller extends IndicatorController {
    public IndicatorType22Controller() {
        super(7);
    }
}
