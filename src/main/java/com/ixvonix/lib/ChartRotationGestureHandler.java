/*
 * Turns touch input on a RotatableChartView into rotation of the chart. A press records the
 * finger's angle relative to the chart's raw rotation. Once the finger has moved more than 8 dp,
 * later moves set the rotation so that the grabbed point follows the finger. When drag
 * deceleration is enabled, timed angle samples are collected during the drag, and on release they
 * become an angular velocity. decelerate then decays that velocity frame by frame until it falls
 * below 0.001.
 */
package com.ixvonix.lib;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class ChartRotationGestureHandler extends TouchGestureDetector<RotatableChartView<?>> {
    /**
     * Difference between the touched angle and the chart's raw rotation at press time, kept so
     * that rotation does not jump to the finger.
     */
    public float angleOffset = 0.0f;
    /**
     * Signed fling speed in chart angle units per second; zero means no deceleration is running.
     */
    public float angularVelocity = 0.0f;
    public ChartPoint downPoint = ChartPoint.getInstance(0.0f, 0.0f);
    public long lastFrameTimeMillis = 0;
    /**
     * Recent (time, angle) pairs from the current drag, oldest first, used only to compute the
     * fling velocity.
     */
    public ArrayList<TouchSample> samples = new ArrayList<>();

    public class TouchSample {
        public float angle;
        public long timeMillis;

        public TouchSample(long timeMillis, float angle) {
            this.timeMillis = timeMillis;
            this.angle = angle;
        }
    }

    public ChartRotationGestureHandler(RotatableChartView<?> chart) {
        super(chart);
    }

    /**
     * Velocity is the angle travelled from the first to the last sample, divided by the time
     * between them. Its sign comes from comparing the last sample with the newest sample that has
     * a different angle.
     */
    private float calculateFlingVelocity() {
        if (this.samples.isEmpty()) {
            return 0.0f;
        }
        TouchSample firstSample = this.samples.get(0);
        TouchSample lastSample = this.samples.get(this.samples.size() - 1);
        TouchSample olderSample = lastSample;
        // Walks back from the end to find the latest sample whose angle differs from the last one.
        // If every angle is equal, olderSample ends as the first sample.
        for (int i = this.samples.size() - 1; i >= 0; i--) {
            olderSample = this.samples.get(i);
            if (olderSample.angle != lastSample.angle) {
                break;
            }
        }
        float spanSeconds = ((float) (lastSample.timeMillis - firstSample.timeMillis)) / 1000.0f;
        if (spanSeconds == 0.0f) {
            // Samples taken in the same millisecond would divide by zero, so a 0.1 s span is used
            // instead.
            spanSeconds = 0.1f;
        }
        boolean isclockwise = lastSample.angle >= olderSample.angle;
        // A jump of more than 270 is read as crossing the 0/360 seam. For example, older 355 and
        // last 5 first gives counter-clockwise, which is then flipped to clockwise.
        if (Math.abs(lastSample.angle - olderSample.angle) > 270.0d) {
            isclockwise = !isclockwise;
        }
        // Unwraps across the seam before taking the difference. For example, first 350 and last 10
        // gives 350 - 10 = 340 > 180, so last becomes 370 and the distance is 20 rather than 340.
        // This changes the stored sample objects themselves.
        if (lastSample.angle - firstSample.angle > 180.0f) {
            firstSample.angle = (float) (((double) firstSample.angle) + 360.0d);
        } else if (firstSample.angle - lastSample.angle > 180.0f) {
            lastSample.angle = (float) (((double) lastSample.angle) + 360.0d);
        }
        float velocity = Math.abs((lastSample.angle - firstSample.angle) / spanSeconds);
        if (!isclockwise) {
            velocity = -velocity;
        }
        return velocity;
    }

    private void clearSamples() {
        this.samples.clear();
    }

    private void addSample(float x, float y) {
        long now = AnimationUtils.currentAnimationTimeMillis();
        this.samples.add(new TouchSample(now, ((RotatableChartView) this.chart).getAngleForPoint(x, y)));
        // The loop removes samples older than 1000 ms from the head, but always keeps at least the
        // two newest samples.
        int removeCount = this.samples.size() - 2;
        for (int i = removeCount; i > 0 && now - this.samples.get(0).timeMillis > 1000; i--) {
            this.samples.remove(0);
        }
    }

    /**
     * Advances one animation frame. The velocity is scaled by the chart's friction coefficient,
     * then the rotation moves by velocity times the seconds since the previous frame. Another
     * frame is requested until the speed drops below 0.001.
     */
    public void decelerate() {
        float angularVelocity = this.angularVelocity;
        if (angularVelocity == 0.0f) {
            return;
        }
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        this.angularVelocity *= ((RotatableChartView<?>) this.chart).getDragDecelerationFrictionCoef();
        ((RotatableChartView<?>) this.chart).setRotationAngle(((RotatableChartView<?>) this.chart).getRotationAngle() + (this.angularVelocity * ((currentTime - this.lastFrameTimeMillis) / 1000.0f)));
        this.lastFrameTimeMillis = currentTime;
        if (Math.abs(this.angularVelocity) >= 0.001d) {
            ChartUtils.postInvalidateOnAnimation(this.chart);
        } else {
            stopDeceleration();
        }
    }

    public void captureAngleOffset(float x, float y) {
        float touchAngle = ((RotatableChartView<?>) this.chart).getAngleForPoint(x, y);
        this.angleOffset = touchAngle - ((RotatableChartView<?>) this.chart).getRawRotationAngle();
    }

    public void stopDeceleration() {
        this.angularVelocity = 0.0f;
    }

    public void rotateToTouch(float x, float y) {
        float touchAngle = ((RotatableChartView<?>) this.chart).getAngleForPoint(x, y);
        ((RotatableChartView<?>) this.chart).setRotationAngle(touchAngle - this.angleOffset);
    }

    @Override
    public void onLongPress(MotionEvent me) {
        this.direction = TouchGestureDetector.GestureDirection.LONG_PRESS;
        GestureListener l = ((RotatableChartView<?>) this.chart).getOnChartGestureListener();
        if (l != null) {
            l.onLongPress(me);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        this.direction = TouchGestureDetector.GestureDirection.SINGLE_TAP;
        GestureListener l = ((RotatableChartView<?>) this.chart).getOnChartGestureListener();
        if (l != null) {
            l.onSingleTap(e, this.direction);
        }
        if (!((RotatableChartView<?>) this.chart).isHighlightEnabled()) {
            return false;
        }
        Highlight h = ((RotatableChartView<?>) this.chart).getHighlightByTouchPoint(e.getX(), e.getY());
        highlightTouch(h, e);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        // When the gesture detector consumes the event (taps, long press), the rotation logic
        // below is skipped for that event.
        if (this.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (!((RotatableChartView<?>) this.chart).isTouchEnabled()) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        // Action 0 is ACTION_DOWN. It cancels any running fling, starts a fresh sample list, and
        // records both the grab offset and the press point used for the slop check.
        if (action == 0) {
            startTouch(event);
            stopDeceleration();
            clearSamples();
            if (((RotatableChartView<?>) this.chart).isDragDecelerationEnabled()) {
                addSample(x, y);
            }
            captureAngleOffset(x, y);
            this.downPoint.x = x;
            this.downPoint.y = y;
        } else if (action != 1) {
            // Action 2 is ACTION_MOVE. Rotation starts only once the finger is more than 8 dp from
            // the press point, and touchState 6 marks it as active for the following moves.
            if (action == 2) {
                if (((RotatableChartView<?>) this.chart).isDragDecelerationEnabled()) {
                    addSample(x, y);
                }
                if (this.touchState == 0 && distance(x, this.downPoint.x, y, this.downPoint.y) > ChartUtils.dpToPixels(8.0f)) {
                    this.direction = TouchGestureDetector.GestureDirection.ROTATE;
                    this.touchState = 6;
                    ((RotatableChartView<?>) this.chart).beginRotation();
                } else if (this.touchState == 6) {
                    rotateToTouch(x, y);
                    ((RotatableChartView<?>) this.chart).invalidate();
                }
                updateTouch(event);
            }
        } else {
            // Reached for action 1 (ACTION_UP). The release position is added as a final sample,
            // and a non-zero velocity starts the decelerate frames, timed from now.
            if (((RotatableChartView<?>) this.chart).isDragDecelerationEnabled()) {
                stopDeceleration();
                addSample(x, y);
                this.angularVelocity = calculateFlingVelocity();
                if (this.angularVelocity != 0.0f) {
                    this.lastFrameTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                    ChartUtils.postInvalidateOnAnimation(this.chart);
                }
            }
            ((RotatableChartView<?>) this.chart).endRotation();
            this.touchState = 0;
            updateTouch(event);
        }
        return true;
    }
}
