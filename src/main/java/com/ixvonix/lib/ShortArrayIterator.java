/*
 * Iterates a short array from index 0 to its end, returning unboxed shorts through Kotlin's
 * ShortIterator.
 */
package com.ixvonix.lib;

import kotlin.collections.ShortIterator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.NoSuchElementException;

public final class ShortArrayIterator extends ShortIterator {
   public int index;
   @NotNull
   public final short[] array;

   @Override
   public boolean hasNext() {
      return this.index < this.array.length;
   }

   @Override
   public short nextShort() {
      try {
         // The index is advanced after the read. On overrun it is stepped back and
         // NoSuchElementException is thrown, so index stays at the array length and hasNext
         // remains false.
         return this.array[index++];
      } catch (ArrayIndexOutOfBoundsException e) {
         this.index--;
         throw new NoSuchElementException(e.getMessage());
      }
   }

   public ShortArrayIterator(@NotNull short[] array) {
      super();
      Intrinsics.checkNotNullParameter(array, "array");
      this.array = array;
   }
}
