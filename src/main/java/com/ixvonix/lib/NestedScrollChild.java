/*
 * Adds to NestedScrollParent2 a dispatchNestedScroll form that also takes a consumed array.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface NestedScrollChild extends NestedScrollParent2 {

  void dispatchNestedScroll(
      int x,
      int y,
      int xx,
      int yy,
      @Nullable int[] offsets,
      int type,
      @NonNull int[] consumed
  );
}
