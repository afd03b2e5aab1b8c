/*
 * Custom view that draws dots appearing on a circle around a center point and drifting inward,
 * shrinking until they reach an inner radius and vanish. start() records the start time and posts
 * frameTicker, which every 45 ms adds five dots at angles that rotate with elapsed time, then
 * reposts itself until stop() or detachment removes it. Dots only move, shrink and get removed
 * when updateSnowflakes runs, which also requests a redraw; onDraw then paints each dot as a
 * circle. The ticker runs on the looper of the thread that built the view, and it shares the dot
 * list and cached center with these methods.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SnowView extends View {

    public static final int SNOW_COUNT = 5;

    public static final long FRAME_DELAY_MS = 45;

    /**
     * Cached from half the width and height on first use, so later size changes do not move it
     * unless setCenterPoint replaces it.
     */
    public Point centerPoint = null;

    public List<Snowflake> snowflakes = new ArrayList<SnowView.Snowflake>();

    public Paint paint = null;

    public Handler handler = new Handler();
    public Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            spawnSnowflakes();
            // Reposting itself keeps spawning until removeCallbacks drops it.
            handler.postDelayed(this, FRAME_DELAY_MS);
        }
    };

    /**
     * Time base for the rotating spawn angle; stop() resets it to 0.
     */
    public long startTime = 0;

    public SnowView(Context context) {
        super(context);
        initPaint();
    }

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SnowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void spawnSnowflakes() {
        Point centerPoint = getCenterPoint();

        int distance = getSnowGenerateDistanceFromCenter();
        int degreeOffset = getSnowGenerateDegreeOffset();

        for (int i = 0; i < SNOW_COUNT; i++) {
            // The five dots get 72-degree slots, all turned by the time-based offset plus up to 45
            // degrees of random jitter; at offset 80, for example, dot 2 lands between 224 and 269
            // degrees.
            float degreeLength = 360f / SNOW_COUNT;
            float degree = degreeLength * i + degreeOffset
                    + (float) (Math.random() * 45.0);

            double radian = Math.toRadians(degree);
            // Sine for x and cosine for y put 0 degrees straight below the center, since screen y
            // grows downward.
            int x = (int) (distance * Math.sin(radian));
            int y = (int) (distance * Math.cos(radian));

            snowflakes.add(new Snowflake(centerPoint.x + x, centerPoint.y + y,
                    System.currentTimeMillis()));
        }
    }

    private double distanceFromCenter(float x, float y) {
        Point centerPoint = getCenterPoint();

        return Math.hypot(centerPoint.x - x, centerPoint.y - y);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.boost_widget_boosting_snow));
        paint.setAntiAlias(true);
    }

    private void moveSnowflake(Snowflake snowflake) {
        // The dot's age since spawning, not the time since its last move, sets the step, so each
        // call moves an older dot further.
        long timePassedMS = System.currentTimeMillis() - snowflake.birthTime;

        Point centerPoint = getCenterPoint();
        PointF directionVector = new PointF(centerPoint.x - snowflake.x,
                centerPoint.y - snowflake.y);

        int speedPixelPerSecond = getSnowGenerateDistanceFromCenter();
        double hypot = Math.hypot(directionVector.x, directionVector.y);

        // Step = distance setting × unit direction × age / 3000; a 300 px setting at age 600 ms
        // gives a 60 px step. The compound assignment truncates the double result back to int.
        snowflake.x += speedPixelPerSecond * (directionVector.x / hypot) * timePassedMS / 3000;
        snowflake.y += speedPixelPerSecond * (directionVector.y / hypot) * timePassedMS / 3000;
        // Scale is the dot's distance before this move divided by the spawn distance, so it starts
        // near 1 and falls toward 0 near the center.
        snowflake.scale = (float) hypot / speedPixelPerSecond;
    }

    private Point getCenterPoint() {
        if (centerPoint == null) {
            centerPoint = new Point(getWidth() / 2, getHeight() / 2);
        }
        return centerPoint;
    }

    private int getCenterRadius() {
        return getResources().getDimensionPixelSize(
                R.dimen.boost_widget_boosting_center_radius);
    }

    /**
     * Example: 2.5 s after start the offset is 100 degrees; integer division drops any fraction.
     */
    private int getSnowGenerateDegreeOffset() {
        // 40 degree / second
        return (int) ((System.currentTimeMillis() - startTime) * 40 / 1000);
    }

    private int getSnowGenerateDistanceFromCenter() {
        return getResources().getDimensionPixelSize(R.dimen.boost_widget_boosting_snow_generate_distance);
    }

    private float getSnowRadius() {
        return getResources().getDimension(R.dimen.boost_widget_boosting_snow_radius);
    }

    public void updateSnowflakes() {
        Iterator<Snowflake> snowflakeIterator = snowflakes.iterator();
        Snowflake snowflake;

        while (snowflakeIterator.hasNext()) {
            snowflake = snowflakeIterator.next();
            // Dots inside the center radius are removed through the iterator, which avoids a
            // ConcurrentModificationException during the loop; all other dots are moved.
            if (distanceFromCenter(snowflake.x, snowflake.y) < getCenterRadius()) {
                snowflakeIterator.remove();
            } else {
                moveSnowflake(snowflake);
            }
        }
        invalidate();
    }

    public void clearSnowflakes() {
        snowflakes.clear();
        invalidate();
    }

    public void start() {
        startTime = System.currentTimeMillis();
        handler.post(frameTicker);
    }

    public void stop() {
        // Existing dots are kept; clearSnowflakes removes them.
        startTime = 0;
        handler.removeCallbacks(frameTicker);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the ticker so it does not keep posting for a detached view.
        handler.removeCallbacks(frameTicker);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Snowflake snowflake : snowflakes) {
            // The drawn radius follows scale, so dots get smaller as they near the center.
            canvas.drawCircle(snowflake.x, snowflake.y, getSnowRadius()
                    * snowflake.scale, paint);
        }
    }

    public void setCenterPoint(Point centerPoint) {
        this.centerPoint = centerPoint;
    }

    /**
     * Inner class holding one dot's pixel position, spawn time and draw scale, which starts at 1.
     */
    public class Snowflake {
        public int x;
        public int y;
        public long birthTime;
        public float scale;

        public Snowflake(int cx, int cy, long birthTime) {
            this.scale = 1;
            this.x = cx;
            this.y = cy;
            this.birthTime = birthTime;
        }
    }
}
