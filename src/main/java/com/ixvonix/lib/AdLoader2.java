/*
 * Base for ad loaders that keep an ad unit id and a tracking label fixed at construction, while
 * subclasses supply loading, state queries and teardown. The tag is the simple class name, and
 * callers can reach it through the static getTag or through the Companion instance.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

public abstract class AdLoader2 {

    /**
     * Mirrors the static getTag for callers that expect an instance accessor.
     */
    public static final Companion Companion = new Companion();
    public static final String TAG = AdLoader2.class.getSimpleName();
    @NotNull
    public final String adId;
    @NotNull
    public final String trackItem;

    public AdLoader2(@NotNull String adId, @NotNull String trackItem) {
        this.adId = adId;
        this.trackItem = trackItem;
    }

    public abstract void destroyAd();

    public abstract boolean isLoaded();

    public abstract boolean isLoading();

    @Nullable
    public abstract Object getAd();

    public abstract void loadAd(@NotNull AdEventListener callback);

    @NotNull
    public final String getAdId() {
        return this.adId;
    }

    @NotNull
    public final String getTrackItem() {
        return this.trackItem;
    }

    public static final String getTag() {
        return TAG;
    }

    public static final class Companion {
        public Companion() {
        }

        public final String getTag() {
            return TAG;
        }
    }
}
