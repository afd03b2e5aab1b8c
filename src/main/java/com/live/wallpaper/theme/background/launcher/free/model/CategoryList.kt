/*
 * Wraps the JSON categoryList array; list stays null when the key is absent.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName as JsonKey

data class CategoryList(
    @JsonKey("categoryList")
    var list: List<CategoryInfo>? = null
)
