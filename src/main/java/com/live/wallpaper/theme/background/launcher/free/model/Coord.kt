package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

/**
 * 200 is outside latitude -90..90 and longitude -180..180, so it marks an unset coordinate.
 */
data class Coord(
    var lat: Float = 200f, // Default value is invalid
    var lon: Float = 200f, // Default value is invalid
) : Serializable
