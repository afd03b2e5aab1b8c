package com.gallarel.applock.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.andrognito.patternlockview.PatternLockView;
import com.android.launcher3.host.Host;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** What the app lock tests do as the host and as the user. */
public final class AppLockTestSupport {

    private AppLockTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The host installs an app with a launcher activity, labelled label. */
    public static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        Host.install(pkg, label);
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.nonLocalizedLabel = label;
    }

    /** Forgets the app lock's in-memory state a previous test left (the manager is a singleton). */
    public static void resetAppLock() throws Exception {
        java.lang.reflect.Field instance = com.ixvonix.lib.AppLockManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The host grants this app usage access. */
    public static void grantUsageAccess() {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** The host reports pkg as brought to the foreground now. */
    public static void reportForeground(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // the clock moves on a little, so each report is later than the last and before "now"
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        shadowOf(usm).addEvent(pkg, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /** Runs the main looper until the condition holds (background threads may deliver late). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Clicks the list row showing text. */
    public static void clickRow(Activity activity, String text) {
        View view = Host.find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no row " + text);
        }
        ViewParent parent = view.getParent();
        while (!(parent instanceof RecyclerView)) {
            view = (View) parent;
            parent = view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the keypad keys of pin on the screen. */
    public static void typePin(Activity activity, String pin) {
        View pad = activity.findViewById(com.ixvonix.lib.R.id.pin_lock_view);
        for (char digit : pin.toCharArray()) {
            View key = Host.find(pad, String.valueOf(digit));
            if (key == null) {
                throw new AssertionError("no key " + digit);
            }
            key.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a pattern through the dots numbered row * 3 + column. */
    public static void drawPattern(PatternLockView view, int... dots) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 300);
        }
        float cw = view.getWidth() / 3f;
        float ch = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = cw * (dots[i] % 3 + 0.5f);
            float y = ch * (dots[i] / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
