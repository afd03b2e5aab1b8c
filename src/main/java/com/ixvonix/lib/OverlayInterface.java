package com.ixvonix.lib;

/** An ad surface that talks MRAID with its script: events and errors are fired into it. */
public interface OverlayInterface {
    void fireEvent(String event);

    void fireError(String message);
}
