package com.ixvonix.lib;

import androidx.annotation.Nullable;

/**
 * Base of the screens that load ads while they work (AdLoadingActivity). The listeners receive the
 * events of the ad shown while processing and of the ad shown when done; screens override them.
 */
public abstract class ActivityBase extends BaseToolbarActivity {

    @Nullable
    public AdEventListener getProcessingAdListener() {
        return null;
    }

    @Nullable
    public AdEventListener getDoneAdListener() {
        return null;
    }
}
