/*
 * Gson model reading the launcherList JSON array into a nullable list of ThemeBrief entries.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName as JsonKey

data class ThemeBriefList(
    @JsonKey("launcherList") var list: List<ThemeBrief>? = null,
)
