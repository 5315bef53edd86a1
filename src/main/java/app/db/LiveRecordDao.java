/*
 * Data access for the live_record table, whose rows are found by user name plus category and
 * channel ids, or by atv_program_id alone. Writes go through one insert adapter and three shared
 * statements built once in the constructor, and each write runs in its own transaction. Reads bind
 * their arguments into a pooled RoomSQLiteQuery, open a cursor on the database and rebuild
 * LiveRecordBean objects column by column. Every method first asserts it is not inside a
 * suspending transaction, and it hands its statement or query back in a finally block, so a
 * failing call still frees it. All calls block until the database work finishes.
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

import com.melneza.nbplayer.bean.LiveRecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LiveRecordDao implements LiveDataDao2 {
  /**
   * Database every statement and query runs against; its begin, mark-successful and end calls make
   * up each write's transaction.
   */
  public final RoomDatabase db;

  /**
   * Builds and binds the insert for one LiveRecordBean, reusing its compiled statement across
   * calls.
   */
  public final EntityInsertionAdapter<LiveRecordBean> insertAdapter;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands out that statement through acquire;
   * callers must release it before another caller can reuse it.
   */
  public final SharedSQLiteStatement updateAtvIdStmt;

  public final SharedSQLiteStatement updateUserStmt;

  public final SharedSQLiteStatement deleteByUserStmt;

  public LiveRecordDao(final RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<LiveRecordBean>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a key id of 0 into NULL, so an entity whose id was never set is not written
        // with key 0. OR REPLACE makes a row that clashes on a unique key overwrite the old row
        // instead of failing.
        return "INSERT OR REPLACE INTO `live_record` (`key_id`,`user`,`category_id`,`channel_id`,`channel`,`flag`,`logo_url`,`atv_program_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final LiveRecordBean entity) {
        // Bind positions 1 to 8 follow the column list above; strings that are null are bound as
        // NULL, since bindString cannot take null.
        statement.bindLong(1, entity.getKeyId());
        if (entity.getUser() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUser());
        }
        statement.bindLong(3, entity.getCategoryId());
        statement.bindLong(4, entity.getChannelId());
        if (entity.getChannel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getChannel());
        }
        statement.bindLong(6, entity.getFlag());
        if (entity.getLogoUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLogoUrl());
        }
        statement.bindLong(8, entity.getAtvProgramId());
      }
    };
    this.updateAtvIdStmt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A user bound as NULL matches no row here, because user = NULL is never true in SQL.
        final String _query = "UPDATE live_record SET atv_program_id = ? WHERE user = ? AND category_id = ? AND channel_id = ?";
        return _query;
      }
    };
    this.updateUserStmt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Moves every row of the old user name to the new one in a single statement.
        final String _query = "UPDATE live_record SET user = ? WHERE user = ?";
        return _query;
      }
    };
    this.deleteByUserStmt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM live_record WHERE user = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list of classes and touches no database state.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final LiveRecordBean record) {
    // Opens a transaction even for this single insert so that the adapter's write is committed as
    // one unit.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertAdapter.insert(record);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateAtvProgramId(final String user, final int categoryId, final int channelId,
      final long atvProgramId) {
    db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction opens; the outer finally releases the shared
    // statement even if begin or the update throws.
    final SupportSQLiteStatement _stmt = updateAtvIdStmt.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, atvProgramId);
    _argIndex = 2;
    if (user == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, user);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, categoryId);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, channelId);
    try {
      db.beginTransaction();
      try {
        // The count of changed rows is discarded; when nothing matches, the call simply changes
        // nothing.
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      updateAtvIdStmt.release(_stmt);
    }
  }

  @Override
  public void renameUser(final String oldName, final String newName) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateUserStmt.acquire();
    // Position 1 is the new value from the SET clause and position 2 the old name from the WHERE
    // clause, the reverse of the parameter order.
    int _argIndex = 1;
    if (newName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newName);
    }
    _argIndex = 2;
    if (oldName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldName);
    }
    try {
      db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      updateUserStmt.release(_stmt);
    }
  }

  @Override
  public void deleteByUser(final String user) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByUserStmt.acquire();
    int _argIndex = 1;
    if (user == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, user);
    }
    try {
      db.beginTransaction();
      try {
        // Removes every row for the user; when user is null nothing is deleted, since the WHERE
        // test never holds.
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      deleteByUserStmt.release(_stmt);
    }
  }

  @Override
  public LiveRecordBean findRecord(final String user, final int categoryId, final int channelId) {
    final String _sql = "SELECT * FROM live_record WHERE user = ? AND category_id = ? AND channel_id = ?";
    // The 3 sizes the pooled query for three bound arguments; release in the finally below returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, categoryId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, channelId);
    db.assertNotSuspendingTransaction();
    // Opens the cursor directly, without copying it into memory and without a cancellation signal,
    // so it must be closed in the finally block.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws here instead of returning a bad value.
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfAtvProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "atv_program_id");
      final LiveRecordBean _result;
      // Only the first row is read; if several rows share the user, category and channel, the rest
      // are ignored, and no row yields null.
      if (_cursor.moveToFirst()) {
        final int _tmpKeyId;
        _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
        final String _tmpUser;
        // Text columns are checked for NULL first, while integer columns are read directly.
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final int _tmpChannelId;
        _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        final String _tmpChannel;
        if (_cursor.isNull(_cursorIndexOfChannel)) {
          _tmpChannel = null;
        } else {
          _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        }
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final long _tmpAtvProgramId;
        _tmpAtvProgramId = _cursor.getLong(_cursorIndexOfAtvProgramId);
        _result = new LiveRecordBean(_tmpKeyId,_tmpUser,_tmpCategoryId,_tmpChannelId,_tmpChannel,_tmpFlag,_tmpLogoUrl,_tmpAtvProgramId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LiveRecordBean> findActiveByUser(final String user) {
    // Only rows with flag equal to 1 are returned, newest key first; for example key ids 3, 7 and
    // 5 come back as 7, 5, 3.
    final String _sql = "SELECT * FROM live_record WHERE user = ? AND flag = 1 ORDER BY key_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfAtvProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "atv_program_id");
      // The list is sized to the row count up front; when no row matches it stays empty rather
      // than null.
      final List<LiveRecordBean> _result = new ArrayList<LiveRecordBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LiveRecordBean _item;
        final int _tmpKeyId;
        _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final int _tmpChannelId;
        _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        final String _tmpChannel;
        if (_cursor.isNull(_cursorIndexOfChannel)) {
          _tmpChannel = null;
        } else {
          _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        }
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final long _tmpAtvProgramId;
        _tmpAtvProgramId = _cursor.getLong(_cursorIndexOfAtvProgramId);
        _item = new LiveRecordBean(_tmpKeyId,_tmpUser,_tmpCategoryId,_tmpChannelId,_tmpChannel,_tmpFlag,_tmpLogoUrl,_tmpAtvProgramId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long maxAtvProgramId(final String user) {
    // MAX over no rows still gives one row holding NULL, so moveToFirst succeeds and the value
    // comes from getLong on that NULL column.
    final String _sql = "SELECT MAX(atv_program_id) FROM live_record WHERE user = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // Reached only if the cursor has no row at all.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveRecordBean findByAtvProgramId(final long atvProgramId) {
    // Lookup by program id alone, across all users; the first matching row wins and no match gives
    // null.
    final String _sql = "SELECT * FROM live_record WHERE atv_program_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, atvProgramId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfAtvProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "atv_program_id");
      final LiveRecordBean _result;
      if (_cursor.moveToFirst()) {
        final int _tmpKeyId;
        _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final int _tmpChannelId;
        _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        final String _tmpChannel;
        if (_cursor.isNull(_cursorIndexOfChannel)) {
          _tmpChannel = null;
        } else {
          _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        }
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final long _tmpAtvProgramId;
        _tmpAtvProgramId = _cursor.getLong(_cursorIndexOfAtvProgramId);
        _result = new LiveRecordBean(_tmpKeyId,_tmpUser,_tmpCategoryId,_tmpChannelId,_tmpChannel,_tmpFlag,_tmpLogoUrl,_tmpAtvProgramId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
