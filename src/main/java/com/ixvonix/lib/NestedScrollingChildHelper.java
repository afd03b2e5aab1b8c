/*
 * Tracks, for one view, which ancestor has accepted its nested scroll for each scroll type, and
 * relays scroll, pre-scroll and fling events to that ancestor through ViewParentUtils.
 * startNestedScroll must succeed before the dispatch methods do anything, because they look up the
 * parent stored for the type and return false when none is stored. stopNestedScroll notifies that
 * parent and clears it. Every dispatch is also gated on the enabled flag. When a caller passes no
 * consumed array, one lazily created two-element array is reused in its place.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.View;
import android.view.ViewParent;

/**
 * Helper for views that take part in nested scrolling as the scrolling child.
 * Scroll type 0 is touch scrolling, type 1 is non-touch scrolling.
 */
public class NestedScrollingChildHelper {
    public final View view;
    /**
     * Starts false, so nothing is dispatched until setNestedScrollingEnabled(true) is called.
     */
    public boolean isNestedScrollingEnabled;
    public ViewParent nestedScrollingParentNonTouch;
    public ViewParent nestedScrollingParentTouch;
    /**
     * Scratch consumed buffer shared by every dispatch on this helper and created on first need.
     */
    public int[] tmpIds;

    public NestedScrollingChildHelper(@NonNull View view) {
        this.view = view;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        // When the flag was already set, any scroll in progress is stopped through ViewUtils2
        // before the flag changes, even when the new value is also true.
        if (isNestedScrollingEnabled) {
            ViewUtils2.stopNestedScroll(view);
        }
        isNestedScrollingEnabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return isNestedScrollingEnabled;
    }

    public void invalidateView() {
        ViewUtils2.stopNestedScroll(view);
    }

    public void invalidateViewFrom(@NonNull View view) {
        ViewUtils2.stopNestedScroll(this.view);
    }

    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParent(0);
    }

    public boolean hasNestedScrollingParent(int type) {
        return getNestedScrollingParent(type) != null;
    }

    public boolean startNestedScroll(int axes) {
        return startNestedScroll(axes, 0);
    }

    public boolean startNestedScroll(int axes, int type) {
        // A parent already stored for this type means a scroll is in progress, so the call
        // succeeds without asking the ancestors again.
        if (hasNestedScrollingParent(type)) {
            return true;
        }
        if (isNestedScrollingEnabled()) {
            ViewParent p = view.getParent();
            // child tracks the ancestor directly below p on the path, and each candidate parent is
            // told that this is its child; it starts as the view itself.
            View child = view;
            while (p != null) {
                if (ViewParentUtils.onStartNestedScroll(p, child,
                        view, axes, type)) {
                    // The parent is stored before onNestedScrollAccepted is sent. Only types 0 and
                    // 1 are stored, because setNestedScrollingParent ignores any other type.
                    setNestedScrollingParent(type, p);
                    ViewParentUtils.onNestedScrollAccepted(p, child,
                            view, axes, type);
                    return true;
                }
                // A parent that is not a View leaves child unchanged while the walk continues
                // upward.
                if (p instanceof View) {
                    child = (View) p;
                }
                p = p.getParent();
            }
        }
        // Reached when scrolling is disabled or when no ancestor accepted.
        return false;
    }

    public void stopNestedScroll() {
        stopNestedScroll(0);
    }

    public void stopNestedScroll(int type) {
        // Does nothing when no parent is stored for the type. Otherwise the parent is told first
        // and then forgotten, so a later start searches the ancestors afresh.
        ViewParent parent = getNestedScrollingParent(type);
        if (parent != null) {
            ViewParentUtils.onStopNestedScroll(parent, view, type);
            setNestedScrollingParent(type, null);
        }
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow,
                0, null);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        @Nullable int[] offsetInWindow, int type) {
        return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type,
                null);
    }

    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                     @Nullable int[] offsetInWindow, int type, @Nullable int[] consumed) {
        // This overload discards the result and hands the caller's consumed array to the parent.
        dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type,
                consumed);
    }

    private boolean dispatchNestedScrollInternal(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                                 @Nullable int[] offsetInWindow, int type, @Nullable int[] consumed) {
        if (isNestedScrollingEnabled()) {
            final ViewParent parent = getNestedScrollingParent(type);
            if (parent == null) {
                return false;
            }

            // A delta is sent to the parent only when it is nonzero; when all four values are
            // zero, nothing is dispatched and false is returned.
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    // The location is read before and after the parent call, so offsetInWindow
                    // ends up holding how far the view moved in its window; a move from (0,100) to
                    // (0,80) gives (0,-20).
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                // A consumed array from the caller is passed on as it is, while the scratch buffer
                // is zeroed first because earlier calls may have left values in it.
                if (consumed == null) {
                    consumed = getTempNestedScrollConsumed();
                    consumed[0] = 0;
                    consumed[1] = 0;
                }

                ViewParentUtils.onNestedScroll(parent, view,
                        dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);

                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                // True means the event was sent, not that the parent consumed anything.
                return true;
            } else if (offsetInWindow != null) {
                // No motion, no dispatch. Keep offsetInWindow up to date.
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                           @Nullable int[] offsetInWindow) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                           @Nullable int[] offsetInWindow, int type) {
        if (isNestedScrollingEnabled()) {
            final ViewParent parent = getNestedScrollingParent(type);
            if (parent == null) {
                return false;
            }

            if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                // Unlike the scroll dispatch, this path zeroes the consumed array whether it came
                // from the caller or is the scratch buffer, so the result reflects this call only.
                if (consumed == null) {
                    consumed = getTempNestedScrollConsumed();
                }
                consumed[0] = 0;
                consumed[1] = 0;
                ViewParentUtils.onNestedPreScroll(parent, view, dx, dy, consumed, type);

                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                // Returns true only when the parent consumed some of dx or dy; with dx 10 and
                // consumed set to (4,0), the result is true and 6 is left unconsumed.
                return consumed[0] != 0 || consumed[1] != 0;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean onNestedPreFling(float velocityX, float velocityY) {
        if (isNestedScrollingEnabled()) {
            // Flings are relayed only to the touch parent, type 0.
            ViewParent parent = getNestedScrollingParent(0);
            if (parent != null) {
                return ViewParentUtils.onNestedPreFling(parent, view,
                        velocityX, velocityY);
            }
        }
        return false;
    }

    public boolean onNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getNestedScrollingParent(0);
            if (parent != null) {
                return ViewParentUtils.onNestedFling(parent, view,
                        velocityX, velocityY, consumed);
            }
        }
        return false;
    }

    private ViewParent getNestedScrollingParent(int type) {
        switch (type) {
            case 0: // touch
                return nestedScrollingParentTouch;
            case 1: // non-touch
                return nestedScrollingParentNonTouch;
            default:
                return null;
        }
    }

    private void setNestedScrollingParent(int type, ViewParent p) {
        switch (type) {
            case 0: // touch
                nestedScrollingParentTouch = p;
                break;
            case 1: // non-touch
                nestedScrollingParentNonTouch = p;
                break;
        }
    }

    /**
     * Returns the same array on every call, so its contents are valid only until the next
     * dispatch.
     */
    private int[] getTempNestedScrollConsumed() {
        if (tmpIds == null) {
            tmpIds = new int[2];
        }
        return tmpIds;
    }
}
