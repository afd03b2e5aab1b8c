/*
 * Carries one text's content, font, size and colour; nullable fields may be absent.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class WidgetText(
    var content: String? = null,
    var font: String? = null,
    var textSize: Float = 0f,
    var textColor: String? = null,
)
