/*
 * Callback that receives the view that was clicked.
 */
package com.ixvonix.lib;

import android.view.View;

public interface ViewClickListener {
    void onViewClicked(View view);
}
