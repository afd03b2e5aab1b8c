/*
 * Merges five provider interfaces into one type and adds a combined-data getter.
 */
package com.ixvonix.lib;

public interface CombinedDataSource extends ChartLineProvider, u91, BubbleChartProvider, CandleChartProvider, ScatterChartProvider {
    m81 getCombinedData();
}
