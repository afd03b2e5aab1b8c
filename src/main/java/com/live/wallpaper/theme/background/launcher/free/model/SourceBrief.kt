/*
 * Describes one resource item with preview and thumbnail paths plus free, hot, new and selection
 * flags. It can be built from just a key or from a local folder whose files supply the preview
 * paths. It also produces a RewardAdUnlockStatusEntity that stores the key with its ad-lock state.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity

import java.io.File
import java.io.Serializable

data class SourceBrief(var key: String? = null) : Serializable {
    var name: String? = null
    var thumb: String? = null
    var packageUrl: String? = null
    var previewLarger: String? = null
    var previewSmall: String? = null
    var previewShort: String? = null
    var previewLong: String? = null

    var widgetType: Int = 8
    var isFree: Int = 0  //是否是VIP
    var isHot: Boolean = false
    var isNew: Boolean = false


    // 是否锁定，广告锁
    var isAdLocked: Boolean = isFree != 0


    var isSelected: Boolean = false


    /**
     * The folder name becomes the key; thumb uses list_view.jpg when that is an existing file and
     * otherwise the list_view.gif path, which is not checked for existence.
     */
    constructor(file: File) : this(file.name) {
        previewShort = File(file, "preview_short.jpg").absolutePath
        previewLong = File(file, "preview_long.jpg").absolutePath
        thumb = File(file, "list_view.jpg").let {
            if (it.isFile && it.exists()) {
                it.absolutePath
            } else {
                File(file, "list_view.gif").absolutePath
            }
        }
    }

    /**
     * Prefers the long preview, then the short one, then the thumbnail; the result is null only
     * when all three are null.
     */
    fun getPreview(): String? {
        return previewLong ?: previewShort ?: thumb
    }

    fun toLiveWallpaperEntity(): RewardAdUnlockStatusEntity? {
        return RewardAdUnlockStatusEntity().apply {
            // A null key is stored as an empty string.
            this.key = this@SourceBrief.key ?: ""
            this.isLocked = isAdLocked
        }
    }
}
