/*
 * Full-screen dialog whose RelativeLayout container hosts shown views and a close button. showView
 * reparents a view into the container and then posts AddCloseButtonTask, which creates a
 * dismissing close button once and keeps it on top. RemoveViewTask removes views from the same
 * container. View changes go through one main-looper Handler per dialog, created on first use, so
 * they run on the UI thread in posting order.
 */
package com.ixvonix.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A dialog for overlaying a touchable view.
 */
public final class OverlayDialog extends Dialog implements OverlayInterface {
    public ViewGroup container = null;
    /**
     * Null until AddCloseButtonTask first runs; onBackPressed reads it.
     */
    public CloseButton closeButton = null;
    /**
     * Created lazily by postToMainThread.
     */
    public Handler handler;
    public BannerAd contentCallback;
/**
 * Creates a new OverlayDialog with top-level content container.
 */
    public OverlayDialog(Context context) {
        super(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.container = new RelativeLayout(getContext());
        this.container.setBackgroundColor(-16777216);
        setContentView(this.container, layoutParams);
    }

    public static int getCloseButtonSize() {
        // Converts 24 dp to pixels, rounding half up; e.g. density 2.75 gives 24 × 2.75 + 0.5 =
        // 66.5, truncated to 66. It uses system resources, not the dialog's context.
        return (int) (24.0f * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static ViewGroup getContainer(OverlayDialog overlayDialog) {
        return overlayDialog.container;
    }

    public static CloseButton setCloseButton(OverlayDialog overlayDialog, CloseButton closeButton) {
        overlayDialog.closeButton = closeButton;
        return closeButton;
    }

    public static void showCloseButton(OverlayDialog overlayDialog) {
        overlayDialog.postToMainThread(new AddCloseButtonTask(overlayDialog));
    }

    public static CloseButton getCloseButton(OverlayDialog overlayDialog) {
        return overlayDialog.closeButton;
    }

    /**
     * Moves the given view into the dialog's container, then shows the close button on top of it.
     */
    public final void showView(final View view) {
        // The close-button task is posted from inside this Runnable, so it runs after the view has
        // been added and raises the button above it.
        postToMainThread(new Runnable() {
            @Override
            public final void run() {
                // A view already in the container is not added again; one in another parent is
                // detached first, because addView rejects a view that already has a parent.
                if (view.getParent() != OverlayDialog.this.container) {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    OverlayDialog.this.container.addView(view, new ViewGroup.LayoutParams(-1, -1));
                }
                OverlayDialog.showCloseButton(OverlayDialog.this);
            }
        });
    }

    /**
     * Posting even when already on the main thread defers the work until the current message
     * finishes.
     */
    public final void postToMainThread(Runnable runnable) {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.handler.post(runnable);
    }

    @Override
    public final void onBackPressed() {
        // Back dismisses normally when no close button exists yet or the button has a background;
        // otherwise the press is consumed without action.
        if (this.closeButton == null || this.closeButton.getBackground() != null) {
            super.onBackPressed();
        }
    }
}
