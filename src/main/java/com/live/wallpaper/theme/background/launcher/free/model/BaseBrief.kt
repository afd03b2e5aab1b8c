/*
 * Serializable base: subclasses supply preview; isLocked starts false and stays mutable.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

abstract class BaseBrief: Serializable {
    abstract val preview: String
    var isLocked = false
}
