/*
 * Gesture detector that passes every touch event to its listener's onTouchEvent2 before normal
 * gesture detection runs on that event.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureDetectorWrapper extends GestureDetector {
	@NonNull
	public GestureListener listener;

	public GestureDetectorWrapper(@NonNull Context context,
	                              @NonNull GestureListener listener,
	                              @NonNull Handler handler) {
		super(context, listener, handler);
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		listener.onTouchEvent2(ev);
		return super.onTouchEvent(ev);
	}

	public static class GestureListener extends SimpleOnGestureListener {
		/**
		 * Empty by default; override to see each raw event, which arrives before the detector's
		 * own callbacks.
		 */
		public void onTouchEvent2(MotionEvent ev) {
		}
	}
}
