package com.ixvonix.lib;

import androidx.annotation.Nullable;

/**
 * Ad event callbacks of the ad layer (AdTask, ModuleAdLoader, ModuleCachedAdTask, the AdLoader2
 * adapters), on top of the lifecycle events of AdLifecycleListener. Every callback is a no-op, so
 * listeners override only the events they need.
 */
public abstract class AdEventListener extends AdLifecycleListener {
    public void onAdRequested() {
    }

    public void onAdFailedToLoad(@Nullable String errorCode) {
    }

    /**
     * NetworkEngine's callbacks report a failed load as onAdFailed(String); for this listener
     * that is a failure to load.
     */
    @Override
    public void onAdFailed(@Nullable String error) {
        onAdFailedToLoad(error);
    }

    public void onAdFailed() {
    }

    public void onAdShown() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdEvent() {
    }
}
