/*
 * Serializable temperature block whose current, minimum and maximum values each start at 0f.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

data class WeatherMain(
    var temp: Float = 0f,
    var temp_min: Float = 0f,
    var temp_max: Float = 0f,
) : Serializable
