// Stand-in for MPAndroidChart (not served by Maven Central): a small working line chart with only
// the members the app calls. A y axis: only the drawing switches and its side.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
}
