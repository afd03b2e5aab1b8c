// Stand-in for MPAndroidChart (not served by Maven Central): a small working line chart with only
// the members the app calls. The legend: LineChart draws the data set labels when it is enabled.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }
}
