/*
 * Builds a database file by hand with the first schema version's two tables and one history row,
 * marks it as version 1, and lets MyDB open it. The open must raise the file to version 8, keep
 * the row's play time, give the row an ATV programme id of -1, and add a live_category table that
 * the kids-lock calls can use.
 */
package com.melneza.nbplayer.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melneza.nbplayer.bean.LiveCategoryBean;
import com.melneza.nbplayer.bean.VodRecordBean;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A database file written by the first schema version is migrated to version 8 when it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyDBMigrationTest {

    @Test
    public void versionOneFileOpensAtVersionEight() {
        Context context = RuntimeEnvironment.getApplication();
        // The file name must be the one MyDB opens, or the migration would never see this file.
        File file = context.getDatabasePath("jessi_db.db");
        // Fails only if the database directory is missing and cannot be created.
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE vod_record (key_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, user TEXT, type_id INTEGER NOT NULL,"
                + " vod_id INTEGER NOT NULL, category TEXT, name TEXT, poster_url TEXT, flag INTEGER NOT NULL, last_season INTEGER NOT NULL,"
                + " last_episode INTEGER NOT NULL, last_play_time INTEGER NOT NULL, play_record TEXT)");
        old.execSQL("CREATE UNIQUE INDEX index_vod_record_user_type_id_vod_id ON vod_record (user, type_id, vod_id)");
        old.execSQL("CREATE TABLE vod_data (key_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, user TEXT, type_id INTEGER NOT NULL,"
                + " vod_id INTEGER NOT NULL, category TEXT, name TEXT, poster_url TEXT)");
        old.execSQL("CREATE UNIQUE INDEX index_vod_data_user_type_id_vod_id ON vod_data (user, type_id, vod_id)");
        old.execSQL("INSERT INTO vod_record (user, type_id, vod_id, category, name, flag, last_season, last_episode, last_play_time, play_record)"
                + " VALUES ('home', 2, 301, '20', 'Fog Lane', 1, 1, 0, 5000, 'Fog Lane - S02E01')");
        // A version of 1 makes the open run every step from 1 up to 8.
        old.setVersion(1);
        old.close();

        // Clears the cached instance, so getInstance opens the file written above instead of
        // reusing a database from an earlier test.
        MyDB.instance = null;
        MyDB db = MyDB.getInstance(context);
        VodRecordBean kept = db.getVodRecordDao().findRecord("home", 2, 301);
        assertEquals(5000, kept.getLastPlayTime());
        // The version 1 row had no ATV programme id, so the migrated row reads -1.
        assertEquals(-1L, kept.getAtvProgramId());
        assertEquals(8, db.getOpenHelper().getReadableDatabase().getVersion());
        // live_category, created by step 2 -> 3, takes rows with the flag the kids lock sets
        db.getLiveCategoryDao().insertAll(Collections.singletonList(new LiveCategoryBean("home", "1", "News", 0)));
        db.getLiveCategoryDao().setFlag("home", "News", 1);
        assertEquals("News", db.getLiveCategoryDao().getFlagged("home").get(0).getCategoryName());
        db.close();
    }
}
