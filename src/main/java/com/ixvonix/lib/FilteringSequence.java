/*
 * Lazily wraps another sequence so that iterating it yields, in source order, only the items for
 * which the predicate returns false. Each iterator() call builds a new inner iterator over a fresh
 * source iterator. That inner iterator reads one item ahead and holds it until next() hands it
 * out, and it reaches the outer fields through the static getters.
 */
package com.ixvonix.lib;

import java.util.Iterator;

public final class FilteringSequence<T> implements ItemSequence<T> {
    public final ItemSequence<T> sequence;
    public final UnaryFunction<T, Boolean> predicate;

    public FilteringSequence(@NotNullMark ItemSequence<? extends T> sequence,
                             @NotNullMark UnaryFunction<? super T, Boolean> predicate) {
        NullChecks.checkNotNullParam(sequence, "sequence");
        NullChecks.checkNotNullParam(predicate, "predicate");
        // The unchecked casts widen the wildcard types; items are only read from the source and
        // only passed into the predicate.
        this.sequence = (ItemSequence<T>) sequence;
        this.predicate = (UnaryFunction<T, Boolean>) predicate;
    }

    public static final UnaryFunction getPredicate(FilteringSequence filteringSequence) {
        return filteringSequence.predicate;
    }

    public static final ItemSequence getSequence(FilteringSequence filteringSequence) {
        return filteringSequence.sequence;
    }

    @Override
    @NotNullMark
    public Iterator<T> iterator() {
        return new FilteringIterator();
    }

    private final class FilteringIterator implements Iterator<T>, ReadOnlyIteratorMarker {
        /**
         * -1 means nothing has been looked ahead yet, 1 means nextItem holds a pending rejected
         * item, and 0 means findNext ran the source dry.
         */
        private int state;
        @NullableMark
        private T nextItem;
        @NotNullMark
        private final Iterator<T> iterator;

        // Advances to the next item the predicate rejects.
        private final void findNext() {
            while (this.iterator.hasNext()) {
                T item = this.iterator.next();
                if (!(Boolean) FilteringSequence.getPredicate(FilteringSequence.this).invoke(item)) {
                    this.nextItem = item;
                    this.state = 1;
                    return;
                }
            }
            this.state = 0;
        }

        public final int getState() {
            return this.state;
        }

        @NotNullMark
        public final Iterator<T> getIterator() {
            return this.iterator;
        }

        @NullableMark
        public final T getNextItem() {
            return this.nextItem;
        }

        public final void setState(int state) {
            this.state = state;
        }

        public final void setNextItem(@NullableMark T nextItem) {
            this.nextItem = nextItem;
        }

        @Override
        public boolean hasNext() {
            if (this.state == -1) {
                this.findNext();
            }

            // Example: source [1, 2, 3] with an is-even predicate. The first call pulls 1 and
            // returns true. After 1 is taken, the next call skips 2 and holds 3. Once 3 is taken,
            // findNext empties the source, state becomes 0, and this returns false.
            return this.state == 1 || this.iterator.hasNext();
        }

        @Override
        public T next() {
            if (this.state == -1) {
                this.findNext();
            }

            if (this.state == 1) {
                T item = this.nextItem;
                // Clearing the slot drops the reference to the returned item, and going back to -1
                // makes the following call look ahead again.
                this.nextItem = null;
                this.state = -1;
                return item;
            } else {
                return this.iterator.next();
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        public FilteringIterator() {
            this.iterator = FilteringSequence.getSequence(FilteringSequence.this).iterator();
            this.state = -1;
        }
    }
}
