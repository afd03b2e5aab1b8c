/*
 * Callback that receives a view and an xe insets value and returns an xe value.
 */
package com.ixvonix.lib;

import android.view.View;

public interface WindowInsetsListener
{
    xe onApplyWindowInsets(final View view, final xe insets);
}
