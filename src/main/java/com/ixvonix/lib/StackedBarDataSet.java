/*
 * Holds bar entries for a chart where an entry may carry an array from t() instead of one value.
 * The constructor records the longest such array as stackSize and the total number of values as
 * valueCount; I1 widens the u and t bounds per entry before handing it to J1; L1 copies the
 * entries and then the bar settings through copyTo.
 */
package com.ixvonix.lib;

import android.graphics.Color;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class StackedBarDataSet
        extends e81<BarEntry> implements ca1 {

    /**
     * Never below 1, since computeMaxStacks only raises it.
     */
    public int stackSize = 1;
    public int barColor = Color.rgb(215, 215, 215);
    public float barBorderWidth = 0.f;
    public int borderColor = Color.BLACK;
    public int highlightAlpha = 120;

    /**
     * An entry with no array counts 1, otherwise its array length: one plain entry plus one with 3
     * values gives 4.
     */
    public int valueCount = 0;

    public String[] stackLabels = new String[]{"Stack"};

    public StackedBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);

        // 색상 설정
        this.x = Color.rgb(0, 0, 0);

        this.computeMaxStacks(yVals);
        this.computeValueCount(yVals);
    }

    private void computeValueCount(List<BarEntry> yVals) {
        this.valueCount = 0;

        for (int i=0; i<yVals.size(); i++) {
            BarEntry e = yVals.get(i);
            float[] values = e.t();
            if (values == null) this.valueCount++;
            else this.valueCount += values.length;
        }
    }

    private void computeMaxStacks(List<BarEntry> yVals) {
        for (int i=0; i<yVals.size(); i++)
        {
            BarEntry e = yVals.get(i);
            float values[] = e.t();
            if (values != null && values.length > this.stackSize)
                this.stackSize = values.length;
        }
    }

    @Override
    public int I()  { return this.stackSize; }
    @Override
    public int J0() { return this.barColor; }

    /**
     * The copy's constructor recomputes stackSize and valueCount from the copied entries, then
     * copyTo overwrites stackSize with this set's value.
     */
    @Override
    public n81<BarEntry> L1() {

        List<BarEntry> yVals = new ArrayList<BarEntry>();
        for (int i=0; i<this.s.size(); i++)
            yVals.add(s.get(i).g());

        StackedBarDataSet copied = new StackedBarDataSet(yVals, a());
        copyTo(copied);
        return copied;
    }

    @Override
    public void I1(BarEntry e) {
        // Entries whose c() is NaN, and null entries, leave the bounds and J1 untouched.
        if (e != null && Float.isNaN(e.c()))
            return;
        if (e != null) {
            if (e.t() == null) {
                if (e.c() < u)
                    u = e.c();
                if (e.c() > t)
                    t = e.c();
            }
            else {
                // For array entries the lower bound uses the negated p() and the upper bound q(),
                // rather than c().
                if (-e.p() < u)
                    u = -e.p();
                if (e.q() > t)
                    t = e.q();
            }

            this.J1(e);
        }
    }

    public void copyTo(StackedBarDataSet r) {
        super.Q1(r);
        r.stackSize = this.stackSize;
        r.barColor = this.barColor;
        r.barBorderWidth = this.barBorderWidth;
        r.borderColor = this.borderColor;
        // The array itself is shared, so changing one element later affects both sets.
        r.stackLabels = this.stackLabels;
        r.highlightAlpha = this.highlightAlpha;
    }

    public int getValueCount() {
        return valueCount;
    }

    @Override
    public int X0() {
        return highlightAlpha;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setBarBorderWidth(float width) {
        barBorderWidth = width;
    }

    public void setColor(int color) {
        this.barColor = color;
    }

    public void setHighlightAlpha(int alpha) {
        this.highlightAlpha = alpha;
    }

    public void setStackLabels(String[] labels) {
        this.stackLabels = labels;
    }

    @Override
    public boolean c1() {
        // True only when some entry's array from t() has two or more values.
        return this.stackSize > 1;
    }

    @Override
    public String[] d1() {
        return stackLabels;
    }

    @Override
    public int j() {
        return borderColor;
    }

    @Override
    public float r0() {
        return barBorderWidth;
    }
}
