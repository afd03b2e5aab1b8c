/*
 * Holds the text styling for an axis label as an abstract base: an enabled flag, color, size,
 * typeface and x/y offsets, kept in public fields with getters and setters.
 */
package com.ixvonix.lib;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class AxisStyle {
    public boolean enabled = true;
    public int textColor = Color.BLACK;
    /**
     * The default is 10 dp converted to pixels, the same unit that setTextSize stores.
     */
    public float textSize = ChartUtils.dpToPx(10);
    public float offsetX = 5f;
    public float offsetY = 5f;
    public Typeface typeface = null;

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether the axis is enabled.
     *
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        // The size is clamped to 6–24 dp before it is converted to pixels. For example, 30 becomes
        // dpToPx(24) and 4 becomes dpToPx(6), and getTextSize returns the pixel value.
        if (textSize > 24f) {
            textSize = 24f;
        }
        if (textSize < 6f) {
            textSize = 6f;
        }
        this.textSize = ChartUtils.dpToPx(textSize);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * The setter takes dp and stores pixels, so getOffsetX returns the converted value, not the
     * argument.
     */
    public void setOffsetX(float offsetX) {
        this.offsetX = ChartUtils.dpToPx(offsetX);
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = ChartUtils.dpToPx(offsetY);
    }
}
