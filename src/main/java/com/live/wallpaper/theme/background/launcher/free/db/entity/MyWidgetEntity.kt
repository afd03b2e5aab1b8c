/*
 * Maps a row of myWidget that is unique per (source_key, position, size), and turns a row back
 * into a WidgetItem. The secondary constructors build rows from an AppWidgetEntity, a WidgetItem
 * or another row. All of them leave id at 0, so Room assigns a new id on insert. createWidgetItem
 * picks one of three builders: type 800 rebuilds a DIY widget from the stored fields, a negative
 * position loads a widget config file from disk, and any other position looks the widget up in the
 * key's theme.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import storage.WallpaperFileResolver
import validator.WidgetTypeValidator
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.model.ThemeWidgets
import com.live.wallpaper.theme.background.launcher.free.model.TimeMode
import com.live.wallpaper.theme.background.launcher.free.model.WidgetDetailItem
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem
import java.io.Serializable

@Entity(
    tableName = "myWidget",
    indices = [Index(value = ["source_key", "position", "size"], unique = true)]
)
data class MyWidgetEntity(
    @ColumnInfo(name = "source_key")
    var key: String = "",
    @ColumnInfo(name = "position")
    var position: Int = -1,
    @ColumnInfo(name = "size")
    var size: Int = 1,
    @ColumnInfo(name = "type")
    var type: Int = 8,
    @ColumnInfo(name = "flipInterval")
    var flipInterval: Int = TimeMode.Time1m.time,
    @ColumnInfo(name = "picList")
    var picList: List<String> = emptyList(),
) : Serializable {
    /**
     * id sits outside the primary constructor, so it is not part of equals, hashCode, copy or
     * toString. Two rows that differ only in id compare equal.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0

    constructor(appWidgetEntity: AppWidgetEntity) : this(
        key = appWidgetEntity.key,
        position = appWidgetEntity.position,
        size = appWidgetEntity.size,
        type = appWidgetEntity.type,
        flipInterval = appWidgetEntity.flipInterval,
        picList = appWidgetEntity.picList
    )

    constructor(widgetItem: WidgetItem, size: Int) : this(
        key = widgetItem.key,
        position = widgetItem.position,
        size = size,
        type = widgetItem.type,
        flipInterval = widgetItem.flipInterval
    ) {
        // DIY widgets take the pictures of their first detail item
        val widgetDetailItems = widgetItem.list
        // For example, a type 800 item whose first detail holds pictures [a, b] gives picList [a,
        // b]. Any other type keeps the empty default.
        if (type == 800 && !widgetDetailItems.isNullOrEmpty()) {
            picList = widgetDetailItems[0].picList ?: emptyList()
        }
    }

    constructor(myWidget: MyWidgetEntity) : this(
        key = myWidget.key,
        position = myWidget.position,
        size = myWidget.size,
        type = myWidget.type,
        flipInterval = myWidget.flipInterval,
        picList = myWidget.picList
    )

    /**
     * Reverses the WidgetItem constructor for type 800. The name carries the key, the style
     * carries the size, and flipInterval is mapped back to a TimeMode. The result wraps a single
     * detail item.
     */
    private fun createDiyWidget(): WidgetItem? {
        if (type != 800) return null
        return WidgetDetailItem(
            name = key,
            style = size
        ).apply {
            type = this@MyWidgetEntity.type
            timeMode = TimeMode.getMode(flipInterval)
            picList = this@MyWidgetEntity.picList
        }.run {
            WidgetItem(
                key = key,
                type = this@MyWidgetEntity.type,
                list = mutableListOf(this),
                flipInterval = flipInterval
            )
        }
    }

    private fun createPureWidget(context: Context): WidgetItem? {
        // The return null inside this inline lambda leaves createPureWidget at once. An exception
        // from reading the file, parsing the JSON or the two check calls is printed, and the
        // method returns null.
        return runCatching {
            val widgetDir = WallpaperFileResolver.getWidgetDir(context, key)
            if (!widgetDir.exists() || !widgetDir.isDirectory) return null
            val jsonString = WallpaperFileResolver.readFileText(WallpaperFileResolver.getWidgetConfigFile(context, key))
            Gson().fromJson(jsonString, WidgetItem::class.java).apply {
                check(this@MyWidgetEntity.key)
                checkPureWidget(context)
            }
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()
    }

    @WorkerThread
    private fun createThemeWidget(context: Context): WidgetItem? {
        val themeWidgets = ThemeWidgets(key).apply {
            initData(context)
        }
        // The first widget whose position equals this row's is returned. The result is null when
        // the theme has no widget at that position.
        for (widget in themeWidgets.widgetsList) {
            if (widget.position == (position)) {
                return widget
            }
        }
        return null
    }

    fun checkIfIsValidType(): Boolean {
        return WidgetTypeValidator.isValidType(type)
    }


    @WorkerThread
    fun createWidgetItem(context: Context): WidgetItem? {
        // Order matters here: type 800 is tested before position, so a type 800 row with position
        // 3 still takes the DIY path. A type 8 row with position -1 goes to createPureWidget, and
        // with position 2 it goes to createThemeWidget.
        return when {
            type == 800 -> createDiyWidget()
            position < 0 -> createPureWidget(context)
            else -> createThemeWidget(context)
        }
    }
}
