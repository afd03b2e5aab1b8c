/*
 * Ad timing settings from JSON; without keys, freq is 0, showAtFirstTime false and repeat true.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName as JsonKey

import java.io.Serializable

data class AdController(
    var freq: Long = 0,
    @JsonKey("show_at_first_time")
    var showAtFirstTime: Boolean = false,
    var repeat: Boolean = true,
) : Serializable
