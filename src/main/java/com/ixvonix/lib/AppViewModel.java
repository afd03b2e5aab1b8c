package com.ixvonix.lib;

import android.annotation.SuppressLint;
import android.app.Application;

public class AppViewModel extends CloseableStore {
    @SuppressLint({"StaticFieldLeak"})
    public Application application;

    public AppViewModel(@l0 Application application) {
        this.application = application;
    }

    /**
     * Return the application.
     */
    @l0
    public <T extends Application> T getApplication() {
        // Unchecked cast; a T that does not match throws ClassCastException where the caller
        // assigns the result.
        return (T) application;
    }
}
