package com.live.wallpaper.theme.background.launcher.free.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 *tableName = "rewardad_unlock_status"
 */
@Entity(tableName = "rewardad_unlock_status")
data class  RewardAdUnlockStatusEntity(
    @ColumnInfo(name = "key") @PrimaryKey(autoGenerate = false) var key: String = "",
    @ColumnInfo(name = "isAdLocked") var isLocked: Boolean = false
) : Serializable
