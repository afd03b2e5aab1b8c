/*
 * Describes a widget whose Gson-mapped fields come from JSON; check then stamps the caller's key
 * and position onto it and pushes type, flip interval and alignment down to every size entry. Call
 * check before reading entries, which lack these values until it runs.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import android.content.Context

import validator.WidgetTypeValidator

import com.google.gson.annotations.SerializedName

data class WidgetItem(
    var key: String = "",
    var position: Int = -1,
    @SerializedName("version") var version: Int = 0,
    @SerializedName("textAlignment") var textAlignment: Int = 0,
    @SerializedName("isLockScreen") var isLockScreen: Boolean = false,
    @SerializedName("type") var type: Int = 8,
    @SerializedName("sizes") var list: MutableList<WidgetDetailItem>? = null,
    @SerializedName("flipInterval") var flipInterval: Int = 30000,
) {
    var isLock = true
    var isSelected = false


    fun check(key: String, position: Int = -1) {
        this.key = key
        this.position = position

        // an unset alignment falls back to 2
        if (textAlignment == 0) {
            textAlignment = 2
        }

        // A null or empty list is skipped; an entry keeps its own non-zero alignment and otherwise
        // inherits the widget's.
        if (list.isNullOrEmpty().not()) {
            list?.forEach { item ->
                item.key = key
                item.type = type
                item.timeMode = TimeMode.getMode(flipInterval)
                if (item.textAlignment == 0) {
                    item.textAlignment = textAlignment
                }
            }
        }
    }
    //判断是否是有效的widget
    fun checkIfIsValidType(): Boolean {
        return WidgetTypeValidator.isValidType(type)
    }

    fun checkPureWidget(context: Context) {
        list?.forEach {
            it.initPic(context,type)
        }
    }

    /**
     * Position 3 gives widget3, while an item never checked yields widget-1.
     */
    val themeGoodsName get() = "widget${position}"
}
