/*
 * Wraps one point move as a pooled job. obtain takes an instance from the shared pool and
 * overwrites its context, coordinates, mapper and view. run maps the point through the mapper,
 * moves the render context there for the view, then returns the job to the pool.
 */
package com.ixvonix.lib;

import android.view.View;

public class PooledPointMove extends ViewJob {

    public static InstancePool<PooledPointMove> POOL =
            InstancePool.create(2, new PooledPointMove(null, 0f, 0f, null, null));
    static {
        POOL.setReplenishRatio(0.5f);
    }

    public PooledPointMove(RenderContext g, float x, float y, PointMapper srcMatrix,
            View drawTo) {
        super(g, x, y, srcMatrix, drawTo);
    }

    public static PooledPointMove obtain(RenderContext g, float x, float y,
            PointMapper srcMatrix, View drawTo) {
        PooledPointMove inst = POOL.obtain();
        inst.renderContext = g;
        inst.x = x;
        inst.y = y;
        inst.mapper = srcMatrix;
        inst.view = drawTo;
        return inst;
    }

    public static void recycle(PooledPointMove inst) {
        POOL.recycle(inst);
    }

    @Override
    public InstancePool.Item createInstance() {
        return new PooledPointMove(renderContext, x, y, mapper, view);
    }

    @Override
    public void run() {
        points[0] = x;
        points[1] = y;
        mapper.mapPoints(points);
        renderContext.moveTo(this.points, view);
        // Recycled only after the move, so a caller must not keep or rerun the job once run
        // returns; a later obtain may hand it out with new fields.
        recycle(this);
    }
}
