/*
 * Wraps a Double or Float and passes it, together with a previous start and delta, to the matching
 * Interpolators method.
 */
package com.ixvonix.lib;

public class NumericValueUpdater
        extends ValueUpdater {
    // Holds a Double or a Float, depending on the constructor used
    public Object value;

    public NumericValueUpdater(double update) {
        value = update;
    }

    public NumericValueUpdater(float update) {
        value = update;
    }

    @Override
    public void applyUpdate(Object previousStart, Object previousDelta) {
        if (previousStart instanceof Double) {
            Interpolators.applyDouble((Double) previousStart, (Double) previousDelta, (Double) value);
        } else {
            Interpolators.applyFloat((Float) previousStart, (Float) previousDelta, (Float) value);
        }
    }
}
