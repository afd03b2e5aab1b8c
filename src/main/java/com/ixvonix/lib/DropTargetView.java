package com.ixvonix.lib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.DragController2.DragEvent;

/**
 * A labelled drop target of a FooterBarBase. It is active for a drag when acceptDrop(source,
 * item) says so, takes the hover colour while the drag is over it, and does its work in onDrop.
 */
public abstract class DropTargetView extends TextView implements DropTarget, DragController.DragControllerListener {

    public Launcher mLauncher;
    public FooterBarBase mDropTargetBar;
    public int mHoverColor;
    public boolean mActive;
    public boolean mDragging;
    private ColorStateList mOriginalTextColor;

    public DropTargetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOriginalTextColor = getTextColors();
    }

    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    public void setDropTargetBar(FooterBarBase dropTargetBar) {
        mDropTargetBar = dropTargetBar;
    }

    /** Shows the drawable at the start of the label. */
    public void setDrawable(int resId) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /** Whether a drag is under way while this target shows. */
    public void setDragging(boolean dragging) {
        mDragging = dragging;
        setActivated(dragging);
    }

    /** In an accessible drag the target is reached by focus and click, not by a pointer. */
    public void enableAccessibleDrag(boolean enable) {
        setFocusable(enable);
        setClickable(enable);
    }

    /** Whether this target takes the item the source drags. */
    public abstract boolean acceptDrop(DropTarget source, ItemInfo info);

    @Override
    public void onDragStart(DropTarget source, ItemInfo info, DragOptions options) {
        mActive = acceptDrop(source, info);
        resetHoverColor();
    }

    @Override
    public void onDragEnd() {
        mActive = false;
    }

    @Override
    public boolean isDropEnabled() {
        return mActive;
    }

    @Override
    public boolean acceptDrop(DragEvent dragEvent) {
        return mActive;
    }

    @Override
    public void onDragEnter(DragEvent dragEvent) {
        setTextColor(mHoverColor);
    }

    @Override
    public void onDragOver(DragEvent dragEvent) {
    }

    @Override
    public void onDragExit(DragEvent dragEvent) {
        resetHoverColor();
    }

    @Override
    public void onFlingToDelete(DragEvent dragEvent, PointF velocity) {
    }

    @Override
    public void prepareAccessibilityDrop() {
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(this, outRect);
    }

    private void resetHoverColor() {
        if (mOriginalTextColor != null) {
            setTextColor(mOriginalTextColor);
        }
    }

    /** Called when the target leaves the window. */
    public void onDetach() {
        mActive = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetach();
    }
}
