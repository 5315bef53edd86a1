/*
 * Defines the on-disk schema for seven tables (vod_record, vod_data, xc_epg, live_category,
 * vod_category, live_data, live_record) and connects it to Room. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops and validates those tables at schema version 8,
 * then passes that callback to the configured helper factory. createInvalidationTracker registers
 * the same seven names so that writes to them notify observers. clearAllTables empties all seven
 * in one transaction. Seven DAO objects are created lazily, each receiving this database instance,
 * and cached in volatile fields shared by their getters.
 */
package com.melneza.nbplayer.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.LiveCategoryDao;
import app.db.LiveCategoryDao2;
import app.db.LiveCategoryDaoImpl;
import app.db.LiveDataDao;
import app.db.LiveDataDao2;
import app.db.LiveDataDaoImpl;
import app.db.LiveRecordDao;
import app.db.LiveRecordDao2;
import app.db.VodCategoryDao;
import app.db.VodCategoryDaoImpl;
import app.db.VodDataDao;
import app.db.VodDataDaoImpl;
import app.db.VodDataDaoImpl2;
import app.db.VodRecordDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class overrides the abstract hooks and DAO getters of MyDB. Every getter that creates a DAO
 * locks on this same instance.
 */
@SuppressWarnings("unchecked")
public final class MyDB_Impl extends MyDB {
  /**
   * The seven volatile cache fields start null and are each written once, inside a synchronized
   * block in their getter. Volatile lets the unlocked first read in that getter see a fully built
   * object and not a half-published reference.
   */
  public volatile LiveCategoryDao liveCategoryDao;

  public volatile LiveDataDao liveDataDao;

  /**
   * Only getLiveRecordDao writes this field. The declared type is LiveDataDao2, and the object
   * stored is a LiveRecordDao.
   */
  public volatile LiveDataDao2 liveRecordDao;

  public volatile VodCategoryDao vodCategoryDao;

  /**
   * Only getVodDao writes this field. It holds a VodDataDaoImpl under the declared type
   * LiveRecordDao2.
   */
  public volatile LiveRecordDao2 vodDao;

  /**
   * Only getVodRecordDao writes this field. It holds a VodRecordDao under the declared type
   * LiveCategoryDao2.
   */
  public volatile LiveCategoryDao2 vodRecordDao;

  /**
   * Only getXcEpgDao writes this field. It holds a VodDataDaoImpl2 under the declared type
   * VodDataDao.
   */
  public volatile VodDataDao xcEpgDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 8 is the schema version. RoomOpenHelper compares it with the version stored in the file. On
    // a mismatch it runs the available migrations, or else, where destructive fallback is allowed,
    // calls dropAllTables and then createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each statement harmless when the table is already there. Every table
        // gets an autoincrementing key_id as its primary key. The DDL must stay in step with the
        // expected TableInfo built in onValidateSchema, or opening the database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_record` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT, `type_id` INTEGER NOT NULL, `vod_id` INTEGER NOT NULL, `category` TEXT, `name` TEXT, `poster_url` TEXT, `flag` INTEGER NOT NULL, `last_season` INTEGER NOT NULL, `last_episode` INTEGER NOT NULL, `last_play_time` INTEGER NOT NULL, `play_record` TEXT, `cover_url` TEXT, `description` TEXT, `atv_program_id` INTEGER NOT NULL)");
        // The unique index rejects a second row with the same user, type_id and vod_id, for
        // example user "a", type 1, vod 5 twice. Whether that insert fails or replaces depends on
        // the DAO's conflict strategy. user is nullable here, and SQLite treats NULLs as distinct,
        // so rows with a null user never collide.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_vod_record_user_type_id_vod_id` ON `vod_record` (`user`, `type_id`, `vod_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_data` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT, `type_id` INTEGER NOT NULL, `vod_id` INTEGER NOT NULL, `category` TEXT, `name` TEXT, `poster_url` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_vod_data_user_type_id_vod_id` ON `vod_data` (`user`, `type_id`, `vod_id`)");
        // Uniqueness is on the text times plus channel, not on the two integer timestamps. All
        // four indexed columns are nullable TEXT, so a row with any of them null escapes the
        // uniqueness check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `xc_epg` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT, `start_time` TEXT, `stop_time` TEXT, `channel` TEXT, `title` TEXT, `desc` TEXT, `start_timestamp` INTEGER NOT NULL, `stop_timestamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_xc_epg_user_start_time_stop_time_channel` ON `xc_epg` (`user`, `start_time`, `stop_time`, `channel`)");
        // parent_id is a nullable INTEGER and flag is required. The unique key omits parent_id, so
        // the same user, category_id and category_name cannot appear twice even under different
        // parents.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_category` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT, `category_id` TEXT, `category_name` TEXT, `parent_id` INTEGER, `flag` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_live_category_user_category_id_category_name` ON `live_category` (`user`, `category_id`, `category_name`)");
        // Unlike live_category, user, category_id and category_name are NOT NULL here. type_id is
        // part of the unique key, so one category may appear once per type_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_category` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT NOT NULL, `category_id` TEXT NOT NULL, `category_name` TEXT NOT NULL, `parent_id` INTEGER, `flag` INTEGER NOT NULL, `type_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_vod_category_user_category_id_category_name_type_id` ON `vod_category` (`user`, `category_id`, `category_name`, `type_id`)");
        // The unique key is user, category_id and channel_id. The same channel_id can therefore be
        // stored once under each category_id. play_url, logo_url and epg_name are the only
        // nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_data` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT NOT NULL, `category` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `channel` TEXT NOT NULL, `channel_id` INTEGER NOT NULL, `tv_id` INTEGER NOT NULL, `play_url` TEXT, `logo_url` TEXT, `epg_name` TEXT, `flag` INTEGER NOT NULL, `epg_status` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_live_data_user_category_id_channel_id` ON `live_data` (`user`, `category_id`, `channel_id`)");
        // Shares live_data's unique key shape, user plus category_id plus channel_id, so there is
        // at most one row per channel per category per user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_record` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, `channel` TEXT NOT NULL, `flag` INTEGER NOT NULL, `logo_url` TEXT, `atv_program_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_live_record_user_category_id_channel_id` ON `live_record` (`user`, `category_id`, `channel_id`)");
        // room_master_table holds one row with a fixed id. INSERT OR REPLACE overwrites that row
        // rather than adding a second one. RoomOpenHelper compares the stored hash with the first
        // hash passed to its constructor each time the database is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bfb452abdd1587d60507bd76c5dff04b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `vod_record`");
        _db.execSQL("DROP TABLE IF EXISTS `vod_data`");
        _db.execSQL("DROP TABLE IF EXISTS `xc_epg`");
        _db.execSQL("DROP TABLE IF EXISTS `live_category`");
        _db.execSQL("DROP TABLE IF EXISTS `vod_category`");
        _db.execSQL("DROP TABLE IF EXISTS `live_data`");
        _db.execSQL("DROP TABLE IF EXISTS `live_record`");
        // mCallbacks is copied to a local and checked for null, because it is null when no
        // callbacks were registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before internalInitInvalidationTracker, which prepares invalidation
        // tracking on this connection. The user callbacks run last, so they see a fully initialized database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      // Nothing needs preparing before migrations, so the hook is empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search content-sync triggers left after migrations. None of the
        // seven tables here is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map's initial capacity equals the column count, fifteen for vod_record.
        final HashMap<String, TableInfo.Column> _columnsVodRecord = new HashMap<String, TableInfo.Column>(15);
        // Column arguments are name, type affinity, not-null flag, primary-key position, default
        // value and origin. Position 1 marks key_id as the first and only primary-key column, and
        // 0 means a column is not part of the key. The not-null flag must mirror the DDL: user
        // here is false because vod_record declares it plain TEXT.
        _columnsVodRecord.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodRecord.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodRecord.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodRecord.put("vod_id", new TableInfo.Column("vod_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodRecord.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodRecord.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodRecord.put("poster_url", new TableInfo.Column("poster_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodRecord.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodRecord.put("last_season", new TableInfo.Column("last_season", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodRecord.put("last_episode", new TableInfo.Column("last_episode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodRecord.put("last_play_time", new TableInfo.Column("last_play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodRecord.put("play_record", new TableInfo.Column("play_record", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodRecord.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodRecord.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodRecord.put("atv_program_id", new TableInfo.Column("atv_program_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty because no table declares foreign keys. Adding a REFERENCES clause to the DDL
        // without listing it here would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysVodRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVodRecord = new HashSet<TableInfo.Index>(1);
        // The expected index must match the DDL by exact name, uniqueness, column order and ASC
        // ordering, or equals returns false.
        _indicesVodRecord.add(new TableInfo.Index("index_vod_record_user_type_id_vod_id", true, Arrays.asList("user","type_id","vod_id"), Arrays.asList("ASC","ASC","ASC")));
        final TableInfo _infoVodRecord = new TableInfo("vod_record", _columnsVodRecord, _foreignKeysVodRecord, _indicesVodRecord);
        final TableInfo _existingVodRecord = TableInfo.read(_db, "vod_record");
        // equals compares the table name, columns, foreign keys and indices, so any drift between
        // the DDL and this description ends validation here.
        if (!_infoVodRecord.equals(_existingVodRecord)) {
          // The message starts with the table name and its bean class, then the expected and found
          // structures, to show exactly which part differs.
          return new RoomOpenHelper.ValidationResult(false, "vod_record(com.melneza.nbplayer.bean.VodRecordBean).\n"
                  + " Expected:\n" + _infoVodRecord + "\n"
                  + " Found:\n" + _existingVodRecord);
        }
        // vod_data repeats vod_record's first seven columns and unique key, without the playback
        // fields.
        final HashMap<String, TableInfo.Column> _columnsVodData = new HashMap<String, TableInfo.Column>(7);
        _columnsVodData.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodData.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodData.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodData.put("vod_id", new TableInfo.Column("vod_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodData.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodData.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodData.put("poster_url", new TableInfo.Column("poster_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVodData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVodData = new HashSet<TableInfo.Index>(1);
        _indicesVodData.add(new TableInfo.Index("index_vod_data_user_type_id_vod_id", true, Arrays.asList("user","type_id","vod_id"), Arrays.asList("ASC","ASC","ASC")));
        final TableInfo _infoVodData = new TableInfo("vod_data", _columnsVodData, _foreignKeysVodData, _indicesVodData);
        final TableInfo _existingVodData = TableInfo.read(_db, "vod_data");
        if (!_infoVodData.equals(_existingVodData)) {
          return new RoomOpenHelper.ValidationResult(false, "vod_data(com.melneza.nbplayer.bean.VodDataBean).\n"
                  + " Expected:\n" + _infoVodData + "\n"
                  + " Found:\n" + _existingVodData);
        }
        // The text start_time and stop_time columns are nullable. The integer timestamps are
        // marked not-null, matching INTEGER NOT NULL in the DDL.
        final HashMap<String, TableInfo.Column> _columnsXcEpg = new HashMap<String, TableInfo.Column>(9);
        _columnsXcEpg.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXcEpg.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXcEpg.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXcEpg.put("stop_time", new TableInfo.Column("stop_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXcEpg.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXcEpg.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXcEpg.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXcEpg.put("start_timestamp", new TableInfo.Column("start_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXcEpg.put("stop_timestamp", new TableInfo.Column("stop_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysXcEpg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesXcEpg = new HashSet<TableInfo.Index>(1);
        _indicesXcEpg.add(new TableInfo.Index("index_xc_epg_user_start_time_stop_time_channel", true, Arrays.asList("user","start_time","stop_time","channel"), Arrays.asList("ASC","ASC","ASC","ASC")));
        final TableInfo _infoXcEpg = new TableInfo("xc_epg", _columnsXcEpg, _foreignKeysXcEpg, _indicesXcEpg);
        final TableInfo _existingXcEpg = TableInfo.read(_db, "xc_epg");
        if (!_infoXcEpg.equals(_existingXcEpg)) {
          return new RoomOpenHelper.ValidationResult(false, "xc_epg(com.melneza.nbplayer.bean.XcEpgBean).\n"
                  + " Expected:\n" + _infoXcEpg + "\n"
                  + " Found:\n" + _existingXcEpg);
        }
        // In live_category every text column and parent_id are nullable; only key_id and flag are
        // marked not-null.
        final HashMap<String, TableInfo.Column> _columnsLiveCategory = new HashMap<String, TableInfo.Column>(6);
        _columnsLiveCategory.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveCategory.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveCategory.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveCategory.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveCategory.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveCategory.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveCategory = new HashSet<TableInfo.Index>(1);
        _indicesLiveCategory.add(new TableInfo.Index("index_live_category_user_category_id_category_name", true, Arrays.asList("user","category_id","category_name"), Arrays.asList("ASC","ASC","ASC")));
        final TableInfo _infoLiveCategory = new TableInfo("live_category", _columnsLiveCategory, _foreignKeysLiveCategory, _indicesLiveCategory);
        final TableInfo _existingLiveCategory = TableInfo.read(_db, "live_category");
        if (!_infoLiveCategory.equals(_existingLiveCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "live_category(com.melneza.nbplayer.bean.LiveCategoryBean).\n"
                  + " Expected:\n" + _infoLiveCategory + "\n"
                  + " Found:\n" + _existingLiveCategory);
        }
        // vod_category has stricter nullability than live_category: user, category_id and
        // category_name are marked true here because its DDL declares them NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsVodCategory = new HashMap<String, TableInfo.Column>(7);
        _columnsVodCategory.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // true must stay paired with the NOT NULL on user in the vod_category DDL. Changing either
        // side alone makes this table fail validation.
        _columnsVodCategory.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCategory.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCategory.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCategory.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCategory.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCategory.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVodCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVodCategory = new HashSet<TableInfo.Index>(1);
        _indicesVodCategory.add(new TableInfo.Index("index_vod_category_user_category_id_category_name_type_id", true, Arrays.asList("user","category_id","category_name","type_id"), Arrays.asList("ASC","ASC","ASC","ASC")));
        final TableInfo _infoVodCategory = new TableInfo("vod_category", _columnsVodCategory, _foreignKeysVodCategory, _indicesVodCategory);
        final TableInfo _existingVodCategory = TableInfo.read(_db, "vod_category");
        if (!_infoVodCategory.equals(_existingVodCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "vod_category(com.melneza.nbplayer.bean.VodCategoryBean).\n"
                  + " Expected:\n" + _infoVodCategory + "\n"
                  + " Found:\n" + _existingVodCategory);
        }
        // Twelve columns; only play_url, logo_url and epg_name are expected to be nullable.
        final HashMap<String, TableInfo.Column> _columnsLiveData = new HashMap<String, TableInfo.Column>(12);
        _columnsLiveData.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveData.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveData.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveData.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveData.put("channel", new TableInfo.Column("channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveData.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveData.put("tv_id", new TableInfo.Column("tv_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveData.put("play_url", new TableInfo.Column("play_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveData.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveData.put("epg_name", new TableInfo.Column("epg_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveData.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveData.put("epg_status", new TableInfo.Column("epg_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveData = new HashSet<TableInfo.Index>(1);
        _indicesLiveData.add(new TableInfo.Index("index_live_data_user_category_id_channel_id", true, Arrays.asList("user","category_id","channel_id"), Arrays.asList("ASC","ASC","ASC")));
        final TableInfo _infoLiveData = new TableInfo("live_data", _columnsLiveData, _foreignKeysLiveData, _indicesLiveData);
        final TableInfo _existingLiveData = TableInfo.read(_db, "live_data");
        if (!_infoLiveData.equals(_existingLiveData)) {
          return new RoomOpenHelper.ValidationResult(false, "live_data(com.melneza.nbplayer.bean.LiveDataBean).\n"
                  + " Expected:\n" + _infoLiveData + "\n"
                  + " Found:\n" + _existingLiveData);
        }
        // Eight columns; logo_url is the only nullable one, matching the live_record DDL.
        final HashMap<String, TableInfo.Column> _columnsLiveRecord = new HashMap<String, TableInfo.Column>(8);
        _columnsLiveRecord.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveRecord.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveRecord.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveRecord.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveRecord.put("channel", new TableInfo.Column("channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveRecord.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveRecord.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveRecord.put("atv_program_id", new TableInfo.Column("atv_program_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveRecord = new HashSet<TableInfo.Index>(1);
        _indicesLiveRecord.add(new TableInfo.Index("index_live_record_user_category_id_channel_id", true, Arrays.asList("user","category_id","channel_id"), Arrays.asList("ASC","ASC","ASC")));
        final TableInfo _infoLiveRecord = new TableInfo("live_record", _columnsLiveRecord, _foreignKeysLiveRecord, _indicesLiveRecord);
        final TableInfo _existingLiveRecord = TableInfo.read(_db, "live_record");
        if (!_infoLiveRecord.equals(_existingLiveRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "live_record(com.melneza.nbplayer.bean.LiveRecordBean).\n"
                  + " Expected:\n" + _infoLiveRecord + "\n"
                  + " Found:\n" + _existingLiveRecord);
        }
        // Reached only when all seven tables matched, so opening can continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bfb452abdd1587d60507bd76c5dff04b", "ed4b20dcdf6cafda98578ca8f0ea87fb");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Uses whatever factory the configuration carries, so the concrete SQLite helper is chosen
    // outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: the schema has no full-text shadow tables and no views to map back to
    // base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only for table names listed here. A table added to createAllTables
    // but left out of this list would change without notifying them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "vod_record","vod_data","xc_epg","live_category","vod_category","live_data","live_record");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because deleting and vacuuming can block for a long
    // time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `vod_record`");
      _db.execSQL("DELETE FROM `vod_data`");
      _db.execSQL("DELETE FROM `xc_epg`");
      _db.execSQL("DELETE FROM `live_category`");
      _db.execSQL("DELETE FROM `vod_category`");
      _db.execSQL("DELETE FROM `live_data`");
      _db.execSQL("DELETE FROM `live_record`");
      // Without this call, endTransaction rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so the transaction is always closed and the checkpoint and
      // VACUUM are still attempted.
      super.endTransaction();
      // A full checkpoint moves write-ahead-log pages into the main file before VACUUM. The
      // returned cursor is closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller still holds an outer
      // transaction, the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO type is mapped to the converter classes it needs, taken from static methods on the
    // listed classes, and seven DAO types are registered in all. Room checks this map against the
    // converters supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LiveCategoryDao2.class, VodRecordDao.emptyClassList());
    _typeConvertersMap.put(LiveRecordDao2.class, VodDataDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VodDataDao.class, VodDataDaoImpl2.getRequiredConverters());
    _typeConvertersMap.put(LiveCategoryDao.class, LiveCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VodCategoryDao.class, VodCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LiveDataDao.class, LiveDataDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LiveDataDao2.class, LiveRecordDao.emptyClassList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: the schema declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Empty: no automatic migrations are provided. Upgrading an older file to version 8 relies on
    // migrations supplied to the builder, or on destructive fallback.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Double-checked locking: the first null check skips the lock once the DAO exists. The second
   * check, inside the lock, ensures only one LiveCategoryDaoImpl is ever stored in liveCategoryDao.
   */
  @Override
  public LiveCategoryDao getLiveCategoryDao() {
    if (liveCategoryDao != null) {
      return liveCategoryDao;
    } else {
      // All seven getters lock on this same instance, so creating one DAO briefly blocks another
      // getter's first call, but never calls once the caches are filled.
      synchronized(this) {
        if(liveCategoryDao == null) {
          liveCategoryDao = new LiveCategoryDaoImpl(this);
        }
        // Returning inside the lock hands every racing caller the one instance stored by whichever
        // thread entered first.
        return liveCategoryDao;
      }
    }
  }

  /**
   * Same double-checked pattern as getLiveCategoryDao. It caches a LiveDataDaoImpl in liveDataDao.
   */
  @Override
  public LiveDataDao getLiveDataDao() {
    if (liveDataDao != null) {
      return liveDataDao;
    } else {
      synchronized(this) {
        if(liveDataDao == null) {
          liveDataDao = new LiveDataDaoImpl(this);
        }
        return liveDataDao;
      }
    }
  }

  /**
   * Same double-checked pattern. It caches a LiveRecordDao in liveRecordDao.
   */
  @Override
  public LiveDataDao2 getLiveRecordDao() {
    if (liveRecordDao != null) {
      return liveRecordDao;
    } else {
      synchronized(this) {
        if(liveRecordDao == null) {
          // The new DAO receives this database, so its queries go through the same open helper and
          // invalidation tracker.
          liveRecordDao = new LiveRecordDao(this);
        }
        return liveRecordDao;
      }
    }
  }

  /**
   * Same double-checked pattern as the other getters. It caches a VodCategoryDaoImpl in
   * vodCategoryDao, and after the first call it returns without taking the lock.
   */
  @Override
  public VodCategoryDao getVodCategoryDao() {
    if (vodCategoryDao != null) {
      return vodCategoryDao;
    } else {
      synchronized(this) {
        if(vodCategoryDao == null) {
          vodCategoryDao = new VodCategoryDaoImpl(this);
        }
        return vodCategoryDao;
      }
    }
  }

  /**
   * Same double-checked pattern. It caches a VodDataDaoImpl in vodDao.
   */
  @Override
  public LiveRecordDao2 getVodDao() {
    if (vodDao != null) {
      return vodDao;
    } else {
      synchronized(this) {
        if(vodDao == null) {
          // Stores a VodDataDaoImpl even though the field is typed LiveRecordDao2; callers only
          // see that declared type.
          vodDao = new VodDataDaoImpl(this);
        }
        return vodDao;
      }
    }
  }

  /**
   * Same double-checked pattern. It caches a VodRecordDao in vodRecordDao.
   */
  @Override
  public LiveCategoryDao2 getVodRecordDao() {
    if (vodRecordDao != null) {
      return vodRecordDao;
    } else {
      synchronized(this) {
        if(vodRecordDao == null) {
          vodRecordDao = new VodRecordDao(this);
        }
        return vodRecordDao;
      }
    }
  }

  /**
   * Same double-checked pattern. It caches a VodDataDaoImpl2 in xcEpgDao.
   */
  @Override
  public VodDataDao getXcEpgDao() {
    if (xcEpgDao != null) {
      return xcEpgDao;
    } else {
      synchronized(this) {
        if(xcEpgDao == null) {
          // Once stored, this instance is returned for the rest of the database object's life;
          // nothing here clears the field.
          xcEpgDao = new VodDataDaoImpl2(this);
        }
        return xcEpgDao;
      }
    }
  }
}
