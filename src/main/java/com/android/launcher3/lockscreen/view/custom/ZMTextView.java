/*
 * A TextView whose three constructors each forward to TextView and then call initView. Setup
 * needed on every creation path, from code or from XML inflation, therefore goes in that one
 * method.
 */
package com.android.launcher3.lockscreen.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZMTextView extends TextView {
    public ZMTextView(Context context) {
        super(context);
        initView();
    }

    public ZMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZMTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
    }

}
