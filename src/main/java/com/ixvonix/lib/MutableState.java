/*
 * Contract joining PropertyGetter and ResultListener with set; builder returns an Editor that also
 * maps a value to Unit.
 */
package com.ixvonix.lib;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface MutableState<R> extends PropertyGetter<R>, ResultListener<R> {
    void set(R value);

    public interface Editor<R> extends ResultListener.Builder<R>, UnaryFunction<R, Unit> {
    }

    @NotNull
    Editor<R> builder();
}
