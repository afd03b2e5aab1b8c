package com.ixvonix.lib;

/**
 * One entry of an ad waterfall: the ad unit id and how it is loaded and shown ("admob_native_ad",
 * the default, "admob_native_ad_big", "adx" or "admob_banner_ad").
 */
public final class AdWrapper {
    public final String adUnitId;
    public final String type;

    public AdWrapper(String adUnitId) {
        this(adUnitId, "admob_native_ad");
    }

    public AdWrapper(String adUnitId, String type) {
        this.adUnitId = adUnitId;
        this.type = type;
    }
}
