/*
 * Room entity storing one lock flag per string key; the key is the primary key, so each key has at
 * most one row.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "theme_unlock_status")
data class ThemeUnlockStatusEntity(
    @ColumnInfo(name = "key") @PrimaryKey(autoGenerate = false) var key: String = "",
    @ColumnInfo(name = "isAdLocked") var isLocked: Boolean = false
) : Serializable
