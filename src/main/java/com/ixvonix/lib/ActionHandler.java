package com.ixvonix.lib;

import androidx.annotation.NonNull;

/**
 * What a result screen's recommendation card does when clicked; from is the page it was clicked on.
 */
public interface ActionHandler {
    void onAction(@NonNull String from);
}
