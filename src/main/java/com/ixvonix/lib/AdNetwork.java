/*
 * Maps ad network key strings to enum constants, and the nested lookup class resolves a key back
 * to its constant through the shared Companion instance. Lookups fall back to ADMOB for empty or
 * unknown keys, so callers always get a non-null network.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import android.text.TextUtils;

public enum AdNetwork {
    ADX("adx"),
    ADX_INS("adx_ins"),
    BIDDER("bidder"),
    ADMOB("admob");

    /**
     * Built through the marker constructor with null, which only delegates to the no-argument one.
     */
    public static final AdNetworkLookup Companion = new AdNetworkLookup(null);
    @NotNull
    public final String key;

    @NotNull
    public final String getKey() {
        return this.key;
    }

    private AdNetwork(String key) {
        this.key = key;
    }

    public static final class AdNetworkLookup {
        public AdNetworkLookup() {
        }

        /**
         * Returns the network with the given key, or ADMOB if none matches.
         */
        @NotNull
        public final AdNetwork fromKey(@NotNull String key) {
            Intrinsics.checkNotNullParameter(key, "key");
            // An empty key returns ADMOB before any scan; matching is exact and case-sensitive, so
            // "ADX" also yields ADMOB.
            if (TextUtils.isEmpty(key)) {
                return AdNetwork.ADMOB;
            }
            for (AdNetwork network : AdNetwork.values()) {
                if (Intrinsics.areEqual(network.getKey(), key)) {
                    return network;
                }
            }
            // Reached when no key matches, giving the same default as the empty case.
            return AdNetwork.ADMOB;
        }

        public AdNetworkLookup(DefaultConstructorMarker marker) {
            this();
        }
    }
}
