package com.ixvonix.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView with a scale type for its video. The video's size is not known to it, so both
 * types show the frame stretched to the view (TextureView's own drawing); the type is kept.
 */
public class ScalableTextureView extends TextureView {

    public enum ScaleType {
        CENTER_CROP,
        FIT_XY
    }

    private ScaleType scaleType = ScaleType.FIT_XY;

    public ScalableTextureView(Context context) {
        super(context);
    }

    public ScalableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleType(ScaleType type) {
        scaleType = type;
    }
}
