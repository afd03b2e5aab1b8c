/*
 * Flags for a reward popup and ad badges, mapped from snake_case JSON keys.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName as JsonKey

import java.io.Serializable

/**
 * Every flag defaults to true, so a missing key leaves it on.
 */
data class AdBadgeController(
    @JsonKey("main_reward_popup")
    var showMainPopup: Boolean = true,
    @JsonKey("popup_ad_badge")
    var popUpBadge: Boolean = true,
    @JsonKey("install_ad_badge")
    var installBadge: Boolean = true,
    @JsonKey("coin_ad_badge")
    var coinBadge: Boolean = true,
    @JsonKey("medium_btn_bottom")
    var mediumBtnBottom: Boolean = true,
) : Serializable
