/*
 * A Room database singleton for the app's local tables, with seven abstract DAO getters that Room
 * implements and a chain of schema migrations from version 1 to 8. getInstance builds one shared
 * instance lazily, using double-checked locking on a volatile field. It registers every migration,
 * so an older database file is upgraded step by step when it is first opened. Each migration only
 * creates tables and unique indexes or adds columns. Creation uses IF NOT EXISTS, so a table that
 * is already present does not make the step fail.
 */
package com.melneza.nbplayer.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.db.LiveCategoryDao;
import app.db.LiveCategoryDao2;
import app.db.LiveDataDao;
import app.db.LiveDataDao2;
import app.db.LiveRecordDao2;
import app.db.VodCategoryDao;
import app.db.VodDataDao;

public abstract class MyDB extends RoomDatabase {
    /**
     * Room generates the implementations of these abstract getters, and each returns the DAO type
     * declared on it.
     */
    public abstract LiveCategoryDao getLiveCategoryDao();
    public abstract VodCategoryDao getVodCategoryDao();
    public abstract LiveRecordDao2 getVodDao();
    public abstract LiveDataDao getLiveDataDao();
    public abstract LiveDataDao2 getLiveRecordDao();
    public abstract LiveCategoryDao2 getVodRecordDao();
    public abstract VodDataDao getXcEpgDao();

    /**
     * Volatile so that a thread that sees a non-null value in the unlocked first check also sees
     * the fully built database.
     */
    public volatile static MyDB instance;

    /**
     * The outer null check skips locking once the instance is built. The inner check under the
     * class lock stops two threads that both saw null from building two databases. The application
     * context is passed so the database does not keep a shorter-lived context alive.
     */
    public static MyDB getInstance(Context context){
        if (instance==null){
            synchronized (MyDB.class){
                if (instance==null){
                    // On open, Room runs the registered steps upward from the file's stored
                    // version. For example, a file at version 5 runs MIGRATION_5_6, MIGRATION_6_7
                    // and MIGRATION_7_8 in that order. allowMainThreadQueries lets DAO calls on
                    // the main thread proceed instead of being rejected.
                    instance = Room.databaseBuilder(context.getApplicationContext(),MyDB.class,"jessi_db.db")
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .addMigrations(MIGRATION_3_4)
                            .addMigrations(MIGRATION_4_5)
                            .addMigrations(MIGRATION_5_6)
                            .addMigrations(MIGRATION_6_7)
                            .addMigrations(MIGRATION_7_8)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // desc is quoted because DESC is an SQL keyword and would not parse as a bare column
            // name.
            database.execSQL("CREATE TABLE IF NOT EXISTS xc_epg(key_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "user TEXT, start_time TEXT, stop_time TEXT, channel TEXT,\n" +
                    "title TEXT, 'desc' TEXT)\n");

            // A second row with the same user, start_time, stop_time and channel conflicts with
            // the first under this unique index. The index name follows Room's
            // index_<table>_<columns> pattern.
            database.execSQL(" CREATE UNIQUE INDEX IF NOT EXISTS index_xc_epg_user_start_stop_channel\n" +
                    " ON xc_epg(user, start_time, stop_time, channel)\n");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS live_category(key_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "user TEXT, category_id TEXT, category_name TEXT,  parent_id INTEGER,\n" +
                    "flag INTEGER NOT NULL)\n");
            database.execSQL(" CREATE UNIQUE INDEX IF NOT EXISTS index_live_category_user_category_id_category_name\n" +
                    " ON live_category(user, category_id, category_name)\n");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Unlike live_category, the text columns here are NOT NULL. type_id is part of the
            // unique key, so the same category id and name can appear once for each type_id.
            database.execSQL("CREATE TABLE IF NOT EXISTS vod_category(key_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "user TEXT NOT NULL, category_id TEXT NOT NULL, category_name TEXT NOT NULL, parent_id INTEGER,\n" +
                    "flag INTEGER NOT NULL, type_id INTEGER NOT NULL)\n");
            database.execSQL(" CREATE UNIQUE INDEX IF NOT EXISTS index_vod_category_user_category_id_category_name_type_id\n" +
                    " ON vod_category(user, category_id, category_name, type_id)\n");
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS live_data(key_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "user TEXT NOT NULL, category TEXT NOT NULL, category_id INTEGER NOT NULL, channel TEXT NOT NULL,\n" +
                    "channel_id INTEGER NOT NULL, tv_id INTEGER NOT NULL, play_url TEXT, logo_url TEXT,\n" +
                    "epg_name TEXT, flag INTEGER NOT NULL)\n");
            // The key covers user, category_id and channel_id only, so one user cannot store the
            // same channel twice under the same category.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_live_data_user_category_id_channel_id ON live_data(\n" +
                    "user, category_id, channel_id)\n");
        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // atv_program_id is declared with DEFAULT -1, so inserts that omit it get -1.
            database.execSQL("CREATE TABLE IF NOT EXISTS live_record(key_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "user TEXT NOT NULL, category_id INTEGER NOT NULL, channel_id INTEGER NOT NULL,\n" +
                    "channel TEXT NOT NULL, flag INTEGER NOT NULL, logo_url TEXT,\n" +
                    "atv_program_id INTEGER NOT NULL DEFAULT -1)\n");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_live_record_user_category_id_channel_id ON live_record(\n" +
                    "user, category_id, channel_id)\n");

            // These ALTERs require vod_record to exist at version 5, because none of these
            // migrations creates it and SQLite rejects ALTER on a missing table.
            database.execSQL("ALTER TABLE vod_record ADD COLUMN cover_url TEXT");
            database.execSQL("ALTER TABLE vod_record ADD COLUMN description TEXT");
            // SQLite adds a NOT NULL column only when it has a non-null default, so existing rows
            // receive -1.
            database.execSQL("ALTER TABLE vod_record ADD COLUMN atv_program_id INTEGER NOT NULL DEFAULT -1\n");

        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // Existing live_data rows receive epg_status 0, which satisfies NOT NULL.
            database.execSQL("ALTER TABLE live_data ADD COLUMN epg_status INTEGER NOT NULL DEFAULT 0\n");

        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // SQLite's ALTER TABLE adds one column per statement, so two calls are needed.
            // Existing xc_epg rows get 0 for both timestamps.
            database.execSQL("ALTER TABLE xc_epg ADD COLUMN start_timestamp INTEGER NOT NULL DEFAULT 0\n");
            database.execSQL("ALTER TABLE xc_epg ADD COLUMN stop_timestamp INTEGER NOT NULL DEFAULT 0\n");

        }
    };


}
