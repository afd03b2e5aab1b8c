/*
 * Looks up a view by id in a Window and throws IllegalArgumentException when it is missing. On API
 * 28 and later it uses Window.requireViewById, and before that it checks for null by hand.
 */
package com.ixvonix.lib;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class ViewFinder {
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;

    @NonNull
    public static <T extends View> T requireView(@NonNull Window window, @IdRes int id) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return window.requireViewById(id);
        }
        T view = window.findViewById(id);
        if (view == null) throw new IllegalArgumentException("ID does not reference a View inside this Window");
        return view;
    }
}
