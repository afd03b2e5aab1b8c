/*
 * Configures a RegexPatternFilter with a fixed list of key patterns. They are added to the
 * inherited patterns list after the base constructor has received the UtmParams.
 */
package com.ixvonix.lib;

public class ThemeLauncherKeys extends RegexPatternFilter {

    public ThemeLauncherKeys(UtmParams utmParams) {
        super(utmParams);
        patterns.add("theme_launcher_emojiProDetailDownload");
        patterns.add("theme_launcher_emojiProDirectDownload");
        patterns.add("theme_launcher_kikaDetailDownload");
        patterns.add("theme_launcher_kikaDirectDownload");
        // Read as regular expressions, entries ending in ".*" match any key with that prefix,
        // while the others match only the exact key.
        patterns.add("theme_launcher_theme_kbtheme_launcher_tab.*");
        patterns.add("theme_launcher_theme_nokika_back_.*");        
        patterns.add("theme_launcher_theme_shortcut_launcher_tab_pic.*");
        patterns.add("theme_launcher_theme_theme_apply_launcher_guess.*");
        patterns.add("theme_launcher_keyboard_not_install_push.*");
        patterns.add("theme_recommend");
    }
}
