package com.ixvonix.lib;

import android.view.View;

/** Keeps a fading view's visibility in step with its alpha. */
public class DropAnimator {

    private static final float ALPHA_CUTOFF = 0.01f;

    /** Shows the view while it has alpha; hides it (GONE for accessibility) once faded out. */
    public static void updateVisibility(View view, boolean accessibilityEnabled) {
        int invisible = accessibilityEnabled ? View.GONE : View.INVISIBLE;
        if (view.getAlpha() < ALPHA_CUTOFF && view.getVisibility() != invisible) {
            view.setVisibility(invisible);
        } else if (view.getAlpha() >= ALPHA_CUTOFF && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
