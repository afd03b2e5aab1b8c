/*
 * A named city with country and optional coordinates, all nullable.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

data class City(
    var name: String? = null,
    var country: String? = null,
    var coord: Coord? = null
) : Serializable
