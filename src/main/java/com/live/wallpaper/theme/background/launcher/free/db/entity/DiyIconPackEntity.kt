/*
 * Maps a row of diyIconPack that links a caller-supplied string key to a nullable icon pack, which
 * RoomConverters turns into the pack column.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPackList
import java.io.Serializable

@Entity(
    tableName = "diyIconPack",
)
data class DiyIconPackEntity(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "_key")
    var key: String = "",
    @ColumnInfo(name = "pack")
    var iconList: DiyIconPackList? = null
) : Serializable {
    @Ignore
    var isSelected = false
}
