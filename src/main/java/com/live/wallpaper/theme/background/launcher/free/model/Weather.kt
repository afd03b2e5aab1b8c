/*
 * Serializable weather entry that pairs a dt value with its temperature block and condition list.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

data class Weather(
    var dt: Long = 0,
    var main: WeatherMain? = null,
    var weather: MutableList<WeatherW>? = null
) : Serializable
