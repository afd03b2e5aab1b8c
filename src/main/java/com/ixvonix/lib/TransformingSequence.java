/*
 * Nothing runs until next is called; each call pulls one element from the underlying iterator and
 * passes it to transformer together with its zero-based position. Each iterator() call opens a new
 * underlying iterator with its own counter starting at 0, so separate iterations do not share
 * positions.
 */
package com.ixvonix.lib;

import kotlin.sequences.Sequence;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;

/**
 * A sequence which returns the results of applying the given [transformer] function
 * to the index and value of each element in the underlying [sequence].
 */
public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> sequence;
    public final BinarySupplier<Integer, T, R> transformer;

    public TransformingSequence(@NotNull Sequence<? extends T> sequence, @NotNull BinarySupplier<? super Integer, ? super T, ? extends R> transformer) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        // The casts drop the wildcards. This works because the sequence is only read for T values,
        // and the transformer only receives Integer and T arguments and returns R.
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (BinarySupplier<Integer, T, R>) transformer;
    }

    @NotNull
    @Override
    public Iterator<R> iterator() {
        return new Iterator<R>() {
            @NotNull
            public final Iterator<T> iterator;
            public int index;

            @NotNull
            public final Iterator<T> getIterator() {
                return iterator;
            }

            public final int getIndex() {
                return index;
            }

            public final void setIndex(int i) {
                index = i;
            }

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public R next() {
                final BinarySupplier<Integer, T, R> transformer = TransformingSequence.this.transformer;
                // Post-increment: for elements a, b, c the transformer sees (0, a), (1, b), (2,
                // c).
                int i2 = index;
                index = i2 + 1;
                // The counter goes negative only after more than Integer.MAX_VALUE elements
                // overflow it; in that case i22.O() is called before the transformer.
                if (i2 < 0) {
                    i22.O();
                }
                return transformer.apply(i2, iterator.next());
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }

            {
                // Runs when the anonymous iterator is created, so each iterator takes its own
                // fresh iterator from the source sequence.
                iterator = TransformingSequence.this.sequence.iterator();
            }
        };
    }
}
