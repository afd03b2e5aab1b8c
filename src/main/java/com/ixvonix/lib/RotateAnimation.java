package com.ixvonix.lib;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Spins a view about its centre in steps: it speeds up (ACCELERATE), turns at full speed for a
 * while (CRUSE), keeps turning until told to slow down (CRUSE_PENDING), slows down to a stop
 * (DECELERATE) and then ends (STOP). Each change of step is told to the RotateListener.
 */
public class RotateAnimation extends Animation {

    public enum RotateStep {
        ACCELERATE, CRUSE, CRUSE_PENDING, DECELERATE, STOP
    }

    public interface RotateListener extends Animation.AnimationListener {
        void onRotateStepChanged(RotateStep rotateStep);
    }

    /** Full speed in degrees per millisecond (two turns a second). */
    public static final float MAX_SPEED = 0.72f;
    public static final long ACCELERATE_MS = 600;
    public static final long CRUSE_MS = 1500;
    public static final long DECELERATE_MS = 600;
    /** Long enough never to run out before the steps end the animation. */
    private static final long RUN_LIMIT_MS = 10 * 60 * 1000L;

    private final View target;
    private RotateListener rotateListener;
    private RotateStep rotateStep = RotateStep.ACCELERATE;
    private long stepStartTime = -1;
    private long lastTime = -1;
    private float speed;
    private float stepStartSpeed;
    private float degrees;
    private float pivotX;
    private float pivotY;

    public RotateAnimation(View target) {
        this.target = target;
        setDuration(RUN_LIMIT_MS);
        setFillAfter(false);
    }

    public void setRotateListener(RotateListener listener) {
        this.rotateListener = listener;
        setAnimationListener(listener);
    }

    public RotateStep getRotateStep() {
        return rotateStep;
    }

    /** Moves to the given step from the next frame on, and tells the listener. */
    public void setRotateStep(RotateStep step) {
        rotateStep = step;
        stepStartTime = -1;
        stepStartSpeed = speed;
        if (rotateListener != null) {
            rotateListener.onRotateStepChanged(step);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = width / 2f;
        pivotY = height / 2f;
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        if (stepStartTime < 0) {
            stepStartTime = currentTime;
        }
        if (lastTime < 0) {
            lastTime = currentTime;
        }
        long inStep = currentTime - stepStartTime;
        switch (rotateStep) {
            case ACCELERATE:
                speed = Math.min(MAX_SPEED, MAX_SPEED * inStep / ACCELERATE_MS);
                if (inStep >= ACCELERATE_MS) {
                    setRotateStep(RotateStep.CRUSE);
                }
                break;
            case CRUSE:
                speed = MAX_SPEED;
                if (inStep >= CRUSE_MS) {
                    setRotateStep(RotateStep.CRUSE_PENDING);
                }
                break;
            case CRUSE_PENDING:
                speed = MAX_SPEED;
                break;
            case DECELERATE:
                speed = Math.max(0f, stepStartSpeed * (1f - (float) inStep / DECELERATE_MS));
                if (inStep >= DECELERATE_MS) {
                    setRotateStep(RotateStep.STOP);
                }
                break;
            case STOP:
            default:
                speed = 0f;
                // Ends the animation on this frame: Animation then tells the listener it ended.
                if (hasStarted()) {
                    setDuration(Math.max(1, currentTime - getStartTime()));
                }
                break;
        }
        degrees = (degrees + speed * (currentTime - lastTime)) % 360f;
        lastTime = currentTime;
        return super.getTransformation(currentTime, outTransformation);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (pivotX == 0 && pivotY == 0 && target != null) {
            pivotX = target.getWidth() / 2f;
            pivotY = target.getHeight() / 2f;
        }
        t.getMatrix().setRotate(degrees, pivotX, pivotY);
    }
}
