/*
 * Room entity recording a lock flag for each pair of source key and gName; the unique index allows
 * only one row per pair, and id is generated automatically.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(
    tableName = "theme_goods_unlock_status",
    indices = [
        Index("source_key","gName", unique = true)
    ]
)
data class ThemeGoodsUnlockStatusEntity(
    @ColumnInfo(name = "source_key") var key: String = "",
    @ColumnInfo(name = "gName") var gName: String = "",
    @ColumnInfo(name = "isAdLocked") var isLocked: Boolean = false
) : Serializable {
    /**
     * Because id is declared in the body, it is left out of the data class equals, hashCode and
     * copy.
     */
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var id: Int = 0
}
