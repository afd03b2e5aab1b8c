package dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity

/** Lock state of whole themes (theme_unlock_status), one row per theme key. */
interface ThemeUnlockStatusDao {
    fun get(key: String): ThemeUnlockStatusEntity?

    fun live(key: String): LiveData<ThemeUnlockStatusEntity?>

    fun insert(entity: ThemeUnlockStatusEntity)
}

/** Hand-written Room DAO (no annotation processor runs). */
class ThemeUnlockStatusDaoImpl(private val db: AppDataBase) : ThemeUnlockStatusDao {
    override fun get(key: String): ThemeUnlockStatusEntity? =
        db.query("SELECT `key`, isAdLocked FROM theme_unlock_status WHERE `key` = ?", arrayOf(key)).use {
            if (it.moveToFirst()) ThemeUnlockStatusEntity(it.getString(0), it.getInt(1) != 0) else null
        }

    override fun live(key: String): LiveData<ThemeUnlockStatusEntity?> =
        db.invalidationTracker.createLiveData(arrayOf("theme_unlock_status"), false) { get(key) }

    override fun insert(entity: ThemeUnlockStatusEntity) = db.runInTransaction {
        val values = ContentValues().apply {
            put("key", entity.key)
            put("isAdLocked", if (entity.isLocked) 1 else 0)
        }
        db.openHelper.writableDatabase.insert("theme_unlock_status", SQLiteDatabase.CONFLICT_REPLACE, values)
        Unit
    }
}
