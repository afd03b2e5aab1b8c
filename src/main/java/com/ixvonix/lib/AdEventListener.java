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

    public void onAdFailed() {
    }

    public void onAdShown() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdEvent() {
    }
}
