/*
 * Holds chart bubble entries together with a running largest bubble size and per-set icon
 * settings. addEntry keeps maxSize current as entries arrive, and copy builds a new set from
 * copies of each entry before copyStyleTo carries over the icon size and drawing flag.
 */
package com.ixvonix.lib;

import com.github.mikephil.charting.data.BubbleEntry;

import java.util.ArrayList;
import java.util.List;

public class BubbleDataSet extends BaseBubbleDataSet<BubbleEntry> implements BubbleDataSetInterface {

    /**
     * The largest size seen by addEntry; it starts at 0, so entries with zero or negative size
     * never raise it.
     */
    public float maxSize;

    public boolean drawIcons = true;

    public BubbleDataSet(List<BubbleEntry> yVals, String label) {
        super(yVals, label);
    }


    @Override

    public float getMaxSize() {
        return maxSize;
    }


    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }


    @Override
    public boolean isDrawIcons() {
        return drawIcons;
    }

    public float iconSize = 2.5f;

    @Override
    public void setBubbleScale(float dp) {
        // The value is stored in pixels: callers pass dp, and getBubbleSize returns the converted
        // value.
        iconSize = ChartUtils.convertDpToPixel(dp);
    }


    @Override
    public float getBubbleSize() {
        return iconSize;
    }

    @Override
    public void addEntry(BubbleEntry e) {
        super.addEntry(e);
        float size = e.getSize();
        if (size > this.maxSize)
            maxSize = size;
    }

    @Override
    public DataSet<BubbleEntry> copy() {
        List<BubbleEntry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            entries.add(values.get(i).copy());
        }
        BubbleDataSet copied = new BubbleDataSet(entries, getLabel());
        copyStyleTo(copied);
        return copied;
    }

    public void copyStyleTo(BubbleDataSet bubbleDataSet) {
        bubbleDataSet.iconSize = this.iconSize;
        bubbleDataSet.drawIcons = this.drawIcons;
    }
}
