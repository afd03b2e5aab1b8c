/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). The root layout a
 * native ad's views are inflated into; a plain FrameLayout here.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
