/*
 * Adds a listener to the shared FirebaseTracker instance.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

public class Registrar {

    public static void register(@NonNull FirebaseTracker.Listener listener) {
        FirebaseTracker.getInstance().addListener(listener);
    }
}
