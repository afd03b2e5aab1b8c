/*
 * Walks a boolean array from front to back as a Kotlin BooleanIterator, with index holding the
 * next slot to read, starting at 0.
 */
package com.ixvonix.lib;

import kotlin.collections.BooleanIterator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.NoSuchElementException;

public final class BooleanArrayIterator extends BooleanIterator {
    public final boolean[] array;
    public int index;

    public BooleanArrayIterator(@NotNull boolean[] array) {
        super();
        Intrinsics.checkNotNullParameter(array, "array");
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public boolean nextBoolean() {
        try {
            // The post-increment runs before the bounds failure, so the catch steps index back;
            // repeated calls past the end then keep throwing NoSuchElementException.
            return this.array[this.index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
