/*
 * Zips two sequences into one: each result is transform applied to the next element of each
 * source. Iteration ends as soon as either source runs out.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;

/**
 * A sequence which returns the results of applying the given transform function to
 * the values of the two sequences, until either sequence runs out of elements.
 */
public final class MergedSequence<T1, T2, V> implements wg2<V> {
    public final wg2<T1> sequence1;
    public final wg2<T2> sequence2;
    public final BinarySupplier<T1, T2, V> transform;

    public MergedSequence(@NotNull wg2<? extends T1> sequence1, @NotNull wg2<? extends T2> sequence2, @NotNull BinarySupplier<? super T1, ? super T2, ? extends V> transform) {
        Intrinsics.checkNotNullParameter(sequence1, "sequence1");
        Intrinsics.checkNotNullParameter(sequence2, "sequence2");
        Intrinsics.checkNotNullParameter(transform, "transform");
        this.sequence1 = (wg2<T1>) sequence1;
        this.sequence2 = (wg2<T2>) sequence2;
        this.transform = (BinarySupplier<T1, T2, V>) transform;
    }

    @Override
    @NotNull
    public Iterator<V> iterator() {
        // Each iterator() call takes a fresh iterator from both sources, so the merged sequence
        // can be walked again whenever its sources allow it.
        final class MergedIterator implements Iterator<V>, ld2 {
            @NotNull
            public final Iterator<T1> iterator1;
            @NotNull
            public final Iterator<T2> iterator2;

            @NotNull
            public final Iterator<T1> firstIterator() {
                return iterator1;
            }

            @NotNull
            public final Iterator<T2> secondIterator() {
                return iterator2;
            }

            {
                iterator1 = sequence1.iterator();
                iterator2 = sequence2.iterator();
            }

            @Override
            public boolean hasNext() {
                // Both sides must still have an element, so sources of 3 and 5 elements give
                // exactly 3 results and the extra 2 are never read.
                return iterator1.hasNext() && iterator2.hasNext();
            }

            @Override
            public V next() {
                // There is no hasNext check here, so past the end the exception comes from
                // whichever source iterator is exhausted first. iterator1 is always advanced
                // before iterator2.
                return transform.apply(iterator1.next(), iterator2.next());
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new MergedIterator();
    }
}
