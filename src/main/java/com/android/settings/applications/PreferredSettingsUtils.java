/*
 * Declares a single-value enum constant for the preferred home app.
 */
package com.android.settings.applications;

public class PreferredSettingsUtils {

    public enum PreferredApplication {
        PREFERRED_HOME
    }
}
