package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity
import converter.RoomConverters

/** Home-screen widgets placed by the host (appWidgets): which saved widget each appWidgetId shows. */
interface AppWidgetDao {
    fun get(appWidgetId: Int): AppWidgetEntity?

    /** The appWidgetIds showing the widget of [key]. */
    fun idsOf(key: String): List<Int>

    /** Binds [entity].appWidgetId to its widget; a row with the same id is replaced. */
    fun insert(entity: AppWidgetEntity)

    fun delete(appWidgetId: Int)
}

/** Hand-written Room DAO (no annotation processor runs). */
class AppWidgetDaoImpl(private val db: AppDataBase) : AppWidgetDao {
    override fun get(appWidgetId: Int): AppWidgetEntity? = db.query(
        "SELECT appWidgetId, source_key, position, size, type, flipInterval, picList FROM appWidgets WHERE appWidgetId = ?",
        arrayOf(appWidgetId)
    ).use { cursor: Cursor ->
        if (!cursor.moveToFirst()) null else AppWidgetEntity(
            cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5),
            RoomConverters().toStringList(cursor.getString(6))
        )
    }

    override fun idsOf(key: String): List<Int> =
        db.query("SELECT appWidgetId FROM appWidgets WHERE source_key = ?", arrayOf(key)).use {
            val ids = mutableListOf<Int>()
            while (it.moveToNext()) ids.add(it.getInt(0))
            ids
        }

    override fun insert(entity: AppWidgetEntity) = db.runInTransaction {
        val values = ContentValues().apply {
            put("appWidgetId", entity.appWidgetId)
            put("source_key", entity.key)
            put("position", entity.position)
            put("size", entity.size)
            put("type", entity.type)
            put("flipInterval", entity.flipInterval)
            put("picList", RoomConverters().fromStringList(entity.picList))
        }
        db.openHelper.writableDatabase.insert("appWidgets", SQLiteDatabase.CONFLICT_REPLACE, values)
        Unit
    }

    override fun delete(appWidgetId: Int) {
        db.openHelper.writableDatabase.execSQL("DELETE FROM appWidgets WHERE appWidgetId = ?", arrayOf<Any>(appWidgetId))
    }
}
