/*
 * Callback contract for touch gestures: every method gets the triggering MotionEvent, taps also
 * get a GestureHandler.GestureDirection, drags and scrolls get distances and flings get
 * velocities.
 */
package com.ixvonix.lib;

import android.view.MotionEvent;

public interface GestureListener {
    void onDoubleTap(MotionEvent event, GestureHandler.GestureDirection direction);

    void onDown(MotionEvent event);

    void onDrag(MotionEvent event, float distanceX, float distanceY);

    void onFling(MotionEvent event, float velocityX, float velocityY);

    void onLongPress(MotionEvent event);

    void onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY);

    void onSingleTap(MotionEvent event, GestureHandler.GestureDirection direction);

    void onUp(MotionEvent event);
}
