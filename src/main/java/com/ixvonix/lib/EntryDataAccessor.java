/*
 * Exposes chart entries of the charting library's Entry type together with a color index, weight,
 * radius and formatter.
 */
package com.ixvonix.lib;

import com.github.mikephil.charting.data.Entry;

public interface EntryDataAccessor extends ChartDataSet2<Entry> {

    int getColorIndex();

    float getWeight();

    float getRadius();

    EntryFormatter getFormatter();
}
