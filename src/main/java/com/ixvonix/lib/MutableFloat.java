/*
 * Box around one float, starting at 0.0 unless a value is passed in; the field is also public.
 */
package com.ixvonix.lib;

/**
 * Simple holder to modify float value.
 */

public final class MutableFloat {
    public float value;

    public MutableFloat() {
        this.value = 0.0F;
    }

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public MutableFloat(float value) {
        this();
        this.setValue(value);
    }
}
