/*
 * Callbacks a parent view implements to join nested scrolling started by a descendant. The parent
 * accepts or refuses the scroll, may consume distance or fling velocity before the child, receives
 * whatever the child left unconsumed, and is told when the scroll stops.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.view.View;

public abstract interface NestedScrollParent
{
  public abstract boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes);
  
  public abstract void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes);
  
  public abstract void onStopNestedScroll(@NonNull View target);
  
  public abstract void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed);
  
  /**
   * consumed is an out-array in which the parent reports the x and y distance it used before the
   * target scrolls.
   */
  public abstract void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed);
  
  public abstract boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed);
  
  public abstract boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY);
  
  public abstract int getNestedScrollAxes();
}
