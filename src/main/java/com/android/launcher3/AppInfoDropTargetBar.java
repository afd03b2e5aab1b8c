/*
 * A footer bar with a single info drop target. After inflation it finds that target inside its
 * container and links the target back to the bar. setup registers both with the drag controller
 * and gives the target the launcher. Showing and hiding fade the container in or out.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DropAnimator;
import com.ixvonix.lib.DragController;
import com.ixvonix.lib.DropTargetView;
import com.ixvonix.lib.FooterBarBase;

public class AppInfoDropTargetBar extends FooterBarBase {

    public DropTargetView infoDropTarget;

    public AppInfoDropTargetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppInfoDropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The target is looked up inside the inherited container view mDropTargetBar, not across
        // the whole bar.
        infoDropTarget = (DropTargetView) mDropTargetBar.findViewById(R.id.info_target_text);
        infoDropTarget.setDropTargetBar(this);
    }

    @Override
    public void setup(Launcher launcher, DragController dragController) {
        // The bar and the target both listen to drags, but only the target is added as a drop
        // target.
        dragController.addDragListener(this);
        dragController.addDragListener(infoDropTarget);
        dragController.addDropTarget(infoDropTarget);
        infoDropTarget.setLauncher(launcher);
    }

    @Override
    public void enableAccessibleDrag(boolean enable) {
        infoDropTarget.enableAccessibleDrag(enable);
    }

    @Override
    public void showDropTargets() {
        animateToAlpha(1f, 175);
    }

    @Override
    public void hideDropTargets() {
        animateToAlpha(0f, 175);
    }

    private void animateToAlpha(float alpha, int duration) {
        resetAnimation(duration);
        // Both callers pass 175 ms, so the animated branch runs. A duration of 0 would set the
        // alpha and visibility at once.
        if (duration > 0) {
            setupAnimation(mDropTargetBar, alpha, DEFAULT_INTERPOLATOR);
            mDropTargetBarAnim.start();
        } else {
            mDropTargetBar.setAlpha(alpha);
            DropAnimator.updateVisibility(mDropTargetBar, mAccessibilityEnabled);
        }
    }
}
