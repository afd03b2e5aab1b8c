package com.ixvonix.lib;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/** Short translate animations for hint arrows. */
public final class TranslateAnimations {
    private static final long DURATION_MS = 800L;

    private TranslateAnimations() {
    }

    /** Slides the view from start to end pixels along x, once, and back to its place. */
    public static void playHorizontal(View view, int start, int end) {
        TranslateAnimation animation = new TranslateAnimation(start, end, 0f, 0f);
        animation.setDuration(DURATION_MS);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(animation);
    }
}
