/*
 * Gson model whose list and recommends fields read the resourceList and recommends JSON keys; both
 * stay null when absent.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName as JsonKey

data class SourceList(
    @JsonKey("resourceList")
    var list: List<SourceBrief>? = null,
    @JsonKey("recommends")
    var recommends: List<SourceBrief>? = null,
)
