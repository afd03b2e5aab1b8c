package com.ixvonix.lib;

import kk.octopusx.mraid.PlacementType;
import kk.octopusx.mraid.State;

/** A banner from the own ad server: its HTML (MRAID) content, size and display state. */
public class BannerAd extends AdResponse {
    public int width;
    public int height;
    public String content;
    public boolean useCustomClose;
    public State state = State.Loading;
    public PlacementType placementType = PlacementType.inline;

    public BannerAd() {
        super("banner");
    }
}
