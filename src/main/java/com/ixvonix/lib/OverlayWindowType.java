/*
 * Chooses the window type for an overlay, either TYPE_TOAST or TYPE_SYSTEM_ALERT. Within API 19 to
 * 24 a toast is used when usesSystemKeys is set or when a FloatingWindowChecks test reports one;
 * any other case gives a system alert.
 */
package com.ixvonix.lib;

import android.os.Build;
import android.view.WindowManager;

public final class OverlayWindowType {
    public static int getWindowType(boolean usesSystemKeys) {
        int sdk = Build.VERSION.SDK_INT;
        // Toast windows are only considered on API 19 to 24
        if (sdk >= Build.VERSION_CODES.KITKAT && sdk < 25) {
            if (usesSystemKeys) {
                return WindowManager.LayoutParams.TYPE_TOAST;
            }
            // A system alert is returned here only when every FloatingWindowChecks test is false.
            if (!FloatingWindowChecks.prefersToastWindow() && !FloatingWindowChecks.requiresToastWindow()
                    && !FloatingWindowChecks.prefersToastWindow()) {
                return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            return WindowManager.LayoutParams.TYPE_TOAST;
        }

        return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }
}
