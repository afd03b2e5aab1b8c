package kk.octopusx.mraid;

/** Where an MRAID ad sits: inside the page, or over the whole screen. */
public enum PlacementType {
    inline, interstitial
}
