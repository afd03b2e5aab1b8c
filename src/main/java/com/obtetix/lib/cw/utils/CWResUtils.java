package com.obtetix.lib.cw.utils;

import android.content.Context;

/** Looks a string resource up by its name; null when there is none. */
public final class CWResUtils {
    private CWResUtils() {
    }

    public static String getString(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
