/*
 * Adds two fixed theme-launcher strings to the pattern list provided by the parent filter.
 */
package com.ixvonix.lib;

public class GoogleThemeConfig extends RegexPatternFilter {
    public GoogleThemeConfig(UtmParams params) {
        super(params);
        patterns.add("theme_launcher_google");
        patterns.add("theme_launcher_google-play");
    }
}
