package s8

import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase

/** DAO of the theme database; nothing calls it yet, so it has no queries. */
interface AppWidgetDao

/** Hand-written Room DAO (no annotation processor runs). */
class AppWidgetDaoImpl(private val db: AppDataBase) : AppWidgetDao
