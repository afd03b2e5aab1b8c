/*
 * Makes a LongSparseArray usable in for-each loops over its values in index order, and adds
 * key-presence and emptiness helpers.
 */
package com.ixvonix.lib;

import android.util.LongSparseArray;

import java.util.Iterator;

public class IterableLongSparseArray<E> extends LongSparseArray<E> implements Iterable<E> {
    @Override
    public IterableLongSparseArray<E> clone() {
        return (IterableLongSparseArray<E>) super.clone();
    }

    /**
     * Returns true if there is a value associated with {@code key}.
     */
    public boolean containsKey(final long key) {
        return indexOfKey(key) >= 0;
    }

    /**
     * Returns true if the array holds no entries.
     */
    public boolean isEmpty() {
        return size() <= 0;
    }

    /**
     * Each call returns a fresh iterator that starts at index 0.
     */
    @Override
    public Iterator<E> iterator() {
        return new ValueIterator();
    }

    public class ValueIterator implements Iterator<E> {

        public int index = 0;

        @Override
        public boolean hasNext() {
            // size() is read on every call, so entries added or removed during iteration change
            // which value comes next.
            return index < size();
        }

        @Override
        public E next() {
            return valueAt(index++);
        }

        @Override
        public void remove() {
            // Read-only; removals must go through the array itself.
            throw new UnsupportedOperationException();
        }
    }
}
