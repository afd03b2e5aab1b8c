// Stand-in for MPAndroidChart (not served by Maven Central): a small working line chart with only
// the members the app calls. The x axis: only the drawing switches.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
