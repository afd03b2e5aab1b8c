/*
 * Extends ChartBase with a renderer factory per ChartRenderer.Kind and access to the line data.
 */
package com.ixvonix.lib;

public interface ChartLineProvider extends ChartBase {
  ChartRenderer createRenderer(ChartRenderer.Kind kind);

  LineDataSet getLineData();
}
