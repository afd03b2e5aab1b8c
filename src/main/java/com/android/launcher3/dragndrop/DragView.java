package com.android.launcher3.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

/** The copy of a dragged view that follows the finger on the drag layer. */
public class DragView extends View {

    private final Bitmap mBitmap;
    private boolean mHasDrawn;

    public DragView(Context context, View source) {
        super(context);
        int width = Math.max(1, source.getWidth());
        int height = Math.max(1, source.getHeight());
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        source.draw(new Canvas(mBitmap));
        setAlpha(0.85f);
    }

    /** Adds this view to the drag layer with its top-left corner at (left, top). */
    public void show(DragLayer dragLayer, int left, int top) {
        dragLayer.addView(this, new FrameLayout.LayoutParams(mBitmap.getWidth(), mBitmap.getHeight()));
        move(left, top);
    }

    public void move(int left, int top) {
        setTranslationX(left);
        setTranslationY(top);
    }

    public void remove() {
        if (getParent() instanceof DragLayer) {
            ((DragLayer) getParent()).removeView(this);
        }
    }

    public boolean hasDrawn() {
        return mHasDrawn;
    }

    public int getDragRegionWidth() {
        return mBitmap.getWidth();
    }

    public int getDragRegionHeight() {
        return mBitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
        mHasDrawn = true;
    }
}
