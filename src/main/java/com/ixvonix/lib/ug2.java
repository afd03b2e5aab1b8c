/*
 * Wraps a wg2 sequence so that iterating it yields each element paired with its zero-based
 * position in a b32. Each iterator() call creates a new inner iterator over a fresh iterator of
 * the source, with its own counter starting at 0, and removal is refused.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;

public final class ug2<T> implements wg2<b32<? extends T>> {

    private final class torrentListIndexedIterator implements Iterator<b32<? extends T>>, ld2 {

        private final Iterator<T> iterator;

        private int index;

        public final int getIndex() {
            return index;
        }

        public final void setIndex( int index ) {
            this.index = index;
        }

        public final Iterator<T> getIterator() {
            return iterator;
        }

        public torrentListIndexedIterator() {
            iterator = getSource( ug2.this ).iterator();
        }

        @NotNull
        public b32<T> next() {
            // The index is read before it is incremented, so the first element gets 0. After
            // Integer.MAX_VALUE elements the counter wraps negative, and i22.O() is called before
            // the pair is built.
            int i = index;
            ++index;
            if ( i < 0 ) {
                i22.O();
            }

            T obj = this.iterator.next();
            return new b32<T>( i, obj );
        }

        public boolean hasNext() {
            return iterator.hasNext();
        }

        public void remove() {
            throw new UnsupportedOperationException( "Operation is not supported for read-only collection" );
        }
    }


    @NotNull
    public Iterator<b32<? extends T>> iterator() {
        return new torrentListIndexedIterator();
    }

    public ug2( @NotNull wg2<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.source = (wg2<T>) sequence;
    }

    public static final wg2 getSource( ug2 sequence ) {
        return sequence.source;
    }

    public final wg2<T> source;
}
