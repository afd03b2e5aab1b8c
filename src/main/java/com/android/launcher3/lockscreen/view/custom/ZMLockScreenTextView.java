/*
 * A TextView subclass with no added behaviour: its three constructors forward to the matching
 * TextView constructors, so it inflates from XML with or without a default style attribute.
 */
package com.android.launcher3.lockscreen.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZMLockScreenTextView extends TextView {
	public static final String TAG = "ZMLockScreenTextView";

	public ZMLockScreenTextView(Context context) {
		super(context);
	}
	
	public ZMLockScreenTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ZMLockScreenTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    
}
