/*
 * Supplies one banner ad unit to AdLoader3. createProvider returns a BannerLoader that starts
 * loads through AdHelper, and createContent fetches the result for the same unit from AdHelper.
 * BannerLoader's getNext returns null, and the same unit id string appears in AD_UNIT_ID and in
 * each method.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

public final class BannerAdProvider extends AdLoader3 {

    @NotNull
    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000002";

    public static final Companion Companion = new Companion(null);


    @Override
    @NotNull
    public AdLoader3.AdProvider createProvider() {
        return new BannerLoader();
    }

    @Override
    @Nullable
    public Object createContent() {
        // The result is @Nullable, so callers must handle no ad being available for the unit.
        return AdHelper.COMPANION.getAd("ca-app-pub-0000000000000000/0000000002");
    }

    /**
     * Provides the banner ad unit and forwards load requests to {@link AdHelper}.
     */
    public static final class BannerLoader implements AdLoader3.AdProvider {

        @Override
        @Nullable
        public AdLoader3.AdProvider getNext() {
            return null;
        }

        @Override
        @NotNull
        public String getAdUnitId() {
            return "ca-app-pub-0000000000000000/0000000002";
        }

        @Override
        public void loadAd(@NotNull AdHelper.AdCallback adCallback) {
            Intrinsics.checkNotNullParameter(adCallback, "adCallback");
            // Every call starts a new AdHelper load for the banner unit.
            AdHelper.COMPANION.loadAd("ca-app-pub-0000000000000000/0000000002", "cm_game_banner_ad", 3, adCallback);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker parameter is ignored; this constructor only delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
