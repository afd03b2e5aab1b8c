/*
 * Yields chars from first toward last in steps, returning last itself as the final element and
 * then throwing; an empty range is marked at construction.
 */
package com.ixvonix.lib;

import kotlin.collections.CharIterator;

import java.util.NoSuchElementException;

public final class CharProgressionIterator extends CharIterator {
   public final int step;
   public boolean hasMore;
   public int next;
   public final int end;

   public final int getStep() {
      return this.step;
   }

   @Override
   public boolean hasNext() {
      return this.hasMore;
   }

   /**
    * Reaching end returns it once and clears hasMore; for example 'a' to 'e' by 2 yields a, c, e,
    * and a fourth call throws.
    */
   @Override
   public char nextChar() {
      int value = this.next;
      if (value == this.end) {
         if (this.hasMore) {
            this.hasMore = false;
         } else {
            throw new NoSuchElementException();
         }
      } else {
         this.next += this.step;
      }

      return (char)value;
   }

   public CharProgressionIterator(char first, char last, int step) {
      this.step = step;
      this.end = last;
      boolean hasElements;
      if (step > 0) {
         if (first > last) {
            hasElements = false;
         } else {
            hasElements = true;
         }
      } else if (first < last) {
         hasElements = false;
      } else {
         hasElements = true;
      }

      this.hasMore = hasElements;
      int start = first;
      // For an empty range, next is parked on end with hasMore false, so the first nextChar
      // throws.
      if (!this.hasMore) {
         start = this.end;
      }

      this.next = start;
   }
}
