/*
 * Formats chart values and axis labels as a number followed by a space and a percent sign, using
 * one shared DecimalFormat.
 */
package com.ixvonix.lib;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter, NumberFormatter {

    public DecimalFormat formatter;

    public PercentFormatter() {
        // Groups thousands and keeps one decimal: in an English locale, 1234.56f becomes "1,234.6
        // %".
        formatter = new DecimalFormat("###,###,##0.0");
    }

    public PercentFormatter(DecimalFormat format) {
        this.formatter = format;
    }

    @Override
    public String formatEntry(float value, Entry entryObj, int dataSetIndex, RenderContext renderContext) {
        return formatter.format(value) + " %";
    }

    @Override
    public String format(float value, AxisBase context) {
        return formatter.format(value) + " %";
    }

    
    public int getDigits() {
        return 1;
    }
}
