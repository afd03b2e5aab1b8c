/*
 * Animator evaluator that blends two packed ARGB ints. It decodes each RGB channel to linear light
 * with a 2.2 power curve, interpolates there and re-encodes, while alpha is interpolated directly.
 * A single shared instance is exposed.
 */
package com.ixvonix.lib;

import androidx.annotation.RestrictTo;

import android.animation.TypeEvaluator;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class GammaArgbEvaluator implements TypeEvaluator {
    public static final GammaArgbEvaluator INSTANCE;

    static {
        INSTANCE = new GammaArgbEvaluator();
    }

    public static GammaArgbEvaluator getInstance() {
        return INSTANCE;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {

        int startColor = (Integer) startValue;
        // Masking after the shift drops sign-extension bits, so 0xFF000000 gives alpha 255 rather
        // than -1.
        float startA = ((startColor >> 24) & 0xff) / 255.0f;
        int endColor = (Integer) endValue;
        float endA = ((endColor >> 24) & 0xff) / 255.0f;

        float startR = (float) Math.pow(((startColor >> 16) & 0xff) / 255.0f, 2.2);
        float startG = (float) Math.pow(((startColor >> 8) & 0xff) / 255.0f, 2.2);
        float startB = (float) Math.pow((startColor & 0xff) / 255.0f, 2.2);

        float endR = (float) Math.pow(((endColor >> 16) & 0xff) / 255.0f, 2.2);
        float endG = (float) Math.pow(((endColor >> 8) & 0xff) / 255.0f, 2.2);
        float endB = (float) Math.pow((endColor & 0xff) / 255.0f, 2.2);

        endR = startR + (endR - startR) * fraction;
        endG = startG + (endG - startG) * fraction;
        endB = startB + fraction * (endB - startB);
        endA = startA + (endA - startA) * fraction;

        endA *= 255.0f;
        endR = (float) Math.pow(endR, 1.0 / 2.2) * 255.0f;
        endG = (float) Math.pow(endG, 1.0 / 2.2) * 255.0f;
        endB = (float) Math.pow(endB, 1.0 / 2.2) * 255.0f;

        // Black to white at fraction 0.5: linear 0.5 raised to 1/2.2 is about 0.73, and times 255
        // that rounds to 186, giving 0xFFBABABA instead of 128 per channel from plain
        // interpolation.
        return Math.round(endA) << 24 | Math.round(endR) << 16 | Math.round(endG) << 8 | Math.round(endB);
    }
}
