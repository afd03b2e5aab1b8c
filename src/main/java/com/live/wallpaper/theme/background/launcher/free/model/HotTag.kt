package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

/** A hot search tag of the store (HotTagList.list). */
data class HotTag(
    var key: String? = null,
    var name: String? = null
) : Serializable
