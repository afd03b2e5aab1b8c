package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Small light dots that fly out of a view and fade: each dot is one of the given drawables, added
 * to the parent at the centre of the view it comes from, and moves off in a random direction at a
 * random speed, turning and scaled at random, for its lifetime; it fades out over the last part
 * of it. At most maxDots are on screen at once: a dot asked for beyond that is not made.
 */
public class DotAnimator {

    private ViewGroup parent;
    private final int maxDots;
    private final List<Drawable> icons;
    private final long lifetimeMs;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> dots = new ArrayList<>();
    private final List<ValueAnimator> animators = new ArrayList<>();

    private float minScale = 1f;
    private float maxScale = 1f;
    /** Pixels a millisecond. */
    private float minSpeed;
    private float maxSpeed;
    /** Degrees a second. */
    private float minRotationSpeed;
    private float maxRotationSpeed;
    private long fadeOutMs;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();

    public DotAnimator(@Nullable ViewGroup parent, int maxDots, List<Drawable> icons, long lifetimeMs) {
        this.parent = parent;
        this.maxDots = maxDots;
        this.icons = icons;
        this.lifetimeMs = lifetimeMs;
    }

    public void setScaleRange(float min, float max) {
        minScale = min;
        maxScale = max;
    }

    public void setSpeedRange(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
    }

    public void setRotationSpeedRange(float min, float max) {
        minRotationSpeed = min;
        maxRotationSpeed = max;
    }

    /** The dots fade out over their last beforeEndMs milliseconds, along the interpolator. */
    public void setFadeOut(long beforeEndMs, Interpolator interpolator) {
        fadeOutMs = Math.min(beforeEndMs, lifetimeMs);
        fadeOutInterpolator = interpolator;
    }

    /** count dots from the view, spread evenly over spreadMs milliseconds. */
    public void emit(View from, int count, int spreadMs) {
        for (int i = 0; i < count; i++) {
            long delay = count > 1 ? (long) spreadMs * i / (count - 1) : 0;
            handler.postDelayed(() -> emitOne(from), delay);
        }
    }

    /** count dots from the view at once. */
    public void emitFrom(View from, int count) {
        for (int i = 0; i < count; i++) {
            emitOne(from);
        }
    }

    /** No more dots start; those on screen fly on to their end. */
    public void stopEmitting() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Moves the dots to another parent; null takes them off the screen. */
    public void setParentView(@Nullable ViewGroup parent) {
        // Cancelling ends each dot's animation, which takes the dot off its parent.
        for (ValueAnimator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        this.parent = parent;
    }

    private void emitOne(View from) {
        if (parent == null || icons.isEmpty() || dots.size() >= maxDots) {
            return;
        }
        final ImageView dot = new ImageView(parent.getContext());
        Drawable icon = icons.get(random.nextInt(icons.size()));
        dot.setImageDrawable(icon);
        int w = Math.max(icon.getIntrinsicWidth(), 1);
        int h = Math.max(icon.getIntrinsicHeight(), 1);
        parent.addView(dot, new ViewGroup.LayoutParams(w, h));
        dots.add(dot);

        int[] parentPos = new int[2];
        int[] fromPos = new int[2];
        parent.getLocationInWindow(parentPos);
        from.getLocationInWindow(fromPos);
        final float startX = fromPos[0] - parentPos[0] + from.getTranslationX() + from.getWidth() / 2f - w / 2f;
        final float startY = fromPos[1] - parentPos[1] + from.getTranslationY() + from.getHeight() / 2f - h / 2f;
        double angle = random.nextDouble() * 2 * Math.PI;
        float speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
        final float dx = (float) Math.cos(angle) * speed;
        final float dy = (float) Math.sin(angle) * speed;
        final float rotationSpeed = minRotationSpeed + random.nextFloat() * (maxRotationSpeed - minRotationSpeed);
        final float scale = minScale + random.nextFloat() * (maxScale - minScale);
        dot.setScaleX(scale);
        dot.setScaleY(scale);
        dot.setTranslationX(startX);
        dot.setTranslationY(startY);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, lifetimeMs);
        animator.setDuration(lifetimeMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            dot.setTranslationX(startX + dx * t);
            dot.setTranslationY(startY + dy * t);
            dot.setRotation(rotationSpeed * t / 1000f);
            long fadeStart = lifetimeMs - fadeOutMs;
            if (fadeOutMs > 0 && t > fadeStart) {
                dot.setAlpha(1f - fadeOutInterpolator.getInterpolation((t - fadeStart) / fadeOutMs));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(animation);
                dots.remove(dot);
                if (dot.getParent() != null) {
                    ((ViewGroup) dot.getParent()).removeView(dot);
                }
            }
        });
        animators.add(animator);
        animator.start();
    }
}
