/*
 * Serializable weather condition that holds nullable main text and icon strings.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

data class WeatherW(
    var main: String? = null,
    var icon: String? = null,
) : Serializable
