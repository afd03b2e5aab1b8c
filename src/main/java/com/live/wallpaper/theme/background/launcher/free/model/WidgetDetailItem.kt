package com.live.wallpaper.theme.background.launcher.free.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import storage.WallpaperFileResolver
import java.io.File

/** One size entry of a widget: its pictures, flip time and text alignment. */
data class WidgetDetailItem(
    @SerializedName("name") var name: String = "",
    @SerializedName("style") var style: Int = 1,
) {
    var key: String = ""
    var type: Int = 8
    var timeMode: TimeMode = TimeMode.Time1m
    @SerializedName("textAlignment") var textAlignment: Int = 0
    @SerializedName("picList") var picList: List<String>? = null

    /** Turns the picture names of a theme's spec into files of that theme's folder. */
    fun initPic(context: Context, type: Int, position: Int = -1) {
        this.type = type
        picList = picList?.map {
            if (File(it).isAbsolute) it else WallpaperFileResolver.getFile(context, key, it).absolutePath
        }
    }
}
