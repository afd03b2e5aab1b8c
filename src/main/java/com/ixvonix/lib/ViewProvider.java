/*
 * Lets a component supply a single View on request.
 */
package com.ixvonix.lib;

import android.view.View;

public interface ViewProvider {
    View getView();
}
