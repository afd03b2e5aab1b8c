/*
 * Formats a float with grouping separators and exactly `precision` decimal places, using a
 * DecimalFormat pattern built once in the constructor. The `shortener` argument is not used.
 */
package com.ixvonix.lib;

import java.text.DecimalFormat;

/**
 * 一个固定小数位数的格式化器<br>
 */
public class FixedDecimalFormatter implements NumberFormatter {

    public DecimalFormat format;
    /**
     * 小数位数
     */
    public int precision = 0;

    public FixedDecimalFormatter(int precision) {
        this.precision = precision;

        StringBuffer fallbackFmt = new StringBuffer();
        // For precision 2 the loop adds ".00", giving the pattern "###,###,###,##0.00", so 1234.5
        // formats as "1,234.50" with the default locale's separators. With precision 0 or below
        // there is no decimal part and values are rounded to whole numbers.
        for (int i = 0; i < precision; i++) {
            if (i == 0) {
                fallbackFmt.append(".");
            }
            fallbackFmt.append("0");
        }
        format = new DecimalFormat("###,###,###,##0" + fallbackFmt.toString());
    }

    @Override
    public String format(float number, NumberShortener shortener) {
        return format.format(number);
    }

    public int getPrecision() {
        return precision;
    }
}
