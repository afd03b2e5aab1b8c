/*
 * Declares the read-only settings that a pie chart data set of PieEntry values exposes for
 * drawing: colours, slice spacing, value positions, value-line settings, maximum angle, selection
 * shift and radius offset.
 */
package com.ixvonix.lib;

import com.github.mikephil.charting.data.PieEntry;

public interface PieDataSetInterface extends ChartDataSet<PieEntry>
{
    int getColorCount();
    
    PieDataSet.ValuePosition getValuePosition();

    PieDataSet.ValuePosition getYValuePosition();

    float getSliceSpace();

    boolean isUsingSliceColors();

    boolean isSliceSpacingEnabled();

    float getMaxAngle();
    
    float getSelectionShift();

    float getValueLinePart();

    float getValueLineWidth();

    boolean isValueLineVariableLength();

    float getRadiusOffset();
}
