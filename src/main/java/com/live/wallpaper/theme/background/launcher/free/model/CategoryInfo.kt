/*
 * A category's key, name and icon.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

data class CategoryInfo(
    var key: String? = null
) : Serializable {
    /**
     * Declared outside the constructor, so equality ignores name and icon.
     */
    var name: String? = null
    var icon: String? = null
}
