package kk.octopusx.mraid;

/** MRAID display states of a banner; the script reads them in lower case. */
public enum State {
    Loading, Default, Expanded, Resized, Hidden
}
