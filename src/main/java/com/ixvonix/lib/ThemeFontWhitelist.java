/*
 * Fills the inherited pattern list with four font-theme names after the base class receives the
 * UTM parameters.
 */
package com.ixvonix.lib;

public class ThemeFontWhitelist extends RegexPatternFilter {

  public ThemeFontWhitelist(UtmParams utmParams) {
    super(utmParams);
    patterns.add("theme_launcher_Hifont");
    patterns.add("HiFont_Root");
    patterns.add("theme_launcher_flipfont");
    patterns.add("launcher_flipfont");
  }
}
