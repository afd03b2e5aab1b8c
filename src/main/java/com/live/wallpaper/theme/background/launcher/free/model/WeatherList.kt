/*
 * Top-level weather response: the JSON cod field maps to code, which defaults to "0", alongside
 * the entries and city.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName as JsonKey

import java.io.Serializable

data class WeatherList(
    @JsonKey("cod")
    var code: String = "0",
    var message: Int = 0,
    var list: MutableList<Weather>? = null,
    var city: City? = null
) : Serializable
