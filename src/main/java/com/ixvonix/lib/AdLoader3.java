/*
 * Loads one ad at a time through a chain of providers and passes the result to registered
 * callbacks. load() takes the first provider from createProvider and gives it a wrapper from
 * forProvider, which passes events to the shared listener. On failure the listener tries getNext
 * until a provider loads or none is left. State moves from IDLE to LOADING on load(), to LOADED
 * when a provider loads, and back to IDLE through takeContent, an exhausted fallback or reset.
 * Callbacks are held by WeakReference, so registering one does not keep it alive.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AdLoader3 {

    public enum LoadState {
        IDLE, LOADING, LOADED
    }

    public LoadState state = LoadState.IDLE;
    /**
     * Kept free of duplicates by addCallback, which compares with equals; cleared references are
     * pruned there and in removeCallback, and skipped during dispatch.
     */
    public List<WeakReference<AdHelper.AdCallback>> callbacks = new ArrayList<>();
    public AdProvider currentAd;

    public final AdHelper.AdCallback listener = new AdHelper.AdCallback() {
        @Override
        public void onAdLoaded() {
            // Set before notifying so a callback can call takeContent from inside onAdLoaded and
            // receive content.
            state = LoadState.LOADED;
            // Iterates a copy, so a callback that calls addCallback or removeCallback while being
            // notified does not disturb the loop.
            for (WeakReference<AdHelper.AdCallback> ref : new ArrayList<>(callbacks)) {
                AdHelper.AdCallback cb = ref.get();
                if (cb != null) cb.onAdLoaded();
            }
        }

        @Override
        public void onAdImpression() {
            for (WeakReference<AdHelper.AdCallback> ref : new ArrayList<>(callbacks)) {
                AdHelper.AdCallback cb = ref.get();
                if (cb != null) cb.onAdImpression();
            }
        }

        @Override
        public void onAdClicked() {
            for (WeakReference<AdHelper.AdCallback> ref : new ArrayList<>(callbacks)) {
                AdHelper.AdCallback cb = ref.get();
                if (cb != null) cb.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            for (WeakReference<AdHelper.AdCallback> ref : new ArrayList<>(callbacks)) {
                AdHelper.AdCallback cb = ref.get();
                if (cb != null) cb.onAdClosed();
            }
        }

        @Override
        public void onAdFailed(@Nullable String id) {
            // Fall back to the next provider before reporting the failure.
            AdProvider next = currentAd != null ? currentAd.getNext() : null;
            if (next != null) {
                // Moves to the next provider and attaches a callback that forwards to this same
                // listener, so state stays LOADING and callbacks hear nothing until a provider
                // loads or the chain runs out.
                currentAd = next;
                currentAd.loadAd(forProvider(next));
            } else {
                // Clearing the provider and returning to IDLE lets a later load() start again from
                // createProvider.
                currentAd = null;
                state = LoadState.IDLE;
                for (WeakReference<AdHelper.AdCallback> ref : new ArrayList<>(callbacks)) {
                    AdHelper.AdCallback cb = ref.get();
                    if (cb != null) cb.onAdFailed(id);
                }
            }
        }
    };

    /**
     * Loaded and failed are forwarded only while this provider is still currentAd; impression,
     * click and close are forwarded whatever provider sends them.
     */
    private AdHelper.AdCallback forProvider(final AdProvider provider) {
        return new AdHelper.AdCallback() {
            @Override
            public void onAdLoaded() {
                // Drops late results: if provider A failed and currentAd moved to B, or reset()
                // set it to null, a later onAdLoaded from A is ignored.
                if (currentAd == provider) listener.onAdLoaded();
            }

            @Override
            public void onAdImpression() {
                listener.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailed(@Nullable String id) {
                if (currentAd == provider) listener.onAdFailed(id);
            }
        };
    }

    public interface AdProvider {
        @Nullable
        AdProvider getNext();

        void loadAd(@NonNull AdHelper.AdCallback callback);

        @NonNull
        String getAdUnitId();
    }


    /**
     * Null unless a provider has loaded and its content has not yet been taken.
     */
    @Nullable
    public final String getLoadedAdUnitId() {
        return state == LoadState.LOADED && currentAd != null
                ? currentAd.getAdUnitId() : null;
    }

    public final boolean isLoaded() {
        return state == LoadState.LOADED;
    }

    public final boolean isLoading() {
        return state == LoadState.LOADING;
    }

    @NonNull
    public abstract AdProvider createProvider();

    @Nullable
    public abstract Object createContent();

    /**
     * Does nothing while LOADING or LOADED, so repeated calls start at most one chain.
     */
    public final void load() {
        if (state != LoadState.IDLE) return;
        state = LoadState.LOADING;
        currentAd = createProvider();
        if (currentAd != null) {
            currentAd.loadAd(forProvider(currentAd));
        }
    }

    @Nullable
    public final Object takeContent() {
        // createContent runs only in LOADED state; returning to IDLE lets the next load() begin,
        // while currentAd stays set until load() replaces it.
        if (state != LoadState.LOADED) return null;
        Object content = createContent();
        state = LoadState.IDLE;
        return content;
    }

    public final synchronized void addCallback(@NonNull AdHelper.AdCallback cb) {
        boolean found = false;
        // Also drops references whose callbacks have been collected.
        for (Iterator<WeakReference<AdHelper.AdCallback>> it = callbacks.iterator(); it.hasNext(); ) {
            AdHelper.AdCallback c = it.next().get();
            if (c != null && c.equals(cb)) {
                found = true;
            } else if (c == null) {
                it.remove();
            }
        }
        if (!found) {
            callbacks.add(new WeakReference<AdHelper.AdCallback>(cb));
        }
    }

    public final synchronized void removeCallback(@NonNull AdHelper.AdCallback cb) {
        for (Iterator<WeakReference<AdHelper.AdCallback>> it = callbacks.iterator(); it.hasNext(); ) {
            AdHelper.AdCallback c = it.next().get();
            if (c == null || c.equals(cb)) {
                it.remove();
            }
        }
    }

    /**
     * Afterwards, results from a provider still loading are dropped by forProvider's check, and
     * its other events reach only callbacks added later.
     */
    public final void reset() {
        state = LoadState.IDLE;
        callbacks.clear();
        currentAd = null;
    }
}
