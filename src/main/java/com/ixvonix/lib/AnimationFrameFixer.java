/*
 * Counts the frames drawn in one view tree and uses that count to hold a ValueAnimator back until
 * drawing has really begun. A single static OnDrawListener increments drawCount on each draw. Each
 * instance records a draw-count baseline and a wall-clock start on its first animator update. On
 * later updates it acts on how many frames have been drawn since then: with none, it invalidates
 * the root view and rewinds the animation; with one, it clamps play time to a single frame; with
 * more, it detaches. Nothing happens until installDrawListener or setDrawTracking(true) turns
 * drawTracking on.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;

public class AnimationFrameFixer extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

    public static final boolean DEBUG = false;
    /**
     * One listener shared by every instance; calling installDrawListener again removes the old
     * listener from the given view's observer and replaces it.
     */
    public static ViewTreeObserver.OnDrawListener drawListener;
    /**
     * Only ever incremented, so instances compare differences against their own startDrawCount,
     * never absolute values.
     */
    public static long drawCount;
    public static final int WINDOW_MS = 1000;
    public static final int FRAME_MS = 16;
    public View view;
    /**
     * setCurrentPlayTime inside onAnimationUpdate calls the update listeners again, and this flag
     * turns that nested call into a no-op.
     */
    public boolean updating;
    public long startDrawCount;
    /**
     * A value of -1 means no update has been seen yet; the first onAnimationUpdate replaces it
     * with the wall-clock time and snapshots drawCount as the baseline.
     */
    public long startTime = -1;
    /**
     * Limits the one-frame clamp to at most once per instance, so play time is not pinned at
     * FRAME_MS on every update.
     */
    public boolean clamped;
    public static boolean drawTracking;

    public static void installDrawListener(final View v) {
        if (drawListener != null) {
            v.getViewTreeObserver().removeOnDrawListener(drawListener);
        }
        drawListener = new ViewTreeObserver.OnDrawListener() {

            public long created = System.currentTimeMillis();

            @Override
            public void onDraw() {
                ++drawCount;
            }
        };
        v.getViewTreeObserver().addOnDrawListener(drawListener);
        drawTracking = true;
    }

    public static void setDrawTracking(boolean enable) {
        drawTracking = enable;
    }

    public AnimationFrameFixer(ValueAnimator animator, View view) {
        this.view = view;
        animator.addUpdateListener(this);
    }

    /**
     * The update listener is attached later, in onAnimationStart, on the ValueAnimator that the
     * start callback delivers.
     */
    public AnimationFrameFixer(ViewPropertyAnimator animator, View view) {
        this.view = view;
        animator.setListener(this);
    }

    public void logProgress(ValueAnimator animator) {
        // Example: 250 ms played of a 1000 ms duration gives 0.25.
        float progress = (float) animator.getCurrentPlayTime() / (float) animator.getDuration();
        String s = drawCount + "(" + (drawCount - startDrawCount) + ") " + view + " dirty? " + view.isDirty() + " " + progress + " " + this + " " + animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        ((ValueAnimator) animation).addUpdateListener(this);
        ValueAnimator vanim = (ValueAnimator) animation;
        // Running the check at start records the baseline before the first real frame update.
        onAnimationUpdate(vanim);
    }

    // Holds the animation back until frames are actually drawn, then stops listening.
    @Override
    public void onAnimationUpdate(final ValueAnimator animator) {
        long now = System.currentTimeMillis();
        if (startTime == -1) {
            startDrawCount = drawCount;
            startTime = now;
        }
        long time = animator.getCurrentPlayTime();
        // Checks for an exact 1 so a finished animation is left alone even if play time equals the
        // duration.
        boolean completed = Float.compare(1f, animator.getAnimatedFraction()) == 0;

        if (!updating && drawTracking && time < animator.getDuration() && !completed) {
updating = true;
            long drawsThisWindow = drawCount - startDrawCount;
            // Example: 300 ms after start, no draws counted and 50 ms played, so the root is
            // invalidated to force a draw and play time goes back to 0; at time 0 nothing is done,
            // which avoids rewinding repeatedly.
            if (drawsThisWindow == 0 && now < startTime + WINDOW_MS && time > 0) {
                view.getRootView().invalidate();
                animator.setCurrentPlayTime(0);
            } else if (drawsThisWindow == 1 && now < startTime + WINDOW_MS && !clamped && now > startTime + FRAME_MS && time > FRAME_MS) {
                animator.setCurrentPlayTime(FRAME_MS);
                clamped = true;
            } else if (drawsThisWindow > 1) {
                // Removal is posted so it runs after this callback returns instead of while the
                // animator is dispatching updates.
                view.post(new Runnable() {

                    public void run() {
                        animator.removeUpdateListener(AnimationFrameFixer.this);
                    }
                });
            }
updating = false;
        }
    }

}
