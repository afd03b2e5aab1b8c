/*
 * Declares the medium widget: size type 2, label "4X2", with its provider name for the shared base
 * provider.
 */
package com.live.wallpaper.theme.background.launcher.free.widget

import widgetbase.BaseWidgetProvider

class WidgetMediumProvider : BaseWidgetProvider() {

    override fun providerName(): String { return "WidgetMediumProvider" }

    override fun sizeType(): Int {
        return 2
    }

    override fun sizeLabel(): String {
        return "4X2"
    }
}
