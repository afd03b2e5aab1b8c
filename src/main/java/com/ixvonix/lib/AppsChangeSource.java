package com.ixvonix.lib;

/** Tells listeners when the launcher's app state changes. */
public class AppsChangeSource {

    /** Told when the state changes: true once the apps are loaded. */
    public interface AppsChangeListener {
        void onStateChanged(boolean state);
    }
}
