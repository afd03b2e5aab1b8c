/*
 * Walks an int array from index 0 upward, and hasNext stays true while index is below the array
 * length.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.NoSuchElementException;

public final class IntArrayIterator extends IntIteratorBase {

  public final int[] array;
  public int index;

  public IntArrayIterator(@NotNull int[] array) {
    Intrinsics.checkParameterIsNotNull(array, "array");
    this.array = array;
  }

  @Override
  public int nextInt() {
    try {
      return array[index++];
    } catch (ArrayIndexOutOfBoundsException e) {
      // Undoes the increment so that index stays at array.length after the failed read, and
      // reports the overrun as NoSuchElementException.
      index--;
      throw new NoSuchElementException(e.getMessage());
    }
  }

  @Override
  public boolean hasNext() {
    return index < array.length;
  }
}
