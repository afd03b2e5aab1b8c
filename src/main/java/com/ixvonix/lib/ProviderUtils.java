/*
 * Returns a ContentProvider's Context. If the provider has none, it throws IllegalStateException,
 * so callers never get null.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.content.ContentProvider;
import android.content.Context;

public final class ProviderUtils {

    @NonNull
    public static Context requireContext(@NonNull final ContentProvider contentProvider) {
        final Context context = contentProvider.getContext();
        if (context == null) {
            throw new IllegalStateException("Cannot find context from the provider.");
        }
        return context;
    }
}
