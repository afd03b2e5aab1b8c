/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). The size of a
 * banner AdView; the stand-in's placeholder takes the height (in dp), a width of -1 fills the
 * parent.
 */
package com.facebook.ads;

public final class AdSize {

    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(-1, 250);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "AdSize(" + width + "x" + height + ")";
    }
}
