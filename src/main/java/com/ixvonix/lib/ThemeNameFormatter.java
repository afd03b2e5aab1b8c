/*
 * Turns a name such as "theme_ocean" into "Ocean" by dropping the leading theme_ prefix and
 * upper-casing the next character; a name not starting with the prefix, or no longer than it,
 * comes back unchanged.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

public class ThemeNameFormatter {
    public static final String THEME_PREFIX = "theme_";

    @NonNull
    public static String toDisplayName(@NonNull String themePackageName) {
        // Being longer than the prefix guarantees that a character remains for setCharAt(0).
        if (themePackageName.length() <= THEME_PREFIX.length()) {
            return themePackageName;
        }
        if (themePackageName.indexOf(THEME_PREFIX) != 0) {
            return themePackageName;
        }
        StringBuilder stringBuilder = new StringBuilder(themePackageName.substring(themePackageName.indexOf(THEME_PREFIX) + THEME_PREFIX.length()));
        stringBuilder.setCharAt(0, Character.toUpperCase(stringBuilder.charAt(0)));
        return stringBuilder.toString();
    }
}
