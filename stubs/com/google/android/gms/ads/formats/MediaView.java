/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): the view that shows a
 * native ad's main media. Once the ad is set on the ad view it is registered with, it shows the
 * placeholder ad's solid-colour image, filling itself.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void showImage(NativeAd.Image image) {
        removeAllViews();
        if (image == null) {
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(image.getDrawable());
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
