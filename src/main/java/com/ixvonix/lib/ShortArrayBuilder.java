/*
 * Builds a short array by appending values into a buffer allocated at construction, with size()
 * and ensureCapacity coming from the PrimitiveArrayBuilder base. toShortArray copies the first
 * size() values into a new array of exactly that length.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ShortArrayBuilder extends PrimitiveArrayBuilder<short[]> {
   public final short[] buffer;

   public final void append(short value) {
      short[] values = this.buffer;
      int position = this.size();
      this.ensureCapacity(position + 1);
      values[position] = value;
   }

   @Override
   public int getSize(@NotNull short[] $this$getSize) {
      Intrinsics.checkNotNullParameter($this$getSize, "$this$getSize");
      // Reports an array's length to the base class.
      return $this$getSize.length;
   }

   @NotNull
   public final short[] toShortArray() {
      // The result is a new array sized to size(), not the buffer itself.
      return copyBuffer(this.buffer, new short[this.size()]);
   }

   public ShortArrayBuilder(int bufferSize) {
      super(bufferSize);
      this.buffer = new short[bufferSize];
   }
}
