// Stand-in for the loading-spinner library's indicator controllers (a renamed library copy that no
// registry serves): every IndicatorTypeNController draws the same plain spinner, a ring of dots whose
// bright dot turns with the animation; each type only picks how many dots the ring has.
package com.ixvonix.lib;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

public abstract class IndicatorController {

    public enum AnimStatus {
        START, END, CANCEL
    }

    private final int dots;
    private View target;
    private ValueAnimator animator;
    private float fraction;

    protected IndicatorController(int dots) {
        this.dots = dots;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void setupAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            target.postInvalidate();
        });
        animator.start();
    }

    public void setAnimationStatus(AnimStatus status) {
        if (animator == null) {
            return;
        }
        if (status == AnimStatus.START) {
            if (!animator.isStarted()) {
                animator.start();
            }
        } else if (status == AnimStatus.END) {
            animator.end();
        } else {
            animator.cancel();
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        float w = target.getWidth(), h = target.getHeight();
        float radius = Math.min(w, h) / 2f;
        float dot = radius / 5f;
        int bright = (int) (fraction * dots) % dots;
        int alpha = paint.getAlpha();
        for (int i = 0; i < dots; i++) {
            double angle = 2 * Math.PI * i / dots;
            paint.setAlpha(i == bright ? alpha : alpha / 3);
            canvas.drawCircle(w / 2f + (float) Math.cos(angle) * (radius - dot),
                    h / 2f + (float) Math.sin(angle) * (radius - dot), dot, paint);
        }
        paint.setAlpha(alpha);
    }
}
