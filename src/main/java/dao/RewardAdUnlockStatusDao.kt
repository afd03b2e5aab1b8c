package dao

import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase

/** DAO of the theme database; nothing calls it yet, so it has no queries. */
interface RewardAdUnlockStatusDao

/** Hand-written Room DAO (no annotation processor runs). */
class RewardAdUnlockStatusDaoImpl(private val db: AppDataBase) : RewardAdUnlockStatusDao
