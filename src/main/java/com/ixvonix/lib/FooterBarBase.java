package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.android.launcher3.Launcher;

/**
 * A bar of drop targets that fades in while something is dragged and out when the drag ends.
 * Subclasses find their targets and say how they show and hide.
 */
public abstract class FooterBarBase extends FrameLayout implements DragController.DragControllerListener {

    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator(1.0f);

    /** The view that fades: the bar itself. */
    public View mDropTargetBar;
    public ObjectAnimator mDropTargetBarAnim;
    public boolean mAccessibilityEnabled;

    public FooterBarBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDropTargetBar = this;
        AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        mAccessibilityEnabled = am != null && am.isEnabled();
        mDropTargetBar.setAlpha(0f);
        DropAnimator.updateVisibility(mDropTargetBar, mAccessibilityEnabled);
    }

    public abstract void setup(Launcher launcher, DragController dragController);

    public abstract void showDropTargets();

    public abstract void hideDropTargets();

    /** In an accessible drag the targets are reached by focus and click. */
    public void enableAccessibleDrag(boolean enable) {
    }

    /** Told when a drag starts (true) and ends (false). */
    public void onDraggingChanged(boolean isDragging) {
    }

    /** Stops a running fade and readies the next one to last duration ms. */
    public void resetAnimation(int duration) {
        if (mDropTargetBarAnim != null) {
            mDropTargetBarAnim.cancel();
        }
        mDropTargetBarAnim = new ObjectAnimator();
        mDropTargetBarAnim.setDuration(duration);
    }

    /** Points the readied fade at view, to alpha; visibility follows the alpha at the end. */
    public void setupAnimation(final View view, float alpha, TimeInterpolator interpolator) {
        mDropTargetBarAnim.setTarget(view);
        mDropTargetBarAnim.setPropertyName("alpha");
        mDropTargetBarAnim.setFloatValues(alpha);
        mDropTargetBarAnim.setInterpolator(interpolator);
        view.setVisibility(View.VISIBLE);
        mDropTargetBarAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                DropAnimator.updateVisibility(view, mAccessibilityEnabled);
            }
        });
    }

    @Override
    public void onDragStart(DropTarget source, ItemInfo info, DragOptions options) {
        onDraggingChanged(true);
        showDropTargets();
    }

    @Override
    public void onDragEnd() {
        onDraggingChanged(false);
        hideDropTargets();
    }
}
