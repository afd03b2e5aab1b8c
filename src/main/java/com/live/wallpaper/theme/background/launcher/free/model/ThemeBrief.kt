package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName as JsonKey

data class ThemeBrief(
    var key: String? = null,
) : BaseBrief() {
    /**
     * The preview comes from imgPreview, not imgGP, and is empty when no preview is set.
     */
    override val preview: String get() = imgPreview.orEmpty()

    var name: String? = null
    var id: Int = 0

    @JsonKey("text")
    var pkgName: String? = null

    @JsonKey("img")
    var imgGP: String? = null

    var imgPreview: String? = null
}
