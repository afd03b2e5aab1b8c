package com.ixvonix.lib;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Whether the app shows ads now, which decides whether pages offer the "remove ads" entry (the
 * diamond). Ads are shown while AdPolicy allows them. Monitors are held weakly.
 */
public final class AdVisibilityManager {
    private static final AdVisibilityManager INSTANCE = new AdVisibilityManager();

    private final List<WeakReference<Listener>> monitors = new ArrayList<>();

    private AdVisibilityManager() {
    }

    public static AdVisibilityManager getInstance() {
        return INSTANCE;
    }

    /** True while ads are shown, so there is something a purchase would remove. */
    public boolean hasVisibleContent() {
        return AdPolicy.getInstance().isAdAllowed();
    }

    public synchronized void registerAdVisibilityMonitor(@NonNull Listener listener) {
        monitors.add(new WeakReference<>(listener));
    }

    public interface Listener {
        void onVisibilityChanged(boolean show);
    }
}
