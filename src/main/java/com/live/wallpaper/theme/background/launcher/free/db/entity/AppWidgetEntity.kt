/*
 * Maps a row of the appWidgets table, keyed by appWidgetId, that stores a widget's source key,
 * position, size, type, flip interval and picture list. flipInterval has no @ColumnInfo, so Room
 * takes the column name from the property, and that name matches the column added in
 * MIGRATION_2_3.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.live.wallpaper.theme.background.launcher.free.model.TimeMode
import com.google.gson.annotations.SerializedName as JsonName
import java.io.Serializable

@Entity(
    tableName = "appWidgets",
)
data class AppWidgetEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "appWidgetId")
    var appWidgetId: Int = 0,
    @ColumnInfo(name = "source_key")
    var key: String = "",
    @ColumnInfo(name = "position")
    var position: Int = -1,
    @ColumnInfo(name = "size")
    var size: Int = 1,
    @ColumnInfo(name = "type")
    var type: Int = 8,
    @JsonName("flipInterval")
    var flipInterval: Int = TimeMode.Time1m.time,
    @ColumnInfo(name = "picList")
    var picList: List<String> = emptyList(),
) : Serializable {
    /**
     * Copies every field of a MyWidgetEntity except its own id, and uses the given appWidgetId as
     * the key.
     */
    constructor(
        appWidgetId: Int,
        myWidgetEntity: MyWidgetEntity
    ) : this(
        appWidgetId = appWidgetId,
        key = myWidgetEntity.key,
        position = myWidgetEntity.position,
        size = myWidgetEntity.size,
        type = myWidgetEntity.type,
        flipInterval = myWidgetEntity.flipInterval,
        picList = myWidgetEntity.picList
    )
}
