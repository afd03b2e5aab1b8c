/*
 * Adds views to the window manager as overlay windows and tracks each added view in a static list
 * of weak references. Tracked views can then be removed all at once, one at a time, or by String
 * tag. Two layout presets exist: a full-screen translucent window and a fixed-height hint strip
 * pinned to the top or bottom. Adding passes through getWindowManager and canAddView and does
 * nothing when either fails. Hints also get a three-second timer and a touch listener, both of
 * which end in a click on the hint view. Every access to the list is synchronized on the list
 * itself.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OverlayViewManager {

  public static final String LOG_TAG = "aa0";

  public static final long HINT_DURATION_MS = 3000L;
  /**
   * Weak references do not keep a view alive. Entries whose view was collected read as null and
   * are skipped by every lookup.
   */
  public static final ArrayList<WeakReference<View>> overlayViews = new ArrayList<>();

  public static WindowManager.LayoutParams createHintLayoutParams(@NonNull Context context, int gravity) {
    WindowManager.LayoutParams wLayoutParams = new WindowManager.LayoutParams();

    wLayoutParams.x = 0;
    wLayoutParams.y = 0;

    wLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    // Use height in dimension instead of full screen
    wLayoutParams.height =
        context.getResources().getDimensionPixelSize(R.dimen.set_default_instruction_window_height);

    // When PreferenceHelper.isAtLeastOreo is true, the window uses TYPE_APPLICATION_OVERLAY, the
    // type Android 8.0 and later require for windows drawn over other apps. Otherwise it uses the
    // older TYPE_SYSTEM_ALERT.
    if (PreferenceHelper.isAtLeastOreo) {
      wLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else {
      wLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }

    // NOT_TOUCH_MODAL lets touches outside the strip reach the windows behind it, and
    // NOT_FOCUSABLE keeps key input away. WATCH_OUTSIDE_TOUCH delivers those outside touches to
    // the view as ACTION_OUTSIDE, which the auto-dismiss listener reacts to.
    wLayoutParams.flags =
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

    wLayoutParams.format = PixelFormat.RGBA_8888;

    wLayoutParams.gravity = gravity;

    return wLayoutParams;
  }

  public static WindowManager.LayoutParams createFullScreenLayoutParams(@NonNull Context context) {
    WindowManager.LayoutParams wLayoutParams = new WindowManager.LayoutParams();

    WindowManager windowMgr = OverlayViewManager.getWindowManager(context);
    int height = 0;
    if (windowMgr != null) {
      DisplayMetrics metrics = new DisplayMetrics();
      windowMgr.getDefaultDisplay().getMetrics(metrics);
      // Adds the navigation bar height from NavBarUtils to the display height, so the window can
      // cover the bar area too: a 2000 px display with a 126 px bar gives 2126.
      height = metrics.heightPixels + NavBarUtils.getNavigationBarHeight(context.getResources());
    } else {
      // Without a window manager no display size is known, so the height falls back to
      // MATCH_PARENT.
      height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    wLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    wLayoutParams.height = height;

    if (PreferenceHelper.isAtLeastOreo) {
      wLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else {
      wLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }

    wLayoutParams.flags =
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

    // TRANSLUCENT lets the screen show through the overlay's transparent pixels.
    wLayoutParams.format = PixelFormat.TRANSLUCENT;

    wLayoutParams.gravity = Gravity.TOP | Gravity.START;

    return wLayoutParams;
  }

  @Nullable
  public static WindowManager getWindowManager(@Nullable Context context) {
    if (context == null) {
      return null;
    }

    try {
      // Any exception from getSystemService is reported to Crashlytics and turned into a null
      // return, which callers treat as "cannot add".
      return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance()
          .recordException(new RuntimeException("Fail to get WindowManager", e));
      return null;
    }
  }

  public static boolean canAddView(
      @NonNull Context context, @Nullable View view, @Nullable WindowManager windowMgr) {
    if (view == null) {
      return false;
    }

    if (windowMgr == null) {
      return false;
    }

    // The final check: CWUiUtils.canDrawOverlays must be true for the context before any view is
    // added.
    if (!com.obtetix.lib.cw.utils.CWUiUtils.canDrawOverlays(context)) {
      return false;
    }
    return true;
  }

  public static void showOverlay(@NonNull Context context, @Nullable View overlay) {
    WindowManager.LayoutParams wLayoutParams = createFullScreenLayoutParams(context);
    addOverlayView(context, overlay, wLayoutParams, false);
  }

  public static void showAutoDismissHint(@NonNull Context context, @Nullable View hintView) {
    WindowManager.LayoutParams wLayoutParams =
        createHintLayoutParams(context, Gravity.BOTTOM | Gravity.START);

    addOverlayView(context, hintView, wLayoutParams, true);
  }

  public static void showAutoDismissHintTop(@NonNull Context context, @Nullable View hintView) {
    WindowManager.LayoutParams wLayoutParams =
        createHintLayoutParams(context, Gravity.TOP | Gravity.START);

    addOverlayView(context, hintView, wLayoutParams, true);
  }

  public static void addOverlayView(
      @NonNull Context context,
      @Nullable View overlay,
      @NonNull WindowManager.LayoutParams wLayoutParams,
      boolean isNeedDismiss) {
  WindowManager windowMgr = OverlayViewManager.getWindowManager(context);
  if (!canAddView(context, overlay, windowMgr)) {
    return;
  }
  try {
    // The view is tracked only after addView succeeds. If addView throws, the catch below logs and
    // reports the error and nothing is recorded.
    windowMgr.addView(overlay, wLayoutParams);
    synchronized (overlayViews) {
      overlayViews.add(new WeakReference<>(overlay));
    }

    if (isNeedDismiss) {
      // One timer per hint, running on a daemon thread; it is cancelled after its single run or on
      // the first qualifying touch.
      final Timer timer = new Timer(true);
      overlay.setOnTouchListener(
          new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
              // A touch down or an outside touch cancels the timed click and clicks at once.
              // Returning true consumes the gesture, so the view does not click on its own as well.
              int action = event.getActionMasked();
              if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_OUTSIDE) {
                timer.cancel();
                overlay.performClick();
              }
              return true;
            }
          });
      timer.schedule(
          new TimerTask() {
            @Override
            public void run() {
              new Handler(LauncherApplication.getInstance().getMainLooper())
                  .post(
                      new Runnable() {
                        @Override
                        public void run() {
                          // performClick() has to run on the main thread.
                          overlay.performClick();
                        }
                      });
              // Ends the timer's thread after its single run; the click itself happens later, on
              // the main thread.
              timer.cancel();
            }
          },
          HINT_DURATION_MS);
    }
  } catch (Exception e) {
    Logger.error(LOG_TAG, "Fail to show SetAsDefaultHomeHint", e);
    FirebaseCrashlytics.getInstance()
        .recordException(new RuntimeException("Fail to show SetAsDefaultHomeHint", e));
  }
}

public static boolean removeAllOverlays(@NonNull Context context) {
  WindowManager windowMgr = OverlayViewManager.getWindowManager(context);
  boolean isRemoved = false;
  if (windowMgr != null) {
    synchronized (overlayViews) {
      for (WeakReference<View> wViewRef : overlayViews) {
        // Entries whose view was collected are skipped here and are dropped by the clear below.
        if (wViewRef.get() != null) {
          try {
            windowMgr.removeView(wViewRef.get());
            isRemoved = true;
          } catch (Exception e) {
            Logger.warn(LOG_TAG, "window manager remove view fail");
          }
        }
      }
      // The whole list is cleared even when some removeView calls threw, so views that failed to
      // detach are no longer tracked. The method returns true if at least one removal succeeded.
      overlayViews.clear();
    }
  }
  return isRemoved;
}

public static boolean removeOverlay(@NonNull Context context, @NonNull View overlay) {
  WindowManager windowMgr = OverlayViewManager.getWindowManager(context);
  if (windowMgr != null) {
    WeakReference<View> entryToBeRemoved = null;
    synchronized (overlayViews) {
      for (WeakReference<View> wViewRef : overlayViews) {
        if (wViewRef.get() == overlay) {
          try {
            windowMgr.removeView(wViewRef.get());
          } catch (Exception e) {
            Logger.warn(LOG_TAG, "window manager remove view fail");
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("window manager remove view fail", e));
          }
          // The entry is dropped from tracking even when removeView threw, and only the first
          // entry for the view is handled.
          entryToBeRemoved = wViewRef;
          break;
        }
      }
      if (entryToBeRemoved != null) {
        overlayViews.remove(entryToBeRemoved);
        return true;
      }
      return false;
    }
  } else {
    // Without a window manager nothing is removed and the list stays unchanged.
    return false;
  }
}

/** Whether an overlay with the given String tag is on screen. */
public static boolean isViewShown(@NonNull Context context, @NonNull String tag) {
  synchronized (overlayViews) {
    for (WeakReference<View> wViewRef : overlayViews) {
      View view = wViewRef.get();
      // Requires an equal String tag and a view still attached to a window, so a tracked view that
      // has been detached does not count.
      if (view != null && tag.equals(view.getTag()) && view.isAttachedToWindow()) {
        return true;
      }
    }
  }
  return false;
}

// Removes any overlays with the given tag from the view hierarchy.
public static boolean removeOverlaysByTag(@NonNull Context context, @NonNull String tag) {
  WindowManager windowMgr = OverlayViewManager.getWindowManager(context);
  boolean isRemoved = false;
  if (windowMgr != null) {
    synchronized (overlayViews) {
      // Removals are collected and applied after the loop, because removing from overlayViews
      // during its for-each iteration would throw ConcurrentModificationException.
      List<WeakReference<View>> viewsToRemove = new ArrayList<>();
      for (WeakReference<View> wViewRef : overlayViews) {
        if (wViewRef.get() != null && wViewRef.get().getTag() != null) {
          Object viewTagObj = wViewRef.get().getTag();
          if (viewTagObj instanceof String) {
            String viewTag = (String) viewTagObj;
            if (viewTag.equals(tag)) {
              try {
                windowMgr.removeView(wViewRef.get());
                isRemoved = true;
                // Only views whose removal succeeded are dropped from tracking; a view whose
                // removeView failed stays in the list.
                viewsToRemove.add(wViewRef);
              } catch (Exception e) {
                Logger.warn(LOG_TAG, "window manager remove view fail");
                FirebaseCrashlytics
                    .getInstance()
                    .recordException(new RuntimeException("window manager remove view fail", e));
              }
            }
          }
        }
      }
      for (WeakReference<View> viewToRemove : viewsToRemove) {
        overlayViews.remove(viewToRemove);
      }
    }
  }
  return isRemoved;
}
}
