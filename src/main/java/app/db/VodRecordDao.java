/*
 * Persists and reads per-user video-on-demand records in the vod_record table through Room's
 * low-level APIs, with one row per record carrying a type id, a vod id, a flag, the last season,
 * episode and play time, a play_record text, and an atv_program_id. The constructor builds one
 * insertion adapter and six shared UPDATE/DELETE statements over the same RoomDatabase, and these
 * fields are reused by every write method. Writes bind their arguments, run inside their own
 * transaction, and hand the statement back in a finally block. Reads acquire a pooled
 * RoomSQLiteQuery, resolve all fifteen column indexes by name, and map each row into a
 * VodRecordBean. Every database method first asserts that it is not running on the main thread.
 */
package app.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melneza.nbplayer.bean.VodRecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VodRecordDao implements LiveCategoryDao2 {
    /**
     * Database that every statement, query and transaction in this class runs against; it is also
     * passed to each prepared statement so they share its connection.
     */
    public final RoomDatabase database;

    /**
     * Writes a whole VodRecordBean as one row; its INSERT OR REPLACE means a row that conflicts on
     * a key or unique constraint is replaced rather than causing an error.
     */
    public final EntityInsertionAdapter<VodRecordBean> insertAdapter;

    /**
     * Sets atv_program_id for the one record found by user, type id and vod id; used by
     * updateAtvProgramId.
     */
    public final SharedSQLiteStatement updateAtvProgramIdStatement;

    /**
     * Resets the resume position of all of a user's records that have a play record; used by
     * clearPlayRecords.
     */
    public final SharedSQLiteStatement clearPlayRecordsStatement;

    /**
     * Clears the flag of a user's flagged records and resets their atv_program_id; used by
     * clearFlags.
     */
    public final SharedSQLiteStatement clearFlagsStatement;

    /**
     * Moves every record from one user name to another; used by renameUser.
     */
    public final SharedSQLiteStatement renameUserStatement;

    /**
     * Deletes all records of one user; used by deleteByUser.
     */
    public final SharedSQLiteStatement deleteByUserStatement;

    /**
     * Deletes every row of every user, with no parameters to bind.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Creates the adapter and statements once; SharedSQLiteStatement compiles its SQL lazily on
     * first acquire and reuses it afterwards, so building them here is cheap.
     */
    public VodRecordDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<VodRecordBean>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a keyId of 0 into SQL NULL, so a bean whose key was never set
                // is not written with key 0; the other fourteen placeholders take the bean's
                // values unchanged, in the column order listed.
                return "INSERT OR REPLACE INTO `vod_record` (`key_id`,`user`,`type_id`,`vod_id`,`category`,`name`,`poster_url`,`flag`,`last_season`,`last_episode`,`last_play_time`,`play_record`,`cover_url`,`description`,`atv_program_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, VodRecordBean vodRecordBean) {
                // Placeholder indexes here must match the column order in createQuery; key_id is
                // index 1 and atv_program_id is index 15.
                supportSQLiteStatement.bindLong(1, vodRecordBean.getKeyId());
                // Nullable text columns are bound with bindNull when the getter returns null,
                // because bindString does not accept a null value.
                if (vodRecordBean.getUser() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, vodRecordBean.getUser());
                }
                supportSQLiteStatement.bindLong(3, vodRecordBean.getTypeId());
                supportSQLiteStatement.bindLong(4, vodRecordBean.getVodId());
                if (vodRecordBean.getCategory() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, vodRecordBean.getCategory());
                }
                if (vodRecordBean.getName() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, vodRecordBean.getName());
                }
                if (vodRecordBean.getPosterUrl() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, vodRecordBean.getPosterUrl());
                }
                // Numeric fields are always bound with bindLong, so they are never stored as NULL;
                // a bean that never set them writes its default number.
                supportSQLiteStatement.bindLong(8, vodRecordBean.getFlag());
                supportSQLiteStatement.bindLong(9, vodRecordBean.getLastSeason());
                supportSQLiteStatement.bindLong(10, vodRecordBean.getLastEpisode());
                supportSQLiteStatement.bindLong(11, vodRecordBean.getLastPlayTime());
                if (vodRecordBean.getPlayRecord() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, vodRecordBean.getPlayRecord());
                }
                if (vodRecordBean.getCoverUrl() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, vodRecordBean.getCoverUrl());
                }
                if (vodRecordBean.getDescription() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, vodRecordBean.getDescription());
                }
                // atv_program_id is bound as a long, matching the getLong read used when rows are
                // mapped back.
                supportSQLiteStatement.bindLong(15, vodRecordBean.getAtvProgramId());
            }
        };
        this.updateAtvProgramIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Parameter order is the new id first, then the three WHERE keys;
                // updateAtvProgramId binds in that same order.
                return "UPDATE vod_record SET atv_program_id = ? WHERE user = ? AND type_id = ? AND vod_id = ?";
            }
        };
        this.clearPlayRecordsStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Only rows whose play_record is not NULL are touched; for each, season, episode
                // and play time go back to 0 and play_record becomes NULL, so a later
                // getPlayRecords call no longer returns them.
                return "UPDATE vod_record SET last_season = 0, last_episode = 0, last_play_time = 0, play_record = NULL WHERE user = ? AND play_record IS NOT NULL";
            }
        };
        this.clearFlagsStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Only rows with flag exactly 1 change; for example a row with flag 1 and
                // atv_program_id 42 becomes flag 0 and atv_program_id -1, while a row with flag 2
                // is left as it is.
                return "UPDATE vod_record SET flag = 0, atv_program_id = -1 WHERE user = ? AND flag = 1";
            }
        };
        this.renameUserStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The first placeholder is the new name from the SET clause and the second is the
                // old name from WHERE.
                return "UPDATE vod_record SET user = ? WHERE user = ?";
            }
        };
        this.deleteByUserStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Because SQL equality with NULL is never true, binding a null user deletes
                // nothing.
                return "DELETE FROM vod_record WHERE user = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it removes the records of all users at once.
                return "DELETE FROM vod_record";
            }
        };
    }

    /**
     * Returns the shared immutable empty list from Collections, so any attempt to add to it throws
     * UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    @Override
    public void deleteByUser(String user) {
        // Room throws here if this runs on the main thread, before any statement is acquired.
        this.database.assertNotMainThread();
        // acquire hands out the cached compiled statement; it must be released in the outer
        // finally, even when the update fails, so the next caller can reuse it.
        SupportSQLiteStatement acquire = this.deleteByUserStatement.acquire();
        if (user == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, user);
        }
        // The outer try releases the statement while the inner try closes the transaction, so each
        // is cleaned up even if the other step throws.
        try {
            this.database.beginTransaction();
            try {
                // executeUpdateDelete returns the number of affected rows, but the count is
                // dropped here, so a user with no records completes without any signal.
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                // If setTransactionSuccessful was not reached because the delete threw,
                // endTransaction rolls the change back.
                this.database.endTransaction();
            }
        } finally {
            this.deleteByUserStatement.release(acquire);
        }
    }

    @Override
    public void renameUser(String oldName, String newName) {
        this.database.assertNotMainThread();
        SupportSQLiteStatement acquire = this.renameUserStatement.acquire();
        // The new user name is bound first, the old one second.
        if (newName == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, newName);
        }
        if (oldName == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, oldName);
        }
        // Same transaction pattern as deleteByUser; if either name is null, the WHERE clause
        // matches nothing or the rows receive a NULL user.
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.renameUserStatement.release(acquire);
        }
    }

    @Override
    public VodRecordBean getRecordByVod(String user, int typeId, int vodId) {
        // The second argument, 3, is the number of placeholders; the pooled query object is
        // returned by acquire.release() in the finally block.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM vod_record WHERE user = ? AND type_id = ? and vod_id = ?", 3);
        if (user == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, user);
        }
        // typeId and vodId are widened to long for binding; SQLite compares them as integers.
        acquire.bindLong(2, typeId);
        acquire.bindLong(3, vodId);
        // The thread check runs after binding but before the query touches the database.
        this.database.assertNotMainThread();
        // The false argument asks DBUtil not to copy the cursor into memory, and the null means
        // there is no cancellation signal; the cursor stays live until the finally block closes
        // it.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Indexes are looked up by column name because the query uses SELECT *;
            // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "key_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "user");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "type_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "vod_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "category");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "poster_url");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "flag");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "last_season");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "last_episode");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "last_play_time");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "play_record");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "cover_url");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "description");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "atv_program_id");
            VodRecordBean vodRecordBean = null;
            // Only the first row is read; if none matches the method returns null, and if several
            // rows share user, type id and vod id, the rest are ignored.
            if (query.moveToFirst()) {
                VodRecordBean dbVodRecord = new VodRecordBean(
                    query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2),
                    query.getInt(columnIndexOrThrow3),
                    query.getInt(columnIndexOrThrow4),
                    query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5),
                    query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6),
                    query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7),
                    query.getInt(columnIndexOrThrow8),
                    query.getInt(columnIndexOrThrow9),
                    query.getInt(columnIndexOrThrow10),
                    query.getInt(columnIndexOrThrow11),
                    query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12));
                // The constructor takes the eleven columns from user through play_record in order,
                // while key_id, cover_url, description and atv_program_id are filled in by setters
                // afterwards.
                dbVodRecord.setKeyId(query.getInt(columnIndexOrThrow));
                dbVodRecord.setCoverUrl(query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13));
                dbVodRecord.setDescription(query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14));
                // atv_program_id is read with getLong, unlike the other numeric columns, which are
                // read with getInt.
                dbVodRecord.setAtvProgramId(query.getLong(columnIndexOrThrow15));
                vodRecordBean = dbVodRecord;
            }
            // Holds either the mapped bean or null when the cursor was empty.
            VodRecordBean dbVodRecord2 = vodRecordBean;
            return dbVodRecord2;
        } finally {
            // The cursor is closed before the query is released, and both run whether mapping
            // succeeded or threw.
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<VodRecordBean> getFlaggedRecords(String user) {
        // Only rows with flag exactly 1 are returned, ordered by highest key_id first.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM vod_record WHERE user = ? AND flag = 1 ORDER BY key_id DESC", 1);
        if (user == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, user);
        }
        this.database.assertNotMainThread();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "key_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "user");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "type_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "vod_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "category");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "poster_url");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "flag");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "last_season");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "last_episode");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "last_play_time");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "play_record");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "cover_url");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "description");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "atv_program_id");
            // The list is sized from getCount, so it is created at its final size; with no
            // matching rows an empty list is returned, never null.
            ArrayList<VodRecordBean> arrayList = new ArrayList<>(query.getCount());
            // moveToNext starts before the first row, so every matching row is visited once, in
            // the query's key_id DESC order.
            while (query.moveToNext()) {
                VodRecordBean dbVodRecord = new VodRecordBean(
                    query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2),
                    query.getInt(columnIndexOrThrow3),
                    query.getInt(columnIndexOrThrow4),
                    query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5),
                    query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6),
                    query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7),
                    query.getInt(columnIndexOrThrow8),
                    query.getInt(columnIndexOrThrow9),
                    query.getInt(columnIndexOrThrow10),
                    query.getInt(columnIndexOrThrow11),
                    query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12));
                dbVodRecord.setKeyId(query.getInt(columnIndexOrThrow));
                dbVodRecord.setCoverUrl(query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13));
                dbVodRecord.setDescription(query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14));
                dbVodRecord.setAtvProgramId(query.getLong(columnIndexOrThrow15));
                arrayList.add(dbVodRecord);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public long getMaxAtvProgramId(String user) {
        // MAX is an aggregate, so this yields exactly one row even when the user has no records;
        // in that case the single value is SQL NULL.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT MAX(atv_program_id) FROM vod_record WHERE user = ?", 1);
        if (user == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, user);
        }
        this.database.assertNotMainThread();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // The 0L fallback applies only when the cursor has no row at all; a NULL MAX still
            // passes moveToFirst and is read through getLong at column 0.
            return query.moveToFirst() ? query.getLong(0) : 0L;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public VodRecordBean getRecordByAtvProgramId(long atvProgramId) {
        // There is no user filter here, so any user's row with this atv_program_id can match.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM vod_record WHERE atv_program_id = ?", 1);
        acquire.bindLong(1, atvProgramId);
        this.database.assertNotMainThread();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "key_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "user");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "type_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "vod_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "category");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "poster_url");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "flag");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "last_season");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "last_episode");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "last_play_time");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "play_record");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "cover_url");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "description");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "atv_program_id");
            VodRecordBean vodRecordBean = null;
            // Only the first matching row is mapped; if several rows share this atv_program_id,
            // which one comes first is not fixed by the SQL because there is no ORDER BY.
            if (query.moveToFirst()) {
                VodRecordBean dbVodRecord = new VodRecordBean(
                    query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2),
                    query.getInt(columnIndexOrThrow3),
                    query.getInt(columnIndexOrThrow4),
                    query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5),
                    query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6),
                    query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7),
                    query.getInt(columnIndexOrThrow8),
                    query.getInt(columnIndexOrThrow9),
                    query.getInt(columnIndexOrThrow10),
                    query.getInt(columnIndexOrThrow11),
                    query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12));
                dbVodRecord.setKeyId(query.getInt(columnIndexOrThrow));
                dbVodRecord.setCoverUrl(query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13));
                dbVodRecord.setDescription(query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14));
                dbVodRecord.setAtvProgramId(query.getLong(columnIndexOrThrow15));
                vodRecordBean = dbVodRecord;
            }
            VodRecordBean dbVodRecord2 = vodRecordBean;
            return dbVodRecord2;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public void insertRecord(VodRecordBean vodRecordBean) {
        // Unlike the statement-based writes, nothing needs to be released afterwards, because the
        // insertion adapter acquires and releases its own statement inside insert.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Because the SQL is INSERT OR REPLACE, inserting a bean that conflicts with an
            // existing row overwrites that row instead of throwing.
            this.insertAdapter.insert(vodRecordBean);
            this.database.setTransactionSuccessful();
        } finally {
            // Ends the transaction whether or not the insert succeeded; without
            // setTransactionSuccessful the insert is rolled back.
            this.database.endTransaction();
        }
    }

    @Override
    public void updateAtvProgramId(String user, int typeId, int vodId, long atvProgramId) {
        this.database.assertNotMainThread();
        SupportSQLiteStatement acquire = this.updateAtvProgramIdStatement.acquire();
        // Index 1 is the SET value; the user, type id and vod id that select the row follow at
        // indexes 2 to 4.
        acquire.bindLong(1, atvProgramId);
        if (user == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, user);
        }
        // When no row matches user, type id and vod id, the update changes nothing and no row is
        // inserted.
        acquire.bindLong(3, typeId);
        acquire.bindLong(4, vodId);
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateAtvProgramIdStatement.release(acquire);
        }
    }

    @Override
    public void clearPlayRecords(String user) {
        this.database.assertNotMainThread();
        // Runs the reset described on clearPlayRecordsStatement inside a transaction and discards
        // the affected-row count.
        SupportSQLiteStatement acquire = this.clearPlayRecordsStatement.acquire();
        if (user == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, user);
        }
        try {
            this.database.beginTransaction();
            try {
                // A null user matches no rows because of SQL NULL comparison, so nothing is
                // cleared.
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.clearPlayRecordsStatement.release(acquire);
        }
    }

    @Override
    public void clearFlags(String user) {
        this.database.assertNotMainThread();
        // Shares the binding and transaction pattern of clearPlayRecords, but targets flagged
        // rows.
        SupportSQLiteStatement acquire = this.clearFlagsStatement.acquire();
        if (user == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, user);
        }
        try {
            this.database.beginTransaction();
            try {
                // After this commits, getFlaggedRecords returns an empty list for the same user.
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.clearFlagsStatement.release(acquire);
        }
    }

    @Override
    public List<VodRecordBean> getPlayRecords(String user) {
        // Both NULL and empty-string play_record rows are excluded, so a record whose play_record
        // is '' is kept in the table but not listed; results come with the highest key_id first.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM vod_record WHERE user = ? AND play_record IS NOT NULL AND play_record <> '' ORDER BY key_id DESC", 1);
        if (user == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, user);
        }
        this.database.assertNotMainThread();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "key_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "user");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "type_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "vod_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "category");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "poster_url");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "flag");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "last_season");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "last_episode");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "last_play_time");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "play_record");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "cover_url");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "description");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "atv_program_id");
            // Mapping is identical to getFlaggedRecords; only the WHERE clause differs, so the two
            // must change together if a column is added.
            ArrayList<VodRecordBean> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                VodRecordBean dbVodRecord = new VodRecordBean(
                    query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2),
                    query.getInt(columnIndexOrThrow3),
                    query.getInt(columnIndexOrThrow4),
                    query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5),
                    query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6),
                    query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7),
                    query.getInt(columnIndexOrThrow8),
                    query.getInt(columnIndexOrThrow9),
                    query.getInt(columnIndexOrThrow10),
                    query.getInt(columnIndexOrThrow11),
                    query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12));
                dbVodRecord.setKeyId(query.getInt(columnIndexOrThrow));
                dbVodRecord.setCoverUrl(query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13));
                dbVodRecord.setDescription(query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14));
                dbVodRecord.setAtvProgramId(query.getLong(columnIndexOrThrow15));
                arrayList.add(dbVodRecord);
            }
            // An empty ArrayList is returned when the user has no play records, so callers never
            // receive null.
            List<VodRecordBean> list = arrayList;
            return list;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
