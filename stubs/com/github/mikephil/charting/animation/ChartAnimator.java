// Stand-in for MPAndroidChart (not served by Maven Central): a small working line chart with only
// the members the app calls. Animation phases; without an animation both phases are 1 (everything shown).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public float getPhaseX() { return phaseX; }

    public float getPhaseY() { return phaseY; }

    public void setPhaseX(float phase) { phaseX = phase; }

    public void setPhaseY(float phase) { phaseY = phase; }
}
