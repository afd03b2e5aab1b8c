/*
 * Formats axis values as labels taken from a string array, returning the label at the value's
 * index and an empty string otherwise.
 */
package com.ixvonix.lib;

import java.util.Collection;

public class StringArrayAxisFormatter implements NumberFormatter {
    public String[] values = new String[0];

    public int valueCount = values.length;

    public StringArrayAxisFormatter() {
    }

    public StringArrayAxisFormatter(String[] requiredValues) {
        if (requiredValues != null) {
            setValues(requiredValues);
        }
    }

    public StringArrayAxisFormatter(Collection<String> requiredValues) {
        if (requiredValues != null) {
            setValues(requiredValues.toArray(new String[requiredValues.size()]));
        }
    }

    @Override
    public String getFormattedValue(float value, ChartAxis axis) {
        int intVal = Math.round(value);

        // A label is shown only when rounding and truncation agree: 2.3 gives index 2, but 2.7
        // rounds to 3 and truncates to 2, so it gets an empty string; out-of-range indexes also
        // give an empty string.
        return intVal >= 0 && intVal < valueCount && intVal == (int) value
                ? values[intVal] : "";
    }


    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        // Null becomes an empty array, so valueCount drops to 0 and every lookup returns an empty
        // string.
        if (values == null) {
            values = new String[0];
        }
        this.values = values;
        valueCount = values.length;
    }
}
