/*
 * Backs a Room database of seven tables: two tables mapping a text key to an isAdLocked flag, a
 * rewards table, two widget tables, an icon pack table and a per-goods unlock table.
 * createOpenHelper attaches a RoomOpenHelper delegate that creates, drops, validates and opens the
 * schema at version 5, then hands that callback to the configured SQLite helper factory. When the
 * file opens, onOpen stores it in mDatabase and starts the invalidation tracker from
 * createInvalidationTracker, which watches the same seven tables. Each DAO accessor builds one
 * implementation bound to this database on first use and caches it in a volatile field.
 * clearAllTables empties every table in one transaction, then compacts the file.
 */
package com.live.wallpaper.theme.background.launcher.free.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.AppWidgetDao;
import dao.AppWidgetDaoImpl;
import dao.DiyIconPackDao;
import dao.DiyIconPackDaoImpl;
import dao.MyWidgetDao;
import dao.MyWidgetDaoImpl;
import dao.RewardAdUnlockStatusDao;
import dao.RewardAdUnlockStatusDaoImpl;
import dao.RewardsDao;
import dao.RewardsDaoImpl;
import dao.ThemeGoodsUnlockStatusDao;
import dao.ThemeGoodsUnlockStatusDaoImpl;
import dao.ThemeUnlockStatusDao;
import dao.ThemeUnlockStatusDaoImpl;

/**
 * Concrete database behind the AppDataBase accessors. Its own state is the seven cached DAO
 * fields, each filled by its accessor while holding the instance lock; everything else comes from
 * the RoomDatabase base class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Holds the DAO built by rewardAdUnlockStatusDao and stays null until the first call. Being
  // volatile, the unlocked null check in the accessor can only see an instance whose constructor
  // has finished.
  public volatile RewardAdUnlockStatusDao rewardAdUnlockDao;

  // Cache for rewardsDao, filled lazily the same way as rewardAdUnlockDao.
  public volatile RewardsDao rewardsDao;

  // Cache for diyIconPackDao, filled lazily under the instance lock.
  public volatile DiyIconPackDao diyIconPackDao;

  // Cache for myWidgetDao, filled lazily under the instance lock.
  public volatile MyWidgetDao myWidgetDao;

  // Cache for themeUnlockStatusDao, filled lazily under the instance lock.
  public volatile ThemeUnlockStatusDao themeUnlockDao;

  // Cache for appWidgetDao, filled lazily under the instance lock.
  public volatile AppWidgetDao appWidgetDao;

  // Cache for themeGoodsUnlockStatusDao, filled lazily under the instance lock.
  public volatile ThemeGoodsUnlockStatusDao themeGoodsUnlockDao;

  @Override
  public RewardAdUnlockStatusDao rewardAdUnlockStatusDao() {
    // Double-checked locking: once the field is set, this fast path skips the lock. The second
    // check inside synchronized(this) stops two threads that both saw null from building two
    // instances. All seven accessors lock on this, so first calls to different DAOs wait on each
    // other.
    if (rewardAdUnlockDao != null) {
      return rewardAdUnlockDao;
    } else {
      synchronized(this) {
        if(rewardAdUnlockDao == null) {
          rewardAdUnlockDao = new RewardAdUnlockStatusDaoImpl(this);
        }
        // Returns from inside the lock, so the caller gets the single instance stored by this
        // thread or by whichever thread won the race.
        return rewardAdUnlockDao;
      }
    }
  }

  // Builds the helper through which Room opens the file. The delegate supplies the schema steps,
  // and the two hash strings let RoomOpenHelper compare against the value stored in
  // room_master_table. The resulting callback and the database name then go into a configuration
  // for the factory held by configuration.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 5 is the schema version. RoomOpenHelper compares it with the version in the file to
    // choose between creating, migrating or simply opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Runs only for a fresh file. Every definition here must agree with onValidateSchema below,
      // or validation fails on the first open after creation.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rewardad_unlock_status` (`key` TEXT NOT NULL, `isAdLocked` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `theme_unlock_status` (`key` TEXT NOT NULL, `isAdLocked` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rewards_data` (`id` TEXT NOT NULL, `origin` INTEGER NOT NULL, `count` INTEGER NOT NULL, `type` TEXT NOT NULL, `time` INTEGER NOT NULL, `bonus_type` INTEGER NOT NULL, `day` TEXT NOT NULL, `expired_time` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT on appWidgetId means SQLite never hands out an id that a deleted row once
        // used, even after the table is emptied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appWidgets` (`appWidgetId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `source_key` TEXT NOT NULL, `position` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` INTEGER NOT NULL, `flipInterval` INTEGER NOT NULL, `picList` TEXT NOT NULL)");
        // id is declared last here, but validation compares columns by name through a map, so
        // column order does not matter.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `myWidget` (`source_key` TEXT NOT NULL, `position` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` INTEGER NOT NULL, `flipInterval` INTEGER NOT NULL, `picList` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // This unique index makes a second myWidget row with the same source_key, position and
        // size a constraint violation. For example, inserting ("a", 0, 2) twice fails, or replaces
        // the first row, depending on the conflict strategy of the DAO call.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_myWidget_source_key_position_size` ON `myWidget` (`source_key`, `position`, `size`)");
        // pack has no NOT NULL, making it the only nullable entity column in the schema;
        // onValidateSchema mirrors this with notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `diyIconPack` (`_key` TEXT NOT NULL, `pack` TEXT, PRIMARY KEY(`_key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `theme_goods_unlock_status` (`source_key` TEXT NOT NULL, `gName` TEXT NOT NULL, `isAdLocked` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Only one theme_goods_unlock_status row may exist per (source_key, gName) pair; the
        // AUTOINCREMENT id is a separate surrogate key.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_theme_goods_unlock_status_source_key_gName` ON `theme_goods_unlock_status` (`source_key`, `gName`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at a fixed id, so the stored hash always equals the
        // identity string passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e1189dcfce571b2a8cb6f3cc5ce76c6')");
      }

      // Drops the seven entity tables but keeps room_master_table. It then notifies every
      // registered callback through onDestructiveMigration with the same database handle.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `rewardad_unlock_status`");
        _db.execSQL("DROP TABLE IF EXISTS `theme_unlock_status`");
        _db.execSQL("DROP TABLE IF EXISTS `rewards_data`");
        _db.execSQL("DROP TABLE IF EXISTS `appWidgets`");
        _db.execSQL("DROP TABLE IF EXISTS `myWidget`");
        _db.execSQL("DROP TABLE IF EXISTS `diyIconPack`");
        _db.execSQL("DROP TABLE IF EXISTS `theme_goods_unlock_status`");
        // mCallbacks is null when no callback was registered; the check avoids a
        // NullPointerException in that case.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Only forwards to callbacks. RoomOpenHelper has already run createAllTables by the time
      // this is called, so callbacks see the full schema.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase must be set and the tracker initialized before user callbacks run. That way a
      // callback that queries or observes tables already finds a live database and a working
      // tracker.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears full-text-search sync triggers before migrations run. None of the seven tables
        // here is an FTS table, and onPostMigrate has nothing to restore.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each table, builds the expected TableInfo and compares it with TableInfo.read on the
      // live file. The first mismatch returns an invalid result naming the table, its entity class
      // and both descriptions, and later tables go unchecked. Column arguments are: name, type
      // affinity, notNull, primary-key position (1 for the first key column, 0 for a non-key
      // column), default value (none here) and origin.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsRewardadUnlockStatus = new HashMap<String, TableInfo.Column>(2);
        // key has key position 1 and isAdLocked has 0, so key alone forms the primary key,
        // matching PRIMARY KEY(`key`) in createAllTables.
        _columnsRewardadUnlockStatus.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardadUnlockStatus.put("isAdLocked", new TableInfo.Column("isAdLocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRewardadUnlockStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRewardadUnlockStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRewardadUnlockStatus = new TableInfo("rewardad_unlock_status", _columnsRewardadUnlockStatus, _foreignKeysRewardadUnlockStatus, _indicesRewardadUnlockStatus);
        final TableInfo _existingRewardadUnlockStatus = TableInfo.read(_db, "rewardad_unlock_status");
        // Comparing against what was actually read catches files whose tables drifted from the
        // entity, such as a missing column or a changed NOT NULL.
        if (! _infoRewardadUnlockStatus.equals(_existingRewardadUnlockStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "rewardad_unlock_status(com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity).\n"
                  + " Expected:\n" + _infoRewardadUnlockStatus + "\n"
                  + " Found:\n" + _existingRewardadUnlockStatus);
        }
        final HashMap<String, TableInfo.Column> _columnsThemeUnlockStatus = new HashMap<String, TableInfo.Column>(2);
        _columnsThemeUnlockStatus.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeUnlockStatus.put("isAdLocked", new TableInfo.Column("isAdLocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThemeUnlockStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThemeUnlockStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThemeUnlockStatus = new TableInfo("theme_unlock_status", _columnsThemeUnlockStatus, _foreignKeysThemeUnlockStatus, _indicesThemeUnlockStatus);
        final TableInfo _existingThemeUnlockStatus = TableInfo.read(_db, "theme_unlock_status");
        if (! _infoThemeUnlockStatus.equals(_existingThemeUnlockStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "theme_unlock_status(com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity).\n"
                  + " Expected:\n" + _infoThemeUnlockStatus + "\n"
                  + " Found:\n" + _existingThemeUnlockStatus);
        }
        // Nine columns, all NOT NULL, with the text id as the sole key; any change to one of them
        // in createAllTables must also be made here.
        final HashMap<String, TableInfo.Column> _columnsRewardsData = new HashMap<String, TableInfo.Column>(9);
        _columnsRewardsData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardsData.put("origin", new TableInfo.Column("origin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardsData.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardsData.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardsData.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardsData.put("bonus_type", new TableInfo.Column("bonus_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardsData.put("day", new TableInfo.Column("day", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardsData.put("expired_time", new TableInfo.Column("expired_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardsData.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRewardsData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRewardsData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRewardsData = new TableInfo("rewards_data", _columnsRewardsData, _foreignKeysRewardsData, _indicesRewardsData);
        final TableInfo _existingRewardsData = TableInfo.read(_db, "rewards_data");
        if (! _infoRewardsData.equals(_existingRewardsData)) {
          return new RoomOpenHelper.ValidationResult(false, "rewards_data(com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity).\n"
                  + " Expected:\n" + _infoRewardsData + "\n"
                  + " Found:\n" + _existingRewardsData);
        }
        final HashMap<String, TableInfo.Column> _columnsAppWidgets = new HashMap<String, TableInfo.Column>(7);
        // appWidgetId carries key position 1, matching its INTEGER PRIMARY KEY declaration.
        _columnsAppWidgets.put("appWidgetId", new TableInfo.Column("appWidgetId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppWidgets.put("source_key", new TableInfo.Column("source_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppWidgets.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppWidgets.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppWidgets.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppWidgets.put("flipInterval", new TableInfo.Column("flipInterval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppWidgets.put("picList", new TableInfo.Column("picList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppWidgets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppWidgets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppWidgets = new TableInfo("appWidgets", _columnsAppWidgets, _foreignKeysAppWidgets, _indicesAppWidgets);
        final TableInfo _existingAppWidgets = TableInfo.read(_db, "appWidgets");
        if (! _infoAppWidgets.equals(_existingAppWidgets)) {
          return new RoomOpenHelper.ValidationResult(false, "appWidgets(com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity).\n"
                  + " Expected:\n" + _infoAppWidgets + "\n"
                  + " Found:\n" + _existingAppWidgets);
        }
        final HashMap<String, TableInfo.Column> _columnsMyWidget = new HashMap<String, TableInfo.Column>(7);
        _columnsMyWidget.put("source_key", new TableInfo.Column("source_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyWidget.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyWidget.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyWidget.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyWidget.put("flipInterval", new TableInfo.Column("flipInterval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyWidget.put("picList", new TableInfo.Column("picList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is the only key column of myWidget; the three-column uniqueness is expressed
        // separately through the index below.
        _columnsMyWidget.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyWidget = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyWidget = new HashSet<TableInfo.Index>(1);
        // The expected index must match by name, by uniqueness, and by columns in order
        // source_key, position, size, all ascending. A file whose index differs in any of these
        // fails validation.
        _indicesMyWidget.add(new TableInfo.Index("index_myWidget_source_key_position_size", true, Arrays.asList("source_key","position","size"), Arrays.asList("ASC","ASC","ASC")));
        final TableInfo _infoMyWidget = new TableInfo("myWidget", _columnsMyWidget, _foreignKeysMyWidget, _indicesMyWidget);
        final TableInfo _existingMyWidget = TableInfo.read(_db, "myWidget");
        if (! _infoMyWidget.equals(_existingMyWidget)) {
          return new RoomOpenHelper.ValidationResult(false, "myWidget(com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity).\n"
                  + " Expected:\n" + _infoMyWidget + "\n"
                  + " Found:\n" + _existingMyWidget);
        }
        final HashMap<String, TableInfo.Column> _columnsDiyIconPack = new HashMap<String, TableInfo.Column>(2);
        _columnsDiyIconPack.put("_key", new TableInfo.Column("_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false here matches the plain `pack` TEXT declaration; marking it true would
        // reject every existing file.
        _columnsDiyIconPack.put("pack", new TableInfo.Column("pack", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiyIconPack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiyIconPack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiyIconPack = new TableInfo("diyIconPack", _columnsDiyIconPack, _foreignKeysDiyIconPack, _indicesDiyIconPack);
        final TableInfo _existingDiyIconPack = TableInfo.read(_db, "diyIconPack");
        if (! _infoDiyIconPack.equals(_existingDiyIconPack)) {
          return new RoomOpenHelper.ValidationResult(false, "diyIconPack(com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity).\n"
                  + " Expected:\n" + _infoDiyIconPack + "\n"
                  + " Found:\n" + _existingDiyIconPack);
        }
        final HashMap<String, TableInfo.Column> _columnsThemeGoodsUnlockStatus = new HashMap<String, TableInfo.Column>(4);
        _columnsThemeGoodsUnlockStatus.put("source_key", new TableInfo.Column("source_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeGoodsUnlockStatus.put("gName", new TableInfo.Column("gName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeGoodsUnlockStatus.put("isAdLocked", new TableInfo.Column("isAdLocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeGoodsUnlockStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThemeGoodsUnlockStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThemeGoodsUnlockStatus = new HashSet<TableInfo.Index>(1);
        // Expects the unique two-column index created in createAllTables, with the same name and
        // ascending order on source_key then gName.
        _indicesThemeGoodsUnlockStatus.add(new TableInfo.Index("index_theme_goods_unlock_status_source_key_gName", true, Arrays.asList("source_key","gName"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoThemeGoodsUnlockStatus = new TableInfo("theme_goods_unlock_status", _columnsThemeGoodsUnlockStatus, _foreignKeysThemeGoodsUnlockStatus, _indicesThemeGoodsUnlockStatus);
        final TableInfo _existingThemeGoodsUnlockStatus = TableInfo.read(_db, "theme_goods_unlock_status");
        if (! _infoThemeGoodsUnlockStatus.equals(_existingThemeGoodsUnlockStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "theme_goods_unlock_status(com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeGoodsUnlockStatusEntity).\n"
                  + " Expected:\n" + _infoThemeGoodsUnlockStatus + "\n"
                  + " Found:\n" + _existingThemeGoodsUnlockStatus);
        }
        // Reached only when all seven tables match; a null message accompanies a valid result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0e1189dcfce571b2a8cb6f3cc5ce76c6", "b6caba1392c6c4ccc5e69fd59ec3a4f0");
    // A null name from an in-memory configuration gives an in-memory database, since the name is
    // passed through unchanged.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory builds the helper but does not open the file. The callback runs later, when a
    // readable or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The shadow-table map and view map are empty because no FTS tables or views are declared. The
    // table names listed must be spelled exactly as in createAllTables for change tracking to line
    // up.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "rewardad_unlock_status","theme_unlock_status","rewards_data","appWidgets","myWidget","diyIconPack","theme_goods_unlock_status");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed in the
    // configuration.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Running all seven DELETEs in one transaction means a failure partway leaves every table
      // untouched.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `rewardad_unlock_status`");
      _db.execSQL("DELETE FROM `theme_unlock_status`");
      // DELETE does not reset SQLite's AUTOINCREMENT counters. After clearing, new appWidgets,
      // myWidget and theme_goods_unlock_status ids continue past the largest id used before.
      _db.execSQL("DELETE FROM `rewards_data`");
      _db.execSQL("DELETE FROM `appWidgets`");
      _db.execSQL("DELETE FROM `myWidget`");
      _db.execSQL("DELETE FROM `diyIconPack`");
      _db.execSQL("DELETE FROM `theme_goods_unlock_status`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in the finally block whether or not it was marked successful; if it
      // was not, the deletions roll back.
      super.endTransaction();
      // A full WAL checkpoint writes logged pages back into the main file before VACUUM rebuilds
      // it; the returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If a caller wrapped clearAllTables in its own
      // transaction, inTransaction is still true here, so the rows are deleted but the file is not
      // compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Contributes no automatic migrations and ignores the specs map, so any upgrade from an older
  // version must come from the configuration.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no automatic migration needs a spec class.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Lists each of the seven DAO interfaces with an empty list, declaring that none of them needs
    // a type converter instance.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RewardAdUnlockStatusDao.class, Collections.emptyList());
    _typeConvertersMap.put(RewardsDao.class, Collections.emptyList());
    _typeConvertersMap.put(DiyIconPackDao.class, Collections.emptyList());
    _typeConvertersMap.put(MyWidgetDao.class, Collections.emptyList());
    _typeConvertersMap.put(ThemeUnlockStatusDao.class, Collections.emptyList());
    _typeConvertersMap.put(AppWidgetDao.class, Collections.emptyList());
    _typeConvertersMap.put(ThemeGoodsUnlockStatusDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public ThemeUnlockStatusDao themeUnlockStatusDao() {
    // Same double-checked pattern as rewardAdUnlockStatusDao, caching into themeUnlockDao.
    if (themeUnlockDao != null) {
      return themeUnlockDao;
    } else {
      synchronized(this) {
        if(themeUnlockDao == null) {
          themeUnlockDao = new ThemeUnlockStatusDaoImpl(this);
        }
        return themeUnlockDao;
      }
    }
  }

  @Override
  public AppWidgetDao appWidgetDao() {
    // Same double-checked pattern, caching into appWidgetDao.
    if (appWidgetDao != null) {
      return appWidgetDao;
    } else {
      synchronized(this) {
        if(appWidgetDao == null) {
          appWidgetDao = new AppWidgetDaoImpl(this);
        }
        return appWidgetDao;
      }
    }
  }

  @Override
  public MyWidgetDao myWidgetDao() {
    // Same double-checked pattern, caching into myWidgetDao.
    if (myWidgetDao != null) {
      return myWidgetDao;
    } else {
      synchronized(this) {
        if(myWidgetDao == null) {
          myWidgetDao = new MyWidgetDaoImpl(this);
        }
        return myWidgetDao;
      }
    }
  }

  @Override
  public DiyIconPackDao diyIconPackDao() {
    // Same double-checked pattern, caching into diyIconPackDao.
    if (diyIconPackDao != null) {
      return diyIconPackDao;
    } else {
      synchronized(this) {
        if(diyIconPackDao == null) {
          diyIconPackDao = new DiyIconPackDaoImpl(this);
        }
        return diyIconPackDao;
      }
    }
  }

  @Override
  public ThemeGoodsUnlockStatusDao themeGoodsUnlockStatusDao() {
    // Same double-checked pattern, caching into themeGoodsUnlockDao.
    if (themeGoodsUnlockDao != null) {
      return themeGoodsUnlockDao;
    } else {
      synchronized(this) {
        if(themeGoodsUnlockDao == null) {
          themeGoodsUnlockDao = new ThemeGoodsUnlockStatusDaoImpl(this);
        }
        return themeGoodsUnlockDao;
      }
    }
  }

  @Override
  public RewardsDao rewardsDao() {
    // Same double-checked pattern, caching into rewardsDao; it shares the instance lock with the
    // other six accessors.
    if (rewardsDao != null) {
      return rewardsDao;
    } else {
      synchronized(this) {
        if(rewardsDao == null) {
          rewardsDao = new RewardsDaoImpl(this);
        }
        return rewardsDao;
      }
    }
  }
}
