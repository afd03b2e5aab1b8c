/*
 * Declares the small widget: size type 1, label "2X2", with its provider name for the shared base
 * provider.
 */
package com.live.wallpaper.theme.background.launcher.free.widget

import widgetbase.BaseWidgetProvider

class WidgetSmallProvider : BaseWidgetProvider() {

    override fun providerName(): String { return "WidgetSmallProvider" }

    override fun sizeType(): Int {
        return 1
    }

    override fun sizeLabel(): String {
        return "2X2"
    }
}
