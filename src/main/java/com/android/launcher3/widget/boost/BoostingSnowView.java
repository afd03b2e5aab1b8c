/*
 * Draws a whirl of small circles that are born on a ring around a center point and drift inward
 * until they vanish. startSnow posts snowTask, which adds five flakes every 45 ms at angles that
 * rotate with the time since startTime; stopSnow cancels it. updateSnow has to be called from
 * outside for each frame: it drops flakes inside the center radius, moves the rest and
 * invalidates. onDraw then paints every flake, scaled by its distance. The flake list is shared by
 * the spawning task, updateSnow, clearSnow and onDraw.
 */
package com.android.launcher3.widget.boost;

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

public class BoostingSnowView extends View {

    private static final int SNOWS_PER_TICK = 5;
    private static final long SNOW_INTERVAL_MS = 45;     // 每个tick相隔的时间

    /**
     * Stays null until it is set, or until first use derives it from the view size.
     */
    Point centerPoint = null;
    private List<Snowflake> snowflakes = new ArrayList<>();     // 保存当前绘制的雪花

    private Paint snowPaint = null;     // 用于绘制雪花的画笔

    Handler handler = new Handler();
    private Runnable snowTask = new Runnable() {
        @Override
        public void run() {
            spawnSnowflakes();  // 定时生成新的雪花
            handler.postDelayed(this, SNOW_INTERVAL_MS);
        }
    };

    private long startTime = 0;


    /**
     * Positions are ints, so each move is truncated toward zero.
     */
    class Snowflake {
        int posX;
        int posY;
        float scale = 1.0f;     // 雪花的缩放系数
        long birthTime;         // 出生的时刻（按照实际的系统时间）

        Snowflake(int x, int y, long startMillis) {
            posX = x;
            posY = y;

            birthTime = startMillis;
        }
    }

    public BoostingSnowView(Context context) {
        super(context);
        initPaint();
    }

    public BoostingSnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BoostingSnowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        snowPaint = new Paint();
        snowPaint.setColor(getResources().getColor(R.color.boost_widget_boosting_snow));
        snowPaint.setAntiAlias(true);
    }


    /**
     * 在中心点周围的圆上生成一圈雪花
     */
    private void spawnSnowflakes() {
        Point center = getCenterPoint();
        int snowGenerateDistanceFromCenter = getSnowGenerateDistanceFromCenter();
        int curDegree = getSnowGenerateDegreeOffset();
        // Spreads the five flakes 72 degrees apart, and each one also gets a random extra of up to
        // 45 degrees.
        final int angleEachSnow = 360 / SNOWS_PER_TICK;
        for(int i = 0; i < SNOWS_PER_TICK; i++) {
            float deg = curDegree + angleEachSnow * i + (float)(Math.random() * 45.0);
            // Using sin for x and cos for y makes 0 degrees point straight down from the center,
            // because canvas y grows downward.
            int x = center.x + (int) (snowGenerateDistanceFromCenter * Math.sin(Math.toRadians(deg)));
            int y = center.y + (int)(snowGenerateDistanceFromCenter * Math.cos(Math.toRadians(deg)));
            snowflakes.add(new Snowflake(x, y, System.currentTimeMillis()));
        }
    }

    public void startSnow() {
        startTime = System.currentTimeMillis();
        // The first batch spawns on the next pass of the looper, and then every 45 ms.
        handler.post(snowTask);
    }

    public void stopSnow() {
        startTime = 0;
        handler.removeCallbacks(snowTask);
    }

    /**
     * 清空画板
     *
     */
    public void clearSnow() {
        // Does not cancel snowTask, so new flakes keep appearing if spawning is still running.
        snowflakes.clear();
        invalidate();   // 清除并隐藏雪花
    }

    /**
     * 获取雪花旋涡的角度偏转值
     */
    private int getSnowGenerateDegreeOffset() {
        long curMillis = System.currentTimeMillis();
        long duration = curMillis - startTime;
        final int SNOW_WHIRL_ROTATE_SPEED = 40;     // 每秒旋转的角度
        // Example: 2500 ms after startSnow, 2500 * 40 / 1000 gives 100 degrees of whirl rotation.
        return (int) (duration * SNOW_WHIRL_ROTATE_SPEED / 1000L);
    }

    /**
     * 更新雪花精灵的状态
     */
    public void updateSnow() {
        for(Iterator<Snowflake> it = snowflakes.iterator(); it.hasNext();) {
            Snowflake flake =it.next();
            // Removing these first keeps the distance above zero for the divisions in
            // moveSnowflake whenever the center radius is positive.
            if(distanceFromCenter(flake.posX, flake.posY) < getCenterRadius()) {    // 到达画布中央时删除该元素
                it.remove();
                continue;
            }

            moveSnowflake(flake);
        }

        invalidate();       // 更新画板
    }

    private double distanceFromCenter(float x, float y) {
        final Point center = getCenterPoint();
        return Math.hypot(center.x - x, center.y - y);
    }

    /**
     * 移动雪花精灵(修改内部的坐标)
     *      雪花的运动分为两个阶段：
     *          1、在以中心点为中心在某圈的范围出生；
     *          2、在引力的作用下緩慢进入中心点的中心区域隐去；
     *
     * @param flake  雪花描述
     */
    private void moveSnowflake(Snowflake flake) {
        long timeDiffMs = System.currentTimeMillis() - flake.birthTime;
        PointF vec2center = new PointF(getCenterPoint().x - flake.posX, getCenterPoint().y - flake.posY);

        int snowGenerateDistanceFromCenter = getSnowGenerateDistanceFromCenter();
        double distanceFromCenter = Math.hypot(vec2center.x, vec2center.y);

        // The step grows with age, as generate distance * age / 3000. Example: with a distance of
        // 300 px and an age of 150 ms, the flake moves 15 px toward the center on this call.
        final int FALLING_SPEED = snowGenerateDistanceFromCenter;
        flake.posX += vec2center.x / distanceFromCenter * FALLING_SPEED * timeDiffMs / 3000L;
        flake.posY += vec2center.y / distanceFromCenter * FALLING_SPEED * timeDiffMs / 3000L;
        // Uses the distance from before this move, so the scale starts near 1 at birth and shrinks
        // as the flake nears the center.
        flake.scale = (float) distanceFromCenter / snowGenerateDistanceFromCenter;
    }

    /*
    * 中央点不一定是画布的中央
    *
    */
    public void setCenterPoint(Point pt) {
        this.centerPoint = pt;
    }

    private Point getCenterPoint() {
        if(centerPoint == null) {
            // Cached on the first call, so a later size change does not move it unless
            // setCenterPoint is used.
            centerPoint = new Point(getWidth() / 2, getHeight() / 2);
        }
        return centerPoint;
    }

    private int getCenterRadius() {
        return getResources().getDimensionPixelSize(R.dimen.boost_widget_boosting_center_radius);
    }

    private float getSnowRadius() {
        return getResources().getDimension(R.dimen.boost_widget_boosting_snow_radius);
    }

    private int getSnowGenerateDistanceFromCenter() {
        return getResources().getDimensionPixelSize(R.dimen.boost_widget_boosting_snow_generate_distance);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for(Snowflake flake : snowflakes) {
            // The drawn radius is the snow radius dimension times the flake's current scale.
            canvas.drawCircle(flake.posX, flake.posY, getSnowRadius() * flake.scale, snowPaint);
        }
    }
}
