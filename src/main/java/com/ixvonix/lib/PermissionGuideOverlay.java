/*
 * Shows a full-screen floating window that guides the user to a permission toggle. The window
 * shows the app's icon and name, a finger image and staggered ripple animations next to it.
 * showOverlay inflates the layout, fills in the icon and name, and inserts ripples beneath the
 * finger. It then removes any earlier overlay and adds the new window through WindowManager,
 * keeping only a weak reference to it. Any touch on the window tears it down through
 * removeOverlay. Window manager failures are swallowed, so if adding the window throws, nothing
 * appears and no error surfaces.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Timer;

public class PermissionGuideOverlay {
    public static final boolean DEBUG = false;
    @androidx.annotation.NonNull
    public static final Object LOCK = new Object();
    /**
     * Number of ripple views added per overlay.
     */
    public static final int RIPPLE_COUNT = 4;
    public static final long RIPPLE_DELAY = 10;
    @Nullable
    public Timer timer = null;
    /**
     * Weak, so a discarded view can be collected; if that happens, removeOverlay finds nothing to
     * remove.
     */
    @Nullable
    public WeakReference<View> overlayView = null;

    /**
     * Adds RIPPLE_COUNT ripples. When postIndex is set, each one goes in at that same index,
     * pushing the earlier ripples and the finger up one slot, so the finger stays drawn above them
     * all; a negative index appends them on top. Animations start at (idx + 1) * delay, e.g. a
     * delay of 250 gives 250, 500, 750 and 1000 ms.
     */
    private void addRipples(@Nullable Context context, int postIndex, @Nullable ViewGroup grandPermissionView, long delay) {
        if (context != null && grandPermissionView != null) {
            for (int idx = 0; idx < RIPPLE_COUNT; idx++) {
                View ripple = createRippleView(context);
                RelativeLayout.LayoutParams rippleParams = createRippleParams(context);
                if (!(ripple == null || rippleParams == null)) {
                    if (postIndex >= 0) {
                        grandPermissionView.addView(ripple, postIndex, rippleParams);
                    } else {
                        grandPermissionView.addView(ripple, rippleParams);
                    }
                    // Posts to the main looper, because view animations must start on the UI
                    // thread.
                    Handler handler = new Handler(context.getMainLooper());
                    Runnable startRipple = new Runnable() {
                        @Override
                        public void run() {
                            // Loaded anew for each ripple, so every view runs its own animation
                            // instance.
                            Animation rippleAnimation = AnimationUtils.loadAnimation(context, R.anim.nc_guide_grand_permission_ripple_anim);
                            ripple.startAnimation(rippleAnimation);
                        }
                    };
                    handler.postDelayed(startRipple, (idx + 1) * delay);
                }
            }
        }
    }

    @Nullable
    private RelativeLayout.LayoutParams createRippleParams(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        Resources res = context.getResources();
        int rippleSize = res.getDimensionPixelSize(R.dimen.nc_guide_grand_permission_ripple_init_size);
        RelativeLayout.LayoutParams rippleParams = new RelativeLayout.LayoutParams(rippleSize, rippleSize);
        rippleParams.width = rippleSize;
        rippleParams.height = rippleSize;
        // Pinned to the parent's right and end edges and centred vertically, then pulled inward by
        // the right margin; the width and height repeat the constructor's square size.
        rippleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        rippleParams.addRule(RelativeLayout.ALIGN_PARENT_END, 1);
        rippleParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        rippleParams.rightMargin = res.getDimensionPixelSize(R.dimen.nc_guide_grand_permission_ripple_margin_right);
        return rippleParams;
    }

    @Nullable
    private View createRippleView(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        View ripple = new View(context);
        ripple.setBackgroundResource(R.drawable.nc_bg_guide_grand_permission_ripple);
        return ripple;
    }

    @Nullable
    private Timer createTimer() {
        return null;
    }

    public static int getScreenHeight(@Nullable Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Reads the platform's status_bar_height dimension; a missing resource or any other failure
     * gives 0, which makes the window the full screen height.
     */
    private int getStatusBarHeight(@Nullable Context context) {
        if (context == null) {
            return 0;
        }
        try {
            Resources res = context.getResources();
            return res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        } catch (Exception e) {
            return 0;
        }
    }

    @androidx.annotation.NonNull
    private WindowManager.LayoutParams createOverlayParams(@androidx.annotation.NonNull Context context, int gravity) {
        // The caller overrides the height afterwards; this method sets the starting size, type,
        // flags, format and gravity.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // TYPE_PHONE window; not focusable, not touch modal, watching outside touches.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = gravity;
        return layoutParams;
    }

    /**
     * Does nothing for a null context or when no view is held.
     */
    public void removeOverlay(@Nullable Context context) {
        if (context != null) {
            View viewToDispose = this.overlayView == null ? null : this.overlayView.get();
            if (viewToDispose != null) {
                // The reference is cleared before removal, so a failed removal is not retried on
                // the next call.
                this.overlayView = null;
                try {
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager == null) {
                        return;
                    }
                    // Listeners are cleared only after removeView returns; if it throws, they stay
                    // set.
                    windowManager.removeView(viewToDispose);
                    viewToDispose.setOnTouchListener(null);
                    viewToDispose.setOnClickListener(null);
                } catch (Exception ex) {
                }
            }
        }
    }

    public void showOverlay(@Nullable Context context) {
        if (context == null) {
            return;
        }
        WindowManager windowManager;
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return;
            }
        } catch (Exception ex) {
            return;
        }
        // Inflated without a parent, because the window manager becomes its root.
        View grandPermissionView = LayoutInflater.from(context).inflate(R.layout.nc_window_grand_permission, null, false);
        if (grandPermissionView == null) {
            return;
        }
        ImageView appIcon = grandPermissionView.findViewById(R.id.nc_guide_grand_permission_app_icon);
        if (appIcon != null) {
            appIcon.setImageResource(AppInfoProvider.getAppIconRes());
        }
        TextView appName = grandPermissionView.findViewById(R.id.nc_guide_grand_permission_app_name);
        if (appName != null) {
            appName.setText(AppInfoProvider.getAppNameRes());
        }
        RelativeLayout contentContainer = grandPermissionView.findViewById(R.id.nc_guide_grand_permission_content_container);
        if (contentContainer != null) {
            View fingerView = contentContainer.findViewById(R.id.nc_guide_grand_permission_finger);
            Resources resources = context.getResources();
            int postIndex = -1;
            int rippleAnimDuration = resources.getInteger(R.integer.nc_ripple_anim_duration);
            int rippleGapFactor = resources.getInteger(R.integer.nc_ripple_anim_gap_factor);
            // Ripples go right below the finger view.
            if (fingerView != null) {
                // Searches the children from last to first; if the finger is absent, postIndex
                // stays -1 and the ripples go on top.
                int idx = contentContainer.getChildCount() - 1;
                while (true) {
                    if (idx >= 0) {
                        View child = contentContainer.getChildAt(idx);
                        if (child != null && child.getId() == fingerView.getId()) {
                            postIndex = idx;
                            break;
                        }
                        idx--;
                    } else {
                        break;
                    }
                }
            }
            // The gap between ripple starts is duration divided by gap factor in integer
            // arithmetic, e.g. 1000 / 4 = 250 ms; a factor of 0 would throw ArithmeticException.
            addRipples(context, postIndex, contentContainer, rippleAnimDuration / rippleGapFactor);
        }
        WindowManager.LayoutParams layoutParams = createOverlayParams(context, Gravity.TOP | Gravity.START);
        // The window is the screen's height less the status bar, e.g. 1920 - 72 = 1848 px.
        layoutParams.height = getScreenHeight(context) - getStatusBarHeight(context);
        // Any touch, including an outside one reported because of FLAG_WATCH_OUTSIDE_TOUCH,
        // dismisses the overlay; returning false leaves the event unconsumed.
        grandPermissionView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                PermissionGuideOverlay.this.stopTimer();
                PermissionGuideOverlay.this.resetRipple();
                PermissionGuideOverlay.this.removeOverlay(context);
                return false;
            }
        });
        try {
            // Removes any earlier overlay first, so this instance shows at most one window at a
            // time.
            removeOverlay(context);
            windowManager.addView(grandPermissionView, layoutParams);
            // Stored only after addView succeeds, so a failed add leaves no reference.
            this.overlayView = new WeakReference<>(grandPermissionView);
            resetRipple();
            startTimer();
        } catch (Exception ex) {
        }
    }

    private void resetRipple() {
    }

    private void startTimer() {
    }

    private void stopTimer() {
    }
}
