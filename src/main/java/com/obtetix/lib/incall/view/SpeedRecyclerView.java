/*
 * A RecyclerView whose fling speed is capped: each fling velocity is clamped per axis to at most
 * 8000 in either direction before the normal fling runs.
 */
package com.obtetix.lib.incall.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 可以控制列表滚动速度的
 */

public class SpeedRecyclerView extends RecyclerView {

    private static final float FLING_SCALE = 0.5f;
    private static final int MAX_VELOCITY = 8000;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(clampVelocity(velocityX), clampVelocity(velocityY));
    }

    /**
     * Keeps the sign and limits the size, so 12000 gives 8000 and -9000 gives -8000, while 500 or
     * 0 pass unchanged.
     */
    private int clampVelocity(int velocity) {
        if (velocity > 0) {
            return Math.min(velocity, MAX_VELOCITY);
        } else {
            return Math.max(velocity, -MAX_VELOCITY);
        }
    }
}
