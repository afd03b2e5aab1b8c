/*
 * A shared, stateless empty sequence: iteration yields no elements, and take or drop of any count
 * returns the same instance.
 */
package com.ixvonix.lib;

import kotlin.sequences.Sequence;

import kotlin.collections.EmptyIterator;

import androidx.annotation.NonNull;

import java.util.Iterator;

public final class EmptySequence implements Sequence, Enumerable {
   public static final EmptySequence INSTANCE;

   @Override
   @NonNull
   public Iterator iterator() {
      return EmptyIterator.INSTANCE;
   }

   @Override
   @NonNull
   public EmptySequence take(int count) {
      return INSTANCE;
   }

   @Override
   @NonNull
   public EmptySequence drop(int count) {
      return INSTANCE;
   }

   static {
      INSTANCE = new EmptySequence();
   }
}
