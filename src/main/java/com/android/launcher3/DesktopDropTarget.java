/*
 * A drop target shown while a folder or the hidden-apps view is open. Hovering it for 400 ms in a
 * non-accessible drag closes that overlay, and a drop is then passed on to the folder, the
 * hidden-apps container or the workspace. The timer starts on drag enter and is cancelled on exit
 * or detach, so a brief pass closes nothing. Drops stay disabled until setAttachedParent gives it
 * a non-null parent.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.folder.Folder;
import com.android.launcher3.hideapp.widget.HiddenAppsContainer;
import com.ixvonix.lib.DelayedTask;
import com.ixvonix.lib.DelayedTaskQueue;
import com.ixvonix.lib.DragController2.DragEvent;
import com.ixvonix.lib.DropTarget;
import com.ixvonix.lib.DropTargetView;
import com.ixvonix.lib.ItemInfo;
import com.obtetix.lib.cw.R;

public class DesktopDropTarget extends DropTargetView {

    /**
     * Milliseconds between drag enter and the timer firing.
     */
    public static final int ALARM_DELAY_MS = 400;

    public final DelayedTaskQueue alarm = new DelayedTaskQueue();
    public View attachedParent = null;

    /**
     * Closes at most one overlay per firing, checking the folder before hidden apps; if neither is
     * open, nothing happens.
     */
    public final DelayedTask alarmListener = new DelayedTask() {
        @Override
        public void onFire(DelayedTaskQueue delayedTaskQueue) {
            if (mLauncher.isFolderOpen()) {
                mLauncher.closeFolder();
            } else if (mLauncher.isHiddenAppsOpen()) {
                mLauncher.closeHiddenApps(true);
            }
        }
    };


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mHoverColor = getResources().getColor(R.color.white);
        setDrawable(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.drawable.ic_desktop_launcher);
    }

    public void setAttachedParent(View parent) {
        attachedParent = parent;
    }

    /**
     * Passing null to setAttachedParent disables drops again, even when the base class would allow
     * them.
     */
    @Override
    public boolean isDropEnabled() {
        return super.isDropEnabled() && attachedParent != null;
    }

    public DesktopDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesktopDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean acceptDrop(DropTarget dropTarget, ItemInfo info) {
        // Accepts every item; dispatchDrop cancels the drag when no receiver fits.
        return true;
    }

    @Override
    public void onDragEnter(DragEvent dragEvent) {
        // Accessible drags never start the timer, so hovering during one closes no overlay.
        if (!dragEvent.accessibleDrag) {
            alarm.setOnFireListener(alarmListener);
            alarm.schedule(ALARM_DELAY_MS);
        }
    }

    @Override
    public void onDragOver(DragEvent dragEvent) {
    }

    @Override
    public void onDragExit(DragEvent dragEvent) {
        // Leaving before 400 ms stops the pending close.
        alarm.cancel();
    }

    @Override
    public void onDrop(DragEvent dragEvent) {
        dispatchDrop(dragEvent);
    }

    /**
     * Hands the drop to the open folder, or else to the hidden-apps container if it is one; once
     * the hover closed them, to the home screen. Every other case cancels the drag, so nothing is
     * ever dropped on this view itself.
     */
    private void dispatchDrop(DragEvent dragEvent) {
        if (mLauncher.hasOpenFolder()) {
            Folder folder = mLauncher.getOpenFolder();
            if (folder != null) {
                folder.onDrop(dragEvent);
            } else {
                mLauncher.getDragController().cancelDrag();
            }
        } else if (mLauncher.isHiddenAppsOpen()) {
            ViewGroup hideApp = mLauncher.getHiddenAppsContainer();
            if (hideApp instanceof HiddenAppsContainer) {
                ((HiddenAppsContainer) hideApp).onDrop(dragEvent);
            } else {
                mLauncher.getDragController().cancelDrag();
            }
        } else if (mLauncher.getWorkspace().acceptDrop(dragEvent)) {
            mLauncher.getWorkspace().onDrop(dragEvent);
        } else {
            mLauncher.getDragController().cancelDrag();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling here stops a pending close from firing after the view is detached.
        if (alarm.isPending()) {
            alarm.cancel();
        }
    }
}
