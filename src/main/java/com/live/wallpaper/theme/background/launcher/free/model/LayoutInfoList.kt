/*
 * Wraps the LayoutInfo sections that Gson reads from the JSON field infoList.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class LayoutInfoList (
    @SerializedName("infoList")
    var infoList : List<LayoutInfo>? = null
)
