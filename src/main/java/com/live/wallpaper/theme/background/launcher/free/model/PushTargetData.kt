/*
 * Holds a push tab plus target list and sub keys, each nullable and null by default.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class PushTargetData (
     var pushTab : String? = null,
     var pushTargetListKey : String? = null,
     var pushTargetSubKey : String? = null
)
