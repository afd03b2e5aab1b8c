package com.ixvonix.lib;

import android.animation.ObjectAnimator;
import android.view.View;

/** Property animators of a view. */
public class AnimatorFactory {

    /** Fades the view from its alpha to alpha. */
    public static ObjectAnimator createAlphaAnimator(View view, float alpha) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), alpha);
    }

    /** Moves the view from where it is by dy on Y (positive moves it up). */
    public static ObjectAnimator createTranslationYAnimator(View view, float dy) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getTranslationY(), view.getTranslationY() - dy);
    }
}
