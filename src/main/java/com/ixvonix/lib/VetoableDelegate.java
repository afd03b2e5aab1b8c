/*
 * Observable property that consults its callback in beforeChange with the property, old value and
 * new value, and returns the callback's Boolean as the decision. Construction mirrors
 * ObservableDelegate.
 */
package com.ixvonix.lib;

import kotlin.reflect.KProperty;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Observable property whose callback decides whether a change is accepted.
 */
public final class VetoableDelegate extends ObservableProperty {
    public final Function3 changeCallback;
    public final Object capturedValue;

    public VetoableDelegate(Function3 changeCallback, Object obj, Object obj2) {
        super(obj2);
        this.changeCallback = changeCallback;
        this.capturedValue = obj;
    }

    @Override
    public boolean beforeChange(@NotNull KProperty property, Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        // The result is cast to Boolean and unboxed, so a null result throws NullPointerException.
        return (Boolean) this.changeCallback.invoke(property, oldValue, newValue);
    }
}
