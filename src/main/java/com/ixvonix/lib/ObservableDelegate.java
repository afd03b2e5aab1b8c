/*
 * Observable property that passes each change to a three-argument callback from afterChange, with
 * the property, old value and new value. The constructor hands its third argument to the base
 * class as the starting value and keeps the first as capturedValue.
 */
package com.ixvonix.lib;

import kotlin.reflect.KProperty;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Observable property that reports every change to the given callback.
 */
public final class ObservableDelegate extends ObservableProperty {
    public final Function3 changeCallback;
    public final Object capturedValue;

    public ObservableDelegate(Function3 changeCallback, Object obj, Object obj2) {
        super(obj2);
        this.changeCallback = changeCallback;
        this.capturedValue = obj;
    }

    @Override
    public void afterChange(@NotNull KProperty property, Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        // The callback's return value is ignored.
        this.changeCallback.invoke(property, oldValue, newValue);
    }
}
