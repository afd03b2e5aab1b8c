/*
 * Footer bar holding one desktop drop target that fades in while a drag from the hidden apps panel
 * is active. onFinishInflate finds the target, setup registers the bar and target with the drag
 * controller, and animateBar either animates the bar's alpha or sets it at once.
 */
package com.android.launcher3.hideapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.launcher3.DesktopDropTarget;
import com.android.launcher3.Launcher;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DragController;
import com.ixvonix.lib.DropAnimator;
import com.ixvonix.lib.FooterBarBase;

public class HiddenAppsFooterDropTargetBar extends FooterBarBase {
    public DesktopDropTarget dropTarget;

    public HiddenAppsFooterDropTargetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiddenAppsFooterDropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // mDropTargetBar must already be inflated by the base class.
        dropTarget = (DesktopDropTarget) mDropTargetBar.findViewById(R.id.desktop_target_text);
        dropTarget.setDropTargetBar(this);
    }

    @Override
    public void onDraggingChanged(boolean isDragging) {
        // Passes drag state on to the desktop target.
        dropTarget.setDragging(isDragging);
    }

    public void attachToContainer(HiddenAppsContainer container) {
        dropTarget.setAttachedParent(container);
    }

    @Override
    public void hideDropTargets() {
        animateBar(0f, 0);
    }

    @Override
    public void setup(Launcher launcher, DragController dragController) {
        // The bar and target both receive drag events, and the target is also registered to accept
        // drops.
        dragController.addDragListener(this);
        dragController.addDragListener(dropTarget);
        dragController.addDropTarget(dropTarget);
        dropTarget.setLauncher(launcher);
    }

    @Override
    public void showDropTargets() {
        animateBar(1f, 175);
    }

    /**
     * A positive duration animates to the alpha with the default interpolator. Zero sets it
     * directly and updates visibility, so hiding is instant while showing takes 175 ms.
     */
    private void animateBar(float alpha, int duration) {
        resetAnimation(duration);
        if (duration > 0) {
            setupAnimation(mDropTargetBar, alpha, FooterBarBase.DEFAULT_INTERPOLATOR);
            mDropTargetBarAnim.start();
        } else {
            mDropTargetBar.setAlpha(alpha);
            DropAnimator.updateVisibility(mDropTargetBar, mAccessibilityEnabled);
        }
    }
}
