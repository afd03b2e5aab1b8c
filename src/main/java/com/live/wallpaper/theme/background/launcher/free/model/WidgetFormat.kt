/*
 * Holds one widget's text styling, with colours kept as strings and separate colours for past,
 * current and future entries and for selected and unselected states.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

/**
 * Being Serializable lets a whole instance travel through Java serialization.
 */
data class WidgetFormat(
    var font: String = "",
    var textAlignment: Int = -1,
    var textSize: Float = 0f,
    var textHeight: Int = 0,
    var textColor: String = "",
    var alpha: Float = 1f,
    var topSpacing: Int = 0,
    var bottomSpacing: Int = 0,
    var textColor_capital_day: String = "",
    var textColor_past: String = "",
    var textColor_future: String = "",
    var textColor_now: String = "",
    var bgColor_now: String = "",
    var selectedBgColor: String = "",
    var selectedTextColor: String = "",
    var unSelectedTextColor: String = ""
) : Serializable
