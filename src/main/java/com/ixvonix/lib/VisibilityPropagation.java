/*
 * Captures a view's visibility and on-screen center into a transition values map, and reads them
 * back with fallbacks when they are missing. The center is computed from screen location plus
 * rounded translation plus half the view's size.
 */
package com.ixvonix.lib;

import android.view.View;

public abstract class VisibilityPropagation extends dq
{
  public static final String PROP_VISIBILITY = "android:visibilityPropagation:visibility";
  public static final String PROP_CENTER = "android:visibilityPropagation:center";
  public static final String[] PROPS = { "android:visibilityPropagation:visibility", "android:visibilityPropagation:center" };

  /**
   * Index 0 gives x and index 1 gives y; returns -1 when the values or the stored center are
   * absent.
   */
  public static int getCenterCoordinate(gq transitionValues, int index) {
    if (transitionValues == null) {
      return -1;
    }
    int[] loc = (int[])transitionValues.a.get("android:visibilityPropagation:center");
    if (loc == null) {
      return -1;
    }
    return loc[index];
  }

  @Override
  public void a(gq transitionValues)
  {
    View view = transitionValues.b;
    // Prefers visibility already stored under the plain visibility key, falling back to the view's
    // current visibility.
    Integer visibility = (Integer) transitionValues.a.get("android:visibility:visibility");
    if (visibility == null) {
      visibility = Integer.valueOf(view.getVisibility());
    }
    transitionValues.a.put("android:visibilityPropagation:visibility", visibility);

    int[] center = new int[2];
    view.getLocationOnScreen(center);
    // Example: screen left 100, translationX 10.4 rounds to 10, width 50 adds 25, giving center x
    // 135.
    center[0] += Math.round(view.getTranslationX());
    center[0] += view.getWidth() / 2;
    center[1] += Math.round(view.getTranslationY());
    center[1] += view.getHeight() / 2;
    transitionValues.a.put("android:visibilityPropagation:center", center);
  }

  @Override
  public String[] b()
  {
    return PROPS;
  }

  public int getStartVisibility(gq transitionValues)
  {
    if (transitionValues == null) {
      // 8 is View.GONE, used when nothing was captured.
      return 8;
    }
    Integer visibility = (Integer)transitionValues.a.get("android:visibilityPropagation:visibility");
    if (visibility == null) {
      return 8;
    }
    return visibility.intValue();
  }

  public int getViewCenterX(gq values)
  {
    return getCenterCoordinate(values, 0);
  }

  public int getViewCenterY(gq values)
  {
    return getCenterCoordinate(values, 1);
  }
}
