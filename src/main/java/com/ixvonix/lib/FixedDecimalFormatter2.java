/*
 * Turns chart values into text with grouping separators and a fixed count of decimal places;
 * setDecimalPlaces rebuilds the DecimalFormat pattern, and b formats each value with it, ignoring
 * the entry, data set index and context.
 */
package com.ixvonix.lib;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class FixedDecimalFormatter2
        implements f91 {

    public DecimalFormat decimalFormat;
    public int decimalPlaces;

    public FixedDecimalFormatter2(int decimalPlaces) {
        setDecimalPlaces(decimalPlaces);
    }

    public int getDecimalPlaces() {
        return this.decimalPlaces;
    }

    /**
     * Sets up the formatter with a given number of decimal places.
     */
    public void setDecimalPlaces(int decimalPlaces) {

        this.decimalPlaces = decimalPlaces;

        // Builds the fraction suffix: 2 places gives ".00" and the pattern ###,###,###,##0.00,
        // while 0 or fewer leaves it empty, so values print as whole numbers.
        StringBuffer buf = new StringBuffer();
        for(int i=0; i<decimalPlaces; i++) {
            if (i == 0)
                buf.append(".");
            buf.append("0");
        }

        this.decimalFormat = new DecimalFormat("###,###,###,##0" + buf.toString());
    }

    @Override
    public String b(float value, Entry entry, int dataSetIndex, qc1 context) {
        return this.decimalFormat.format(value);
    }
}
