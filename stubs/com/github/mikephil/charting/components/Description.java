// Stand-in for MPAndroidChart (not served by Maven Central): a small working line chart with only
// the members the app calls. The description text drawn in the chart's bottom right corner.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "";

    public void setText(String text) { this.text = text; }

    public String getText() { return text; }
}
