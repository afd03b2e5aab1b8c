package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's shared listeners: views that stop their animations while the pages scroll
 * register here, and the workspace tells them when a scroll begins.
 */
public final class AppComponents {

    private static AppComponents sInstance;

    private final List<Callback> mCallbacks = new ArrayList<>();

    public static synchronized AppComponents getInstance() {
        if (sInstance == null) {
            sInstance = new AppComponents();
        }
        return sInstance;
    }

    public void addCallback(Callback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public void addScrollListener(ScrollListener listener) {
        addCallback(listener);
    }

    public void removeScrollListener(ScrollListener listener) {
        removeCallback(listener);
    }

    /** A page scroll began: every registered view hears it. */
    public void onScrollInteractionBegin() {
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onScrollInteractionBegin();
        }
    }

    /**
     * The first-run flow's last step: starts the background watch that tells the user when this
     * app stops being the home app.
     */
    public void start() {
        com.android.launcher3.services.CheckIsDefaultServiceCompact.startCheckIsDefaultService(
                com.android.launcher3.LauncherApplication.getInstance());
    }

    public interface Callback {
        void onScrollInteractionBegin();
    }

    public interface ScrollListener extends Callback {
    }
}
