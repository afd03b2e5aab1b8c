package com.ixvonix.lib;

import android.view.View;

/** Puts a view back to no transform: unmoved, unturned, unscaled and fully opaque. */
public final class ViewTransforms {

    private ViewTransforms() {
    }

    public static void resetTransform(View v) {
        v.setTranslationX(0f);
        v.setTranslationY(0f);
        v.setRotation(0f);
        v.setRotationX(0f);
        v.setRotationY(0f);
        v.setScaleX(1f);
        v.setScaleY(1f);
        v.setAlpha(1f);
        v.setPivotX(v.getWidth() / 2f);
        v.setPivotY(v.getHeight() / 2f);
    }
}
