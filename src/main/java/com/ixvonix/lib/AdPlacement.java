package com.ixvonix.lib;

/**
 * One own-network (OX) ad slot: the ad type it takes ("banner"), the ad unit id the OX server knows
 * it by, and its placement name (sent as the request's placement, "at").
 */
public final class AdPlacement {
    public final String type;
    public final String unitId;
    public final String name;

    public AdPlacement(String type, String unitId, String name) {
        this.type = type;
        this.unitId = unitId;
        this.name = name;
    }
}
