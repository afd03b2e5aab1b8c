/*
 * Static helpers that build Android property animations on a View's alpha, scale, translation and
 * rotation through ObjectAnimator, sometimes grouped in an AnimatorSet. Some helpers start the
 * animator at once and others only configure it, so callers of the unstarted ones must call start
 * themselves or combine the results in their own set. Each helper returns the Animator it built,
 * so callers can cancel it or add listeners. The exception is pulse, which starts its set without
 * returning it. Durations and delays are in milliseconds.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Provides animation-related utilities
 */
public class AnimationUtils2 {

    /**
     * Same value as the 320 ms that flipIn and flipOut pass as literals.
     */
    public static final int DURATION = 320;

    /**
     * Scales both axes from 1.0 to 1.2 through PulseInterpolator and starts at once. Each repeat
     * restarts from 1.0 because the repeat mode is left at its default.
     */
    public static void pulse(View view, boolean repeatForever) {
        float from = 1.0f;
        float to = 1.2f;

        ObjectAnimator scalex = ObjectAnimator.ofFloat(view, "scaleX", from, to);
        ObjectAnimator scaley = ObjectAnimator.ofFloat(view, "scaleY", from, to);

        // repeat forever when repeatForever is set, otherwise twice
        scalex.setRepeatCount(repeatForever ? ValueAnimator.INFINITE : 2);

        // Both axes get the same count so X and Y stay in step.
        scaley.setRepeatCount(!repeatForever ? 2 : ValueAnimator.INFINITE);

        AnimatorSet animSet = new AnimatorSet();

        animSet.playTogether(scalex, scaley);

        // A duration set on the set overrides each child's, so one pass takes 2000 ms. With a
        // repeat count of 2 there are three passes, about 6000 ms in all.
        animSet.setDuration(2000);

        animSet.setInterpolator(new PulseInterpolator());

        animSet.start();
    }

    /**
     * Moves translationX from 0 to the view's current width and starts immediately. For a view 300
     * px wide it ends shifted 300 px right; before layout the width is 0 and nothing moves.
     */
    public static Animator slideIn(View view, int duration, int pause) {
        return translateX(view, duration, pause, 0, view.getWidth());
    }

    /**
     * Each property animator gets a single target value, so it runs from the view's current
     * translation to toX and toY. The set is returned unstarted, and pause becomes its start
     * delay.
     */
    public static Animator moveTo(View view, int duration, int pause, int toX, int toY) {
        ObjectAnimator offsetXAnim = ObjectAnimator.ofFloat(view, "translationX", toX);
        ObjectAnimator offsetYAnim = ObjectAnimator.ofFloat(view, "translationY", toY);

        AnimatorSet animator = new AnimatorSet();
        animator.setDuration(duration);
        animator.setStartDelay(pause);

        animator.playTogether(offsetXAnim, offsetYAnim);
        return animator;
    }

    public static Animator fadeFromTo(@NonNull View v,
                                      float fromAlpha,
                                      float toAlpha,
                                      long duration,
                                      @Nullable Animator.AnimatorListener listener) {
        // Always starts the fade. To build one for a caller-managed set, use fadeFromToWithStart
        // with start set to false.
        return fadeFromToWithStart(v, fromAlpha, toAlpha, duration, true, listener);
    }

    public static Animator fadeFromToWithStart(@NonNull View v,
                                               float fromAlpha,
                                               float toAlpha,
                                               long duration,
                                               boolean start,
                                               @Nullable Animator.AnimatorListener listener) {
        ObjectAnimator fa = ObjectAnimator.ofFloat(v, "alpha", fromAlpha, toAlpha);

        fa.setDuration(duration);

        // The listener is attached before any start, so it also receives the start event.
        if (listener != null)
            fa.addListener(listener);

        if (start) {
            fa.start();
        }

        return fa;
    }

    /**
     * Fades alpha from 0 to 1 over 200 ms and starts at once. Visibility is not touched, so a GONE
     * or INVISIBLE view stays hidden, unlike with fadeInLinear.
     */
    public static Animator fadeIn(View view) {
        return fadeInWithDuration(view, 200, null);
    }

    public static Animator fadeInWithDuration(View v, long duration, @Nullable Animator.AnimatorListener listener) {
        return fadeFromTo(v, 0, 1, duration, listener);
    }

    /**
     * Fades alpha from 1 to 0 over 200 ms. The view keeps its visibility and its layout space
     * afterwards.
     */
    public static Animator fadeOut(View view) {
        return fadeOutWithDuration(view, 200, null);
    }

    public static Animator fadeOutWithDuration(View v, long duration, @Nullable Animator.AnimatorListener listener) {
        return fadeFromTo(v, 1, 0, duration, listener);
    }

    /**
     * Scales both axes together after initialDelay. The set's duration applies to both children,
     * and the listener observes the set as a whole.
     */
    public static Animator scaleWithDelay(
            @NonNull View v,
            float fromScale,
            float toScale,
            long duration,
            long initialDelay,
            boolean start,
            @Nullable Animator.AnimatorListener listener) {

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(v, "scaleX", fromScale, toScale);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(v, "scaleY", fromScale, toScale);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setStartDelay(initialDelay);
        animatorSet.setDuration(duration);

        if (listener != null) {
            animatorSet.addListener(listener);
        }

        if (start) {
            animatorSet.start();
        }

        return animatorSet;
    }

    public static Animator scale(
            @NonNull View v,
            float fromScale,
            float toScale,
            long duration,
            @Nullable Animator.AnimatorListener listener) {
        // Runs with no delay and starts immediately.
        return scaleWithDelay(v, fromScale, toScale, duration, 0, true, listener);
    }

    /**
     * Shrinks from full size to 0 over 200 ms and starts at once; scaleIn below does the reverse.
     */
    public static Animator scaleOut(View view) {
        return scaleOutWithDuration(view, 200, null);
    }

    public static Animator scaleOutWithDuration(View v, long duration, @Nullable Animator.AnimatorListener listener) {
        return scaleWithDelay(v, 1, 0, duration, 0, true, listener);
    }

    public static Animator scaleIn(View view) {
        return scaleInWithDuration(view, 200, null);
    }

    public static Animator scaleInWithDuration(View v, long duration, @Nullable Animator.AnimatorListener listener) {
        return scaleWithDelay(
                v, 0, 1, duration, 0, true, listener
        );
    }

    /**
     * Moves X linearly from fromX to toX after the pause delay and is started before it is
     * returned.
     */
    public static Animator translateX(View view, int duration, int pause, int fromX, int toX) {
        ObjectAnimator offsetXAnim = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);

        offsetXAnim
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator());

        offsetXAnim.setStartDelay(pause);

        offsetXAnim.start();

        return offsetXAnim;
    }

    /**
     * Linear fade from 0 to 1, played exactly once. The view is made VISIBLE only when start is
     * true, so a caller that starts the animator later must set visibility itself.
     */
    public static Animator fadeInLinear(View v, int duration, boolean start) {
        ObjectAnimator fa = ObjectAnimator.ofFloat(v, "alpha", 0.0f, 1.0f);
        fa
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator());
        fa.setRepeatCount(0);

        if (start) {
            v.setVisibility(View.VISIBLE);
            fa.start();
        }

        return fa;
    }

    /**
     * Fire-and-forget form that discards the returned animator.
     */
    public static void showFade(View v, int duration) {
       fadeInLinear(v, duration, true);
    }

    public static Animator fadeOutDecelerate(View view, int duration) {
        return fadeOutDecelerateOptional(view, duration, true);
    }

    /**
     * DecelerateInterpolator changes alpha fastest at the beginning and slows as it nears 0.
     */
    public static Animator fadeOutDecelerateOptional(View view, int duration, boolean start) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(duration);

        if (start) {
            alpha.start();
        }

        return alpha;
    }

    /**
     * Each constant carries the View property name handed to ObjectAnimator, which resolves it to
     * the matching setter such as setTranslationY.
     */
    public enum PropertyType {
        ROTATION("rotation"),
        ALPHA("alpha"),
        TRANSLATE_Y("translationY");

        public final String value;

        PropertyType(String value) {
            this.value = value;
        }

        @NonNull
        public String getValue() {
            return value;
        }
    }

    /**
     * Builds the animator but does not start it. A null view yields null, a null interpolator
     * gives linear timing, and repeatMode takes ValueAnimator.RESTART or REVERSE. A single value
     * animates from the current property value. For example, ALPHA with values 1 and 0,
     * repeatCount 1 and REVERSE fades out and then back in.
     */
    public static @Nullable ObjectAnimator animateProperty(
            @Nullable View view,
            @NonNull PropertyType propertyType,
            int repeatCount,
            @Nullable Interpolator interpolator,
            long duration,
            int repeatMode,
            float... values) {

        if (view == null) {
            return null;
        }

        ObjectAnimator anim =
                android.animation.ObjectAnimator.ofFloat(
                        view,
                        propertyType.getValue(),
                        values);

        anim.setRepeatCount(repeatCount);
        anim.setDuration(duration);
        anim.setInterpolator(interpolator);
        anim.setRepeatMode(repeatMode);
        return anim;
    }

    /**
     * Single-value animator that runs linearly from the current translationY to toY, delayed by
     * pause and returned unstarted.
     */
    public static Animator slideTranslationY(View view, int duration, int pause, int toY) {
        ObjectAnimator offsetYAnim = ObjectAnimator.ofFloat(view, "translationY", toY);

        offsetYAnim
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator());

        offsetYAnim.setStartDelay(pause);

        return offsetYAnim;
    }

    /**
     * Rotates from 0 to fromDegree, so 180 gives a half turn, and returns the animator unstarted.
     * Without an interpolator, ObjectAnimator's default accelerate-decelerate timing applies.
     */
    public static Animator rotate(View view, long duration,
                                  float fromDegree, @Nullable Interpolator interpolator,
                                  @Nullable Animator.AnimatorListener listener
    ) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0, fromDegree);
        animator.setDuration(duration);

        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }

        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /**
     * Over 320 ms of linear time the view tilts about its X axis from edge-on at 90 degrees to
     * flat, while growing from half to full size. It starts at once with the listener already
     * attached.
     */
    public static Animator flipIn(View view, @Nullable Animator.AnimatorListener listener) {
        ObjectAnimator flip1 = ObjectAnimator.ofFloat(view, "rotationX", 90f, 0f);
        ObjectAnimator flip2 = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
        ObjectAnimator flip3 = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f);

        AnimatorSet tf = new AnimatorSet();
        tf.setDuration(320)
                .setInterpolator(new LinearInterpolator());

        tf.playTogether(
                flip1,
                flip2, flip3);

        if (listener != null) {
            tf.addListener(listener);
        }

        tf.start();
        return tf;
    }

    /**
     * Mirror of flipIn: tilts to edge-on while shrinking to half size, ending at 90 degrees and
     * half scale.
     */
    public static Animator flipOut(View view, @Nullable Animator.AnimatorListener listener) {
        ObjectAnimator flip1 = ObjectAnimator.ofFloat(view, "rotationX", 0f, 90f);
        ObjectAnimator flip2 = ObjectAnimator.ofFloat(view, "scaleX", 1.f, 0.5f);
        ObjectAnimator flip3 = ObjectAnimator.ofFloat(view, "scaleY", 1.f, 0.5f);

        AnimatorSet tf = new AnimatorSet();
        tf.setDuration(320)
                .setInterpolator(new LinearInterpolator());

        tf.playTogether(
                flip1,
                flip2, flip3);

        if (listener != null) {
            tf.addListener(listener);
        }

        tf.start();
        return tf;
    }

    public static Animator popIn(View view, int duration) {
        // Made visible first so the growth from zero size and zero alpha can be seen.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator pop1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

        pop1.setDuration(duration)
                .setInterpolator(new LinearInterpolator());

        ObjectAnimator pop2 = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        pop2.setDuration(duration)
                .setInterpolator(new LinearInterpolator());

        ObjectAnimator pop3 = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);

        pop3.setDuration(duration)
                .setInterpolator(new LinearInterpolator());

        // The set has no duration of its own, so each child keeps the duration and linear
        // interpolator set above.
        AnimatorSet tf = new AnimatorSet();
        tf.playTogether(pop1,
                pop2,
                pop3);

        tf.start();
        return tf;
    }

    /**
     * Unlike the other helpers, this one needs an instance. It sets the height in pixels or to a
     * LayoutParams constant. It fails on a view whose getLayoutParams returns null, such as one
     * never added to a parent.
     */
    public void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
