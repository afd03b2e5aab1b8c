package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A digit that flips over (turns on its x axis) to show new text. */
public class FlipTextView extends TextView {
    private static final long HALF_FLIP_MS = 150L;

    public FlipTextView(Context context) {
        super(context);
    }

    public FlipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns away, swaps the text at the half-way point, and turns back. */
    public void setTextFlip(final CharSequence text) {
        if (getWindowToken() == null) {
            // Not on screen: nothing to animate.
            setText(text);
            return;
        }
        setRotationX(0f);
        ObjectAnimator out = ObjectAnimator.ofFloat(this, "rotationX", 0f, 90f);
        out.setDuration(HALF_FLIP_MS);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setText(text);
                ObjectAnimator back = ObjectAnimator.ofFloat(FlipTextView.this, "rotationX", -90f, 0f);
                back.setDuration(HALF_FLIP_MS);
                back.start();
            }
        });
        out.start();
    }
}
