/*
 * Kotlin FloatIterator over a float array that yields elements from index 0 upward without boxing.
 */
package com.ixvonix.lib;

import kotlin.collections.FloatIterator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.NoSuchElementException;

public final class FloatArrayIterator extends FloatIterator {
    public final float[] array;
    public int index;

    public FloatArrayIterator(@NotNull float[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        this.array = array;
    }

    @Override
    public float nextFloat() {
        try {
            // index is increased before the array read, so the out-of-bounds case has to undo it.
            int current = this.index;
            this.index = current + 1;
            return this.array[current];
        } catch (ArrayIndexOutOfBoundsException e) {
            // The undo puts index back at array.length, so repeated calls keep throwing
            // NoSuchElementException and hasNext stays false.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }
}
