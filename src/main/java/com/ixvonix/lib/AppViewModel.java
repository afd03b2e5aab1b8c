/*
 * Keeps the Application on a CloseableStore subclass; getApplication casts it unchecked to
 * whatever Application subtype the caller assigns, so a wrong type fails at the call site.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.annotation.SuppressLint;
import android.app.Application;

public class AppViewModel extends CloseableStore {
    @SuppressLint({"StaticFieldLeak"})
    public Application application;

    public AppViewModel(@NonNull Application application) {
        this.application = application;
    }

    /**
     * Return the application.
     */
    @NonNull
    public <T extends Application> T getApplication() {
        return (T) application;
    }
}
