/*
 * A serializable layout section identified by key, carrying a name, a content type that defaults
 * to the theme resource type, banner link fields and the SourceBrief items shown in it.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

import data.BannerKeyType
import data.ResourceType

data class LayoutInfo(
    var key : String? = null
)  : Serializable {
    var type : Int = ResourceType.THEME.value
    var name : String? = null
    var bannerType : Int = BannerKeyType.CATEGORY_KEY.value //banner 对应的 banner_type
    var bannerKey : String? = null //banner 对应的 banner_relation_key
    var bannerRelationType : Int = ResourceType.THEME.value //内容类型对应的 type
    var banner : String? = null
    var resourceList : List<SourceBrief>? = null


}
