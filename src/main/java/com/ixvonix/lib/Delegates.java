/*
 * Builds property delegates through the single INSTANCE. observable wraps a callback run after
 * each change, vetoable wraps one whose Boolean result decides whether a change is kept, and empty
 * returns a LateinitProperty. Both callback factories reject a null callback before building
 * anything.
 */
package com.ixvonix.lib;

import kotlin.reflect.KProperty;

import kotlin.properties.ReadWriteProperty;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Standard property delegates for not-null, observable and vetoable properties.
 */
public final class Delegates {
    public static final Delegates INSTANCE = new Delegates();

    @NotNull
    public final <T> ReadWriteProperty<Object, T> observable(T initialValue, @NotNull Function3<? super KProperty<?>, ? super T, ? super T, Unit> onChange) {
        Intrinsics.checkNotNullParameter(onChange, "onChange");
        // The initial value is passed twice: once stored as capturedValue and once handed to the
        // base property as its starting value.
        return new ObservableDelegate(onChange, initialValue, initialValue);
    }

    @NotNull
    public final <THolder> ReadWriteProperty<Object, THolder> empty() {
        return new LateinitProperty<>();
    }

    @NotNull
    public final <T> ReadWriteProperty<Object, T> vetoable(T initialValue, @NotNull Function3<? super KProperty<?>, ? super T, ? super T, Boolean> onChange) {
        Intrinsics.checkNotNullParameter(onChange, "onChange");
        // Same construction as observable, but the callback must return a Boolean.
        return new VetoableDelegate(onChange, initialValue, initialValue);
    }
}
