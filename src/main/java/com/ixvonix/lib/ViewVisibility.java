/*
 * Sets the visibility of a view held by a weak reference, doing nothing when the reference is null
 * or its view has been collected.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewVisibility {
    public static void setVisibility(@Nullable WeakReference<? extends View> weakReference, int visibility) {
        View view = weakReference != null ? weakReference.get() : null;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
