/*
 * Declares the large widget: size type 3, label "4X4", with its provider name for the shared base
 * provider.
 */
package com.live.wallpaper.theme.background.launcher.free.widget

import widgetbase.BaseWidgetProvider

class WidgetLargeProvider : BaseWidgetProvider() {

    override fun providerName(): String { return "WidgetLargeProvider" }

    override fun sizeType(): Int {
        return 3
    }

    override fun sizeLabel(): String {
        return "4X4"
    }
}
