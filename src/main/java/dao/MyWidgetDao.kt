package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import converter.RoomConverters

/** Saved widgets (myWidget): one row per (source_key, position, size). */
interface MyWidgetDao {
    /** The saved widget of [key], or null. */
    fun get(key: String): MyWidgetEntity?

    /** The most recently saved widget of [size], or null. */
    fun latest(size: Int): MyWidgetEntity?

    /** Saves [entity]; a row with the same key, position and size is replaced. */
    fun insert(entity: MyWidgetEntity)
}

/** Hand-written Room DAO (no annotation processor runs). */
class MyWidgetDaoImpl(private val db: AppDataBase) : MyWidgetDao {
    private val columns = "source_key, position, size, type, flipInterval, picList, id"

    override fun get(key: String): MyWidgetEntity? =
        db.query("SELECT $columns FROM myWidget WHERE source_key = ? ORDER BY id DESC LIMIT 1", arrayOf(key)).use { first(it) }

    override fun latest(size: Int): MyWidgetEntity? =
        db.query("SELECT $columns FROM myWidget WHERE size = ? ORDER BY id DESC LIMIT 1", arrayOf(size)).use { first(it) }

    override fun insert(entity: MyWidgetEntity) = db.runInTransaction {
        val values = ContentValues().apply {
            put("source_key", entity.key)
            put("position", entity.position)
            put("size", entity.size)
            put("type", entity.type)
            put("flipInterval", entity.flipInterval)
            put("picList", RoomConverters().fromStringList(entity.picList))
        }
        entity.id = db.openHelper.writableDatabase.insert("myWidget", SQLiteDatabase.CONFLICT_REPLACE, values).toInt()
    }

    private fun first(cursor: Cursor): MyWidgetEntity? = if (!cursor.moveToFirst()) null else MyWidgetEntity(
        cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), RoomConverters().toStringList(cursor.getString(5))
    ).apply { id = cursor.getInt(6) }
}
