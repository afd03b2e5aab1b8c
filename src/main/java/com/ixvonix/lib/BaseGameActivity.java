package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the game screens: a tag for logs and events, and delayed work on the main thread that is
 * dropped when the screen is destroyed.
 */
public abstract class BaseGameActivity extends BaseActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract String getTag();

    public void postDelay(Runnable runnable, int delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
