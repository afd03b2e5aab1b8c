/*
 * Holds tags from JSON key TagList and recommended SourceBrief items; both null when absent.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName as JsonKey

data class HotTagList(
    @JsonKey("TagList")
    var list: List<HotTag>? = null,
    @JsonKey("recommends")
    var recommends: List<SourceBrief>? = null
)
