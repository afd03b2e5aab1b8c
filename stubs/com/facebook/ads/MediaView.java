/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). The view a native
 * ad shows its media or icon in; once registered with a loaded ad it shows a solid colour.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
