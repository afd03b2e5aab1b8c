package com.ixvonix.lib;

import android.content.Intent;

/**
 * Hooks of the preview ad screens.
 */
public class AdPreviewConfig {

    /** Handles the intent of a preview ad screen's skip click; true when handled. */
    public interface ActionCallback {
        boolean handleAction(Intent intent);
    }
}
