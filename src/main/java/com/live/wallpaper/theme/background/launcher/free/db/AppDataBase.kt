/*
 * Defines the Room database over seven entity tables at schema version 5, with one DAO accessor
 * per table and a single lazily built instance. getInstance builds the database once under a lock.
 * It registers four step migrations that Room chains in order, so a version 2 file runs 2→3, then
 * 3→4, then 4→5. An upgrade with no matching path falls back to dropping and recreating the
 * tables. RoomConverters supplies the conversions for column types SQLite cannot store directly,
 * such as the widgets' picture lists.
 */
package com.live.wallpaper.theme.background.launcher.free.db

import android.database.SQLException
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.android.launcher3.LauncherApplication
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeGoodsUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity
import converter.RoomConverters
import dao.AppWidgetDao
import dao.DiyIconPackDao
import dao.MyWidgetDao
import dao.RewardAdUnlockStatusDao
import dao.RewardsDao
import dao.ThemeGoodsUnlockStatusDao
import dao.ThemeUnlockStatusDao
import holder.ContextHolder

/**
 * With exportSchema = false no schema file is written at build time. Raising version needs a
 * matching Migration below, or the destructive fallback wipes the existing rows.
 */
@Database(
    entities = [
        RewardAdUnlockStatusEntity::class,
        ThemeUnlockStatusEntity::class,
        RewardsEntity::class,
        AppWidgetEntity::class,
        MyWidgetEntity::class,
        DiyIconPackEntity::class,
        ThemeGoodsUnlockStatusEntity::class
    ], version = 5, exportSchema = false
)
@TypeConverters(RoomConverters::class)
abstract class AppDataBase : RoomDatabase() {
    /**
     * Room generates these accessors; each returns the DAO bound to this database.
     */
    abstract fun rewardAdUnlockStatusDao(): RewardAdUnlockStatusDao
    abstract fun themeUnlockStatusDao(): ThemeUnlockStatusDao
    abstract fun rewardsDao(): RewardsDao
    abstract fun appWidgetDao(): AppWidgetDao
    abstract fun myWidgetDao(): MyWidgetDao
    abstract fun diyIconPackDao(): DiyIconPackDao
    abstract fun themeGoodsUnlockStatusDao(): ThemeGoodsUnlockStatusDao

    companion object {
        /**
         * Creates the two widget tables added in version 2. Their column names, types and
         * nullability must match what Room derives from AppWidgetEntity and MyWidgetEntity,
         * because Room checks the schema after migrating and throws on a mismatch.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                     CREATE TABLE IF NOT EXISTS appWidgets (
                     appWidgetId INTEGER DEFAULT -1 NOT NULL,
                     source_key TEXT NOT NULL,
                     position INTEGER DEFAULT -1 NOT NULL,
                     size INTEGER DEFAULT 1 NOT NULL,
                     type INTEGER DEFAULT 8 NOT NULL,
                     PRIMARY KEY(appWidgetId)
                     )
                """
                )
                database.execSQL(
                    """
                     CREATE TABLE IF NOT EXISTS myWidget (
                     id INTEGER DEFAULT -1 NOT NULL PRIMARY KEY AUTOINCREMENT,
                     source_key TEXT NOT NULL,
                     position INTEGER DEFAULT -1 NOT NULL,
                     size INTEGER DEFAULT 1 NOT NULL,
                     type INTEGER DEFAULT 8 NOT NULL
                     )
                """
                )
                // The name follows Room's index_<table>_<columns> pattern, so it matches the
                // unique @Index that MyWidgetEntity declares.
                database.execSQL(
                    """
                     CREATE UNIQUE INDEX IF NOT EXISTS index_myWidget_source_key_position_size ON myWidget (
                     source_key,position,size
                     )
                """
                )
            }
        }

        /**
         * Adds flipInterval and picList to both widget tables, and the defaults fill rows that
         * already exist. An SQLException from any statement is caught and dropped, and the ALTERs
         * after the failing one do not run.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("ALTER TABLE myWidget ADD COLUMN flipInterval INTEGER DEFAULT 30000 NOT NULL")
                    database.execSQL("ALTER TABLE myWidget ADD COLUMN picList TEXT DEFAULT \"\" NOT NULL")
                    database.execSQL("ALTER TABLE appWidgets ADD COLUMN flipInterval INTEGER DEFAULT 30000 NOT NULL")
                    database.execSQL("ALTER TABLE appWidgets ADD COLUMN picList TEXT DEFAULT \"\" NOT NULL")
                } catch (e: SQLException) {
                }
            }
        }

        /**
         * pack may be NULL, which matches the nullable iconList in DiyIconPackEntity.
         */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL(
                        """
                     CREATE TABLE IF NOT EXISTS diyIconPack (
                     _key TEXT DEFAULT "" NOT NULL,
                     pack TEXT DEFAULT NULL,
                     PRIMARY KEY(_key)
                     )
                """
                    )
                } catch (e: SQLException) {
                }
            }
        }

        /**
         * The unique index on (source_key, gName) lets each pair appear only once in
         * theme_goods_unlock_status.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL(
                        """
                     CREATE TABLE IF NOT EXISTS theme_goods_unlock_status (
                     id INTEGER DEFAULT -1 NOT NULL PRIMARY KEY AUTOINCREMENT,
                     source_key TEXT DEFAULT "" NOT NULL,
                     gName TEXT DEFAULT "" NOT NULL,
                     isAdLocked INTEGER DEFAULT 0 NOT NULL
                     )
                """
                    )
                    database.execSQL(
                        """
                     CREATE UNIQUE INDEX IF NOT EXISTS index_theme_icon_unlock_status_source_key_gName ON theme_goods_unlock_status (
                     source_key,gName
                     )
                """
                    )
                } catch (e: SQLException) {
                }
            }
        }

        @Volatile
        private var instance: AppDataBase? = null
        /**
         * Uses double-checked lazy init. The unlocked read serves the common case, and the second
         * read inside synchronized stops two threads that both saw null from building two
         * databases.
         */
        fun getInstance() = instance ?: synchronized(this) {
            instance?.let { return@synchronized it }
            // Prefer the held context, fall back to the application's
            val context = ContextHolder.contextRef?.get() ?: LauncherApplication.getAppContext()
            // Room opens the file and runs migrations lazily on first access, so a migration
            // failure shows up then rather than in build().
            Room.databaseBuilder(context, AppDataBase::class.java, "theme_app.db")
                .addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .addMigrations(MIGRATION_3_4)
                .addMigrations(MIGRATION_4_5)
                .fallbackToDestructiveMigration()
                .build()
                .also {
                    instance = it
                }
        }
    }
}
