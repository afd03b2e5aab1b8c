/*
 * Pie-chart data set that holds PieEntry values along with the pie-specific drawing settings that
 * renderers read through PieDataSetInterface. The fields are public and are also exposed through
 * getters and setters. A few setters clamp or convert a value before storing it. copy builds a new
 * set from copies of every entry and from the label, then passes it to the base class copy
 * routine.
 */
package com.ixvonix.lib;

import android.graphics.Color;

import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class AppPieDataSet extends EntryDataSet<PieEntry> implements PieDataSetInterface {

    /**
     * Chooses whether a value is drawn inside its slice or outside it; X and Y each have their own
     * setting.
     */
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    /**
     * When set through setSliceSpace, the value is clamped and passed through DisplayUtil.dpToPx;
     * the enabled flag is stored separately.
     */
    public float sliceSpace = 0f;
    public boolean sliceSpaceEnabled;
    public ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    public ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    /**
     * The initial value is stored as written, while setSelectionShift passes its argument through
     * DisplayUtil.dpToPx.
     */
    public float selectionShift = 18f;

    public boolean valueLineEnabled = false;
    public int valueLineColor = Color.BLACK;

    public float sliceAlpha = 1f;

    public float outerRadiusPercent = 75f;
    public float shiftFactor = 0.3f;

    public float valueLineVariableLength = 0.4f;

    public boolean drawEntryLabels = true;

    public AppPieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public EntryDataSet<PieEntry> copy() {
        // Copies each entry, so changing an entry in the new set does not change the matching
        // entry here.
        List<PieEntry> yVals = new ArrayList<PieEntry>();
        for (int i = 0; i < this.values.size(); i++)
            yVals.add(this.values.get(i).copy());

        AppPieDataSet copied = new AppPieDataSet(yVals, getLabel());

        copyBaseTo(copied);

        return copied;
    }

    @Override
    public void calcMinMax(PieEntry e) {
        // Null entries are skipped, and only the Y range is updated from the entry.
        if (e == null)
            return;
        calcMinMaxY(e);
    }

    public void copyBaseTo(AppPieDataSet pieDataSet) {
        super.copy(pieDataSet);
    }

    @Override
    public float getSliceSpace() {
        return sliceSpace;
    }

    @Override
    public boolean isSliceSpaceEnabled() {
        return sliceSpaceEnabled;
    }

    @Override
    public boolean isValueLineEnabled() {
        return valueLineEnabled;
    }

    @Override
    public int getValueLineColor() {
        return valueLineColor;
    }

    @Override
    public float getSelectionShift() {
        return selectionShift;
    }

    @Override
    public float getSliceAlpha() {
        return sliceAlpha;
    }

    @Override
    public float getShiftFactor() {
        return shiftFactor;
    }

    @Override
    public float getOuterRadiusPercent() {
        return outerRadiusPercent;
    }

    @Override
    public float getValueLineVariableLength() {
        return valueLineVariableLength;
    }

    @Override
    public boolean isDrawEntryLabels() {
        return drawEntryLabels;
    }

    /**
     * Returns the X value position; the Y position has its own getter.
     */
    @Override
    public ValuePosition getValuePosition() {
        return xValuePosition;
    }

    @Override
    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }

    public void setSliceSpaceEnabled(boolean sliceSpaceEnabled) {
        this.sliceSpaceEnabled = sliceSpaceEnabled;
    }

    public void setSelectionShift(float size) {
        selectionShift = DisplayUtil.dpToPx(size);
    }

    // 限制在 0-20 之间后再换算
    public void setSliceSpace(float spaceDegrees) {
        // Example: 25 is stored as dpToPx(20), and -3 is stored as dpToPx(0).
        if (spaceDegrees > 20f)
            spaceDegrees = 20f;
        if (spaceDegrees < 0f)
            spaceDegrees = 0f;
        sliceSpace = DisplayUtil.dpToPx(spaceDegrees);
    }

    public void setValueLineEnabled(boolean valueLineEnabled) {
        this.valueLineEnabled = valueLineEnabled;
    }

    public void setValueLineColor(int valueLineColor) {
        this.valueLineColor = valueLineColor;
    }

    public void setShiftFactor(float shiftFactor) {
        this.shiftFactor = shiftFactor;
    }

    public void setOuterRadiusPercent(float val) {
        this.outerRadiusPercent = val;
    }

    public void setValueLineVariableLength(float length) {
        valueLineVariableLength = length;
    }

    public void setDrawEntryLabels(boolean drawEntryLabels) {
        this.drawEntryLabels = drawEntryLabels;
    }

    public void setSliceAlpha(float val) {
        this.sliceAlpha = val;
    }

    public void setYValuePosition(ValuePosition yValuePosition) {
        this.yValuePosition = yValuePosition;
    }

    public void setXValuePosition(ValuePosition xValuePosition) {
        this.xValuePosition = xValuePosition;
    }

}
