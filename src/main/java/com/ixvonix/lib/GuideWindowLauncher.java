/*
 * Opens MCGuideWindowActivity 500 ms later on the main thread, passing a view resource id and a
 * MIUI flag as extras; showGuide is the same call with the flag false.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obtetix.lib.mc.activities.MCGuideWindowActivity;

public class GuideWindowLauncher {
    public static final long DELAY_MILLIS = 500L;

    public static void showGuide(final int viewResId) {
        showGuideDelayed(viewResId, false);
    }

    public static void showGuideDelayed(final int viewResId, final boolean isMiui) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AppContextHolder2.getContext(), MCGuideWindowActivity.class);
                intent.putExtra("view_res_id", viewResId);
                intent.putExtra("is_miui", isMiui);
                // NEW_TASK is required for startActivity from a non-Activity context such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContextHolder2.getContext().startActivity(intent);
            }
        }, DELAY_MILLIS);
    }
}
