package com.ixvonix.lib;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.launcher3.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's memory load and tells the registered listeners (the boost widget's gauge)
 * the result on the main thread.
 */
public class BoostManager {

    public interface BoostListener {
        void onResult(BoostResult boostResult);
    }

    private static BoostManager instance;

    private final List<BoostListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized BoostManager getInstance() {
        if (instance == null) {
            instance = new BoostManager();
        }
        return instance;
    }

    public void addListener(BoostListener listener) {
        // Told from the next refresh on: a new gauge has no label to show a reading in yet.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BoostListener listener) {
        listeners.remove(listener);
    }

    /** Reads the memory load now and hands it to every listener. */
    public void refresh() {
        ActivityManager am = (ActivityManager) LauncherApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        final BoostResult result = new BoostResult(info.totalMem, info.availMem);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BoostListener listener : new ArrayList<>(listeners)) {
                    listener.onResult(result);
                }
            }
        });
    }
}
