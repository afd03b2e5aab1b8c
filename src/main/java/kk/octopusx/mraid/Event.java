package kk.octopusx.mraid;

/** MRAID events the web view fires into the ad's script. */
public enum Event {
    ready, error
}
