/*
 * Wraps a wg2 sequence so that iteration yields at most count elements, stopping earlier when the
 * wrapped sequence runs out. A negative count is rejected at construction. Each iterator() call
 * starts a fresh iterator over the wrapped sequence with its own remaining counter.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LimitedSequence<T> implements wg2<T>, Enumerable<T> {

    public final wg2<T> sequence;
    public final int count;

    public LimitedSequence(@NotNull wg2<? extends T> sequence, int count) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.sequence = (wg2<T>)sequence;
        this.count = count;
        boolean isValid = this.count >= 0;
        if (!isValid) {
            String message = "count must be non-negative, but was " + this.count + '.';
            throw new IllegalArgumentException(message.toString());
        }
    }

    public static final int getCount(LimitedSequence $this) {
        return $this.count;
    }

    public static final wg2 getSequence(LimitedSequence $this) {
        return $this.sequence;
    }

    @Override
    @NotNull
    public wg2<T> b(int n) {
        // Asking for at least as many elements as the current limit returns this unchanged; a
        // smaller n wraps the same underlying sequence with the new limit, so limit 5 with n 2
        // gives limit 2.
        return n >= this.count ? (wg2)this : (wg2)(new LimitedSequence(this.sequence, n));
    }

    @Override
    @NotNull
    public wg2<T> a(int n) {
        // For n at or above the limit this returns ch2.j(); otherwise it builds an fh2 over the
        // wrapped sequence with n and the current limit.
        return n >= this.count ? (wg2)ch2.j() : (wg2)(new fh2(this.sequence, n, this.count));
    }

    @Override
    @NotNull
    public Iterator<T> iterator() {
        return new LimitedIterator();
    }

    private final class LimitedIterator implements Iterator<T>, ld2 {
        @NotNull
        private final Iterator<T> delegate;
        private int remaining;

        @NotNull
        public final Iterator<T> getDelegate() {
            return this.delegate;
        }

        public final int getRemaining() {
            return this.remaining;
        }

        public final void setRemaining(int remaining) {
            this.remaining = remaining;
        }

        @Override
        public boolean hasNext() {
            return this.remaining > 0 && this.delegate.hasNext();
        }

        @Override
        public T next() {
            // A zero counter throws even if the wrapped iterator has more elements; otherwise each
            // call consumes one element, so a limit of 3 over five elements yields three.
            if (this.remaining == 0) {
                throw new NoSuchElementException();
            } else {
                --this.remaining;
                return this.delegate.next();
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        public LimitedIterator() {
            this.remaining = LimitedSequence.getCount(LimitedSequence.this);
            this.delegate = LimitedSequence.getSequence(LimitedSequence.this).iterator();
        }
    }
}
