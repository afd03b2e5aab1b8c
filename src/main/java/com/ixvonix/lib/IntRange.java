/*
 * A closed range of UInt values, stored as raw ints with step 1 on top of Kotlin's IntProgression.
 * isEmpty and membership order values through RangeMath.compare, and toString prints both bounds
 * as unsigned. Empty ranges count as equal to one another whatever their bounds, and hashCode
 * follows that rule.
 */
package com.ixvonix.lib;

import kotlin.ranges.IntProgression;

import kotlin.ranges.ClosedRange;

import kotlin.UInt;

import kotlin.SinceKotlin;

import kotlin.ExperimentalUnsignedTypes;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

@ExperimentalUnsignedTypes
@SinceKotlin(version = "1.3")
public final class IntRange extends IntProgression implements ClosedRange {
   public static final IntRange.Companion COMPANION = new IntRange.Companion((DefaultConstructorMarker) null);
   @NotNull
   public static final IntRange EMPTY = new IntRange(-1, 0, (DefaultConstructorMarker) null);

   @Override
   public boolean isEmpty() {
      return RangeMath.compare(this.getFirst(), this.getLast()) > 0;
   }

   public boolean containsInt(int value) {
      return RangeMath.compare(this.getFirst(), value) <= 0 && RangeMath.compare(value, this.getLast()) <= 0;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (!(other instanceof IntRange)) {
         return false;
      } else if (this.isEmpty() && ((IntRange)other).isEmpty()) {
         return true;
      } else {
         int first = this.getFirst();
         IntRange otherRange = (IntRange)other;
         return first == otherRange.getFirst() && this.getLast() == otherRange.getLast();
      }
   }

   @Override
   public int hashCode() {
     if (this.isEmpty()) {
        // Matches equals: every empty range hashes to -1. Non-empty ranges use first * 31 + last
        // with int wraparound; for example, 2..5 gives 67.
        return -1;
     } else {
        return this.getFirst() * 31 + this.getLast();
     }
   }

   @Override
   @NotNull
   public String toString() {
      return UInt.toStringUnsigned(this.getFirst()) + ".." + UInt.toStringUnsigned(this.getLast());
   }

   @Override
   public boolean contains(Comparable value) {
      // Casts to UInt, so passing any other Comparable throws ClassCastException.
      return this.containsInt(((UInt)value).unbox());
   }

   @Override
   @NotNull
   public UInt getEndInclusive() {
      return UInt.fromInt(this.getLast());
   }

   @Override
   @NotNull
   public UInt getStart() {
      return UInt.fromInt(this.getFirst());
   }

   public IntRange(int start, int endInclusive) {
      super(start, endInclusive, 1, (DefaultConstructorMarker)null);
   }

   public IntRange(int start, int endInclusive, DefaultConstructorMarker constructorMarker) {
      this(start, endInclusive);
   }

   public static final IntRange getEMPTY() {
      return EMPTY;
   }

   public static final class Companion {
      @NotNull
      public final IntRange getEMPTY() {
         return IntRange.getEMPTY();
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
