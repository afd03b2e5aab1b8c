/*
 * Pairs an icon string with a package name; both default empty.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

data class DiyIconPack(
    var icon: String = "",
    var pkg: String = ""
) : Serializable
