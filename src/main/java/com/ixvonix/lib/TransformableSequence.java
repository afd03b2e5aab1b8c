/*
 * Sequence of R that also supplies a Builder joining two other contracts.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

public interface TransformableSequence<R> extends ag2<R> {

    interface Builder<R> extends ag2.a<R>, ReadyState<x02> {
    }

    @NotNull
    Builder<R> builder();
}
