/*
 * Static helpers that build Android property animators for a View's alpha, scale, rotation and
 * horizontal translation. Every helper except pulseImageAlpha starts its animator before returning
 * it, so the caller gets a handle for adding listeners or cancelling. The fade-in and zoom helpers
 * make the view VISIBLE first, while the fade-outs leave visibility unchanged. fadeIn, fadeOut,
 * scaleIn and scaleOut go through animateAlpha and scale, which attach an optional listener before
 * starting.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class ViewAnimations {

    public static void fadeInOnce(final View view, final int duration) {
        view.setVisibility(View.VISIBLE);
        // Alpha runs from 0 to 1 linearly, so a view that is already shown jumps to transparent at
        // the start; a repeat count of 0 means it plays exactly once.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        animator.setDuration(duration)
                .setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.start();
    }

    // The interpolator parameter is ignored; an accelerating interpolator is always used.
    public static Animator fadeInAccelerated(final View view, final int duration, final Interpolator interpolator) {
        view.setVisibility(View.VISIBLE);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        // With an accelerating curve the view stays nearly transparent early on and brightens
        // fastest near the end.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    public static Animator fadeOutDecelerated(final View view, final int duration) {
        // The view stays VISIBLE at alpha 0 when this ends, so it keeps its layout space.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    public static Animator fadeOutDelayed(final View view, final int duration, final int delay) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        // The delay is counted before the duration: a delay of 500 and a duration of 300 finish
        // 800 ms after the call.
        animator.setStartDelay(delay);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    // Returns the animator without starting it.
    public static Animator pulseImageAlpha(final ImageView imageView,
                                           final long duration,
                                           long startDelay,
                                           int repeatCount) {
        // imageAlpha goes from 255 down to 102 and back within one duration, so each play ends
        // fully opaque.
        ObjectAnimator animator = ObjectAnimator.ofInt(imageView, "imageAlpha", 255, 102, 255);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        // The repeat count counts extra plays after the first, hence the minus one. A repeatCount
        // of 3 gives three plays in total, and 0 gives -1, which equals ValueAnimator.INFINITE and
        // loops until cancelled.
        animator.setRepeatCount(repeatCount - 1);
        return animator;
    }

    public static Animator rotateXAndShrink(final View v) {
        ObjectAnimator rotateXAnim = ObjectAnimator.ofFloat(v, "rotationX", 0, 90);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(v, "scaleX", 1, 0.5f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(v, "scaleY", 1, 0.5f);
        AnimatorSet animSetXYZ = new AnimatorSet();
        // The set's 400 ms overrides the children's own durations, so all three finish together,
        // with the view edge-on at 90 degrees and at half size.
        animSetXYZ.setDuration(400).setInterpolator(new LinearInterpolator());
        animSetXYZ.playTogether(rotateXAnim, scaleXAnim, scaleYAnim);
        animSetXYZ.start();
        return animSetXYZ;
    }

    public static Animator spinY(final View v, final long duration, final int repeatCount) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ROTATION_Y, 0f, 360f);
        // Repeats follow the first turn, so a repeatCount of 2 gives three full turns, each
        // lasting duration.
        animator.setRepeatCount(repeatCount);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    public static Animator zoomIn(final View v, final int duration) {
        v.setVisibility(View.VISIBLE);
        // This animates alpha, so the view fades in while it grows from nothing.
        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(v, "alpha", 0, 1);
        alphaAnim.setDuration(duration)
                .setInterpolator(new LinearInterpolator());

        final ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(v, "scaleX", 0, 1);
        scaleXAnim.setDuration(duration)
                .setInterpolator(new LinearInterpolator());

        final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(v, "scaleY", 0, 1);
        scaleYAnim.setDuration(duration)
                .setInterpolator(new LinearInterpolator());

        // All three run together with the same linear timing, so opacity and size stay in
        // proportion: at half the duration the view is half opaque and half size.
        final AnimatorSet flipAnimation = new AnimatorSet();
        flipAnimation.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
        flipAnimation.start();
        return flipAnimation;
    }

    /**
     * Runs in sequence. First appIcon fades in and grows from nothing over duration. Then
     * statusView turns a full circle counter-clockwise over spinDuration and fades out. The
     * fade-out has no duration of its own, so it uses the animator default of 300 ms; with a
     * duration of 400 and a spinDuration of 600, the whole set lasts 1300 ms. statusView ends at
     * alpha 0 but stays VISIBLE.
     */
    public static Animator revealAndFlip(final View appIcon, final View statusView,
                                         final long duration, final long spinDuration) {
        appIcon.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);
        // animate first set of object
        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(appIcon, "alpha", 0, 1);

        final ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(appIcon, "scaleX", 0, 1);

        final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(appIcon, "scaleY", 0, 1);

        final AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
        animationSet.setDuration(duration);

        final ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(statusView, View.ROTATION, 0, -360);
        final ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(statusView, "alpha", 1, 0.0f);
        rotateAnim.setDuration(spinDuration);
        final AnimatorSet flipAnimation = new AnimatorSet();


        flipAnimation.playSequentially(rotateAnim, fadeOutAnim);

        final AnimatorSet set = new AnimatorSet();
        set.playSequentially(animationSet, flipAnimation);
        set.start();
        return set;
    }

    /**
     * from and to are translationX offsets in pixels, measured from the view's layout position;
     * the start delay comes before the duration.
     */
    public static Animator translateX(View target, int duration, int startDelay, int from, int to) {
        ObjectAnimator translateX = ObjectAnimator.ofFloat(target, "translationX", from, to);
        translateX.setDuration(duration)
                .setInterpolator(new LinearInterpolator());
        translateX.setStartDelay(startDelay);
        translateX.start();
        return translateX;
    }

    public static Animator slideInFromLeft(View target, int duration, int startDelay) {
        // Moves right from one view width to the left of its resting position, ending at rest.
        // getWidth() is 0 before layout, so if called too early the view does not move.
        return translateX(target, duration, startDelay, -target.getWidth(), 0);
    }

    // The radius parameter is ignored; the shake offsets are fixed.
    public static Animator shake(final View targetView, final int radius,
                                 final long duration, final long startDelay) {
        // Offsets are in pixels and shrink from 10 through 6 to 2, ending at 0, so each cycle
        // settles back to rest before the infinite repeat restarts it; the caller must cancel the
        // returned animator to stop it.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(targetView, "translationX", 0,10f,-10f,10f,-10f,6f, -6f,2f,-2f,0f);
        translateX.setDuration(duration);
        translateX.setStartDelay(startDelay);
        translateX.setRepeatCount(ValueAnimator.INFINITE);
        translateX.start();
        return translateX;
    }

    /**
     * Shared by fadeIn and fadeOut, and a null listener is skipped. Unlike fadeInOnce it does not
     * change visibility, so fading in a GONE or INVISIBLE view shows nothing.
     */
    public static Animator animateAlpha(@NonNull final View targetView, float from, float to, long duration, Animator.AnimatorListener listener) {
        ValueAnimator fadeInAnimation = ObjectAnimator.ofFloat(targetView, "alpha", from, to);
        fadeInAnimation.setDuration(duration);
        if(listener != null) fadeInAnimation.addListener(listener);
        fadeInAnimation.start();
        return fadeInAnimation;
    }

    public static Animator fadeIn(final View targetView, final long duration, Animator.AnimatorListener listener) {
        return animateAlpha(targetView, 0.0f, 1.0f, duration, listener);
    }

    /**
     * Uses a 200 ms duration with no listener.
     */
    public static Animator fadeIn(final View targetView) {
        return fadeIn(targetView, 200, null);
    }

    public static Animator fadeOut(final View targetView, final long duration, Animator.AnimatorListener listener) {
        return animateAlpha(targetView, 1.0f, 0.0f, duration, listener);
    }

    public static Animator fadeOut(final View targetView) {
        return fadeOut(targetView, 200, null);
    }

    /**
     * The set's duration applies to both axes so they stay in step; from and to are scale factors,
     * where 1 is natural size.
     */
    public static Animator scale(@NonNull final View targetView, float from, float to, long duration, Animator.AnimatorListener listener) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", from, to);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", from, to);

        AnimatorSet scaleXYAnimator = new AnimatorSet();
        scaleXYAnimator.playTogether(scaleXAnimator, scaleYAnimator);
        scaleXYAnimator.setDuration(duration);
        if(listener != null) scaleXYAnimator.addListener(listener);
        scaleXYAnimator.start();
        return scaleXYAnimator;
    }

    public static Animator scaleIn(final View targetView) {
        return scaleIn(targetView, 200, null);
    }

    /**
     * Goes from 1 to 0, so the view shrinks away to nothing; scaleOut does the reverse, growing it
     * from zero to natural size.
     */
    public static Animator scaleIn(final View targetView, final long duration, Animator.AnimatorListener listener) {
        return scale(targetView, 1.0f, 0.f, duration, listener);
    }

    public static Animator scaleOut(final View targetView) {
        return scaleOut(targetView, 200, null);
    }

    public static Animator scaleOut(final View targetView, final long duration, Animator.AnimatorListener listener) {
        return scale(targetView, 0.0f, 1.f, duration, listener);
    }

}
