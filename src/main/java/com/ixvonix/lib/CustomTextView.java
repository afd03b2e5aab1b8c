package com.ixvonix.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's base text view (the clock views extend it). */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
