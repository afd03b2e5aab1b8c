/*
 * Builds view animations that are ready to start: a fade-in, a pop-in scale, a slide-up with fade,
 * a vertical translate and an endless floating bob. Each method only configures and returns the
 * object, so the caller starts it, except registerFloatingViewAnimator, which can start it itself.
 */
package com.obtetix.lib.cw.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class CWAnimationUtils {
    public static Animation getDefaultAlphaAnimation() {
        // Fades from transparent to opaque over 300 ms; fill-after keeps the view opaque once it
        // ends instead of snapping back.
        Animation miAnim = new AlphaAnimation(0.0f, 1.0f);
        miAnim.setDuration(300L);
        miAnim.setInterpolator(new AccelerateInterpolator());
        miAnim.setFillEnabled(true);
        miAnim.setFillAfter(true);
        return miAnim;
    }

    public static Animation getDefaultScaleAnimation() {
        // Grows from zero to full size around the view's own centre, with pivots at 0.5 relative
        // to itself.
        Animation miAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,     Animation.RELATIVE_TO_SELF, 0.5f,     Animation.RELATIVE_TO_SELF, 0.5f);
        miAnim.setDuration(300L);                                    // 设置持续时间
        miAnim.setInterpolator(new AccelerateInterpolator());        // 设置AccelerateInterpolator插值器
        miAnim.setFillEnabled(true);                                // 等同于fillEnabled
        miAnim.setFillAfter(true);                                    // 等同于fillAfter
        return miAnim;
    }

    public static Animation getScaleAnimation(float fromXScale, float toXScale, float fromYScale, float toYScale, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        // Uses the same 300 ms duration and fill as the defaults, but no interpolator is set, so
        // the framework default applies.
        Animation miAnim = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale, pivotXType,     pivotXValue, pivotYType, pivotYValue);
        miAnim.setDuration(300L);                                    // 设置持续时间
        miAnim.setFillEnabled(true);                                // 等同于fillEnabled
        miAnim.setFillAfter(true);                                    // 等同于fillAfter
        return miAnim;
    }

    public static AnimatorSet getDefaultSlideFromBottomAnimationSet(View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();
        // A null view yields an empty set; the 400 ms slide and the 375 ms fade run together, so
        // the fade finishes 25 ms early.
        if (targetView != null) {
            animatorSet.playTogether(
                    ObjectAnimator
                            .ofFloat(targetView, "translationY", 250f, 0f)
                            .setDuration(400),
                    ObjectAnimator.
                            ofFloat(targetView, "alpha", 0.4f, 1f)
                            .setDuration(375));
        }
        return animatorSet;
    }

    public static Animation getTranslateAnimation(int fromY, int toY, int duration) {
        // 定义一个Animation
        Animation translateAnim = new TranslateAnimation(0, 0, fromY, toY);
        translateAnim.setDuration(duration);

        translateAnim.setFillEnabled(true);
        translateAnim.setFillAfter(true);
        return translateAnim;
    }

    public static ObjectAnimator registerFloatingViewAnimator(View targetView, boolean autoPlay) {
        // Seven keyframes over 1500 ms give six 250 ms steps: rest, rise 15 px, drop, rise, drop,
        // rest, so each cycle bobs twice. It repeats until the caller cancels it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", 0f, 0f, -15f, 0f, -15f, 0f, 0f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        if (autoPlay) {
            animator.start();
        }
        return animator;
    }

}
