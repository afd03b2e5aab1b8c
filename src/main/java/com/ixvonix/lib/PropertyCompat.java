/*
 * Abstraction for reading and writing a named float value on a target. fromFloatProperty wraps a
 * platform FloatProperty, forwarding both calls to it and reusing its name.
 */
package com.ixvonix.lib;

import android.util.FloatProperty;

public abstract class PropertyCompat<T> {
    public PropertyCompat(String name) {
        this.name = name;
    }

    public abstract float getValue(T target);
    public abstract void setValue(T target, float value);

    public final String name;

    @q0(24)
    public static <T> PropertyCompat<T> fromFloatProperty(final FloatProperty<T> property) {
        // The name is read once here, when the wrapper is created.
        return new PropertyCompat<T>(property.getName()) {
            @Override
            public float getValue(T target) {
                return property.get(target);
            }

            @Override
            public void setValue(T target, float value) {
                property.setValue(target, value);
            }
        };
    }
}
