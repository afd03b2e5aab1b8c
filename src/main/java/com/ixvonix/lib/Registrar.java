package com.ixvonix.lib;

public class Registrar {

    /**
     * Adds the listener to the shared FirebaseTracker instance.
     */
    public static void register(@NonNull FirebaseTracker.Listener listener) {
        FirebaseTracker.getInstance().addListener(listener);
    }
}
