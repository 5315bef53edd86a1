package app.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.melneza.nbplayer.bean.LiveRecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-style DAO over the live_record table. Every user filter is an exact equality, and SQL `user
 * = NULL` is never true, so a null user matches no rows in any query or update here.
 */
public final class LiveRecordDao implements LiveDataDao2 {
  public final RoomDatabase db;

  public final EntityInsertionAdapter<LiveRecordBean> insertAdapter;

  public final SharedSQLiteStatement updateAtvIdStmt;

  public final SharedSQLiteStatement updateUserStmt;

  public final SharedSQLiteStatement deleteByUserStmt;

  public LiveRecordDao(final RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<LiveRecordBean>(__db) {
      @Override
      public String e() {
        // A key id of 0 is sent as NULL, so 0 is never stored as a literal key. With OR REPLACE, a
        // row that clashes on a unique column is replaced rather than rejected.
        return "INSERT OR REPLACE INTO `live_record` (`key_id`,`user`,`category_id`,`channel_id`,`channel`,`flag`,`logo_url`,`atv_program_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final q1.k_2 statement, final LiveRecordBean entity) {
        // Bind positions 1 to 8 follow the column list in the INSERT text. Reordering one side
        // without the other stores values in the wrong columns.
        statement.i(1, entity.getKeyId());
        if (entity.getUser() == null) {
          statement.o(2);
        } else {
          statement.e(2, entity.getUser());
        }
        statement.i(3, entity.getCategoryId());
        statement.i(4, entity.getChannelId());
        if (entity.getChannel() == null) {
          statement.o(5);
        } else {
          statement.e(5, entity.getChannel());
        }
        statement.i(6, entity.getFlag());
        if (entity.getLogoUrl() == null) {
          statement.o(7);
        } else {
          statement.e(7, entity.getLogoUrl());
        }
        statement.i(8, entity.getAtvProgramId());
      }
    };
    this.updateAtvIdStmt = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        // Matches one channel of one user by category and channel id. If no row matches, the
        // update silently changes nothing.
        final String _query = "UPDATE live_record SET atv_program_id = ? WHERE user = ? AND category_id = ? AND channel_id = ?";
        return _query;
      }
    };
    this.updateUserStmt = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        // Moves every record of oldName to newName. A null oldName matches nothing. A null newName
        // leaves rows that no user-based query here can find again.
        final String _query = "UPDATE live_record SET user = ? WHERE user = ?";
        return _query;
      }
    };
    this.deleteByUserStmt = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        // Removes all records of one user. A null user removes nothing.
        final String _query = "DELETE FROM live_record WHERE user = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final LiveRecordBean record) {
    db.d();
    db.e();
    // The closing call in finally runs even when the insert throws.
    try {
      insertAdapter.k(record);
      db.A();
    } finally {
      db.i();
    }
  }

  @Override
  public void updateAtvProgramId(final String user, final int categoryId, final int channelId,
      final long atvProgramId) {
    db.d();
    final q1.k_2 _stmt = updateAtvIdStmt.b();
    // Placeholders are bound in SQL order: the new program id first, then the three WHERE keys.
    int _argIndex = 1;
    _stmt.i(_argIndex, atvProgramId);
    _argIndex = 2;
    if (user == null) {
      _stmt.o(_argIndex);
    } else {
      _stmt.e(_argIndex, user);
    }
    _argIndex = 3;
    _stmt.i(_argIndex, categoryId);
    _argIndex = 4;
    _stmt.i(_argIndex, channelId);
    // The inner finally always ends the db call sequence. The outer finally always returns the
    // shared statement, even when execution throws.
    try {
      db.e();
      try {
        _stmt.E();
        db.A();
      } finally {
        db.i();
      }
    } finally {
      updateAtvIdStmt.release(_stmt);
    }
  }

  @Override
  public void renameUser(final String oldName, final String newName) {
    db.d();
    final q1.k_2 _stmt = updateUserStmt.b();
    // Bound in placeholder order, so newName for SET goes first and oldName for WHERE second, the
    // reverse of the parameter order.
    int _argIndex = 1;
    if (newName == null) {
      _stmt.o(_argIndex);
    } else {
      _stmt.e(_argIndex, newName);
    }
    _argIndex = 2;
    if (oldName == null) {
      _stmt.o(_argIndex);
    } else {
      _stmt.e(_argIndex, oldName);
    }
    try {
      db.e();
      try {
        _stmt.E();
        db.A();
      } finally {
        db.i();
      }
    } finally {
      updateUserStmt.release(_stmt);
    }
  }

  @Override
  public void deleteByUser(final String user) {
    db.d();
    final q1.k_2 _stmt = deleteByUserStmt.b();
    int _argIndex = 1;
    if (user == null) {
      _stmt.o(_argIndex);
    } else {
      _stmt.e(_argIndex, user);
    }
    try {
      db.e();
      try {
        _stmt.E();
        db.A();
      } finally {
        db.i();
      }
    } finally {
      deleteByUserStmt.release(_stmt);
    }
  }

  @Override
  public LiveRecordBean findRecord(final String user, final int categoryId, final int channelId) {
    // If several rows share user, category and channel, only the first row the cursor returns is
    // used. No match gives null.
    final String _sql = "SELECT * FROM live_record WHERE user = ? AND category_id = ? AND channel_id = ?";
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
    db.d();
    final Cursor _cursor = o1.b_2.b(db, _statement, false, null);
    try {
      // Column indexes are looked up by name before reading, so they follow SELECT * whatever the
      // table's column order.
      final int _cursorIndexOfKeyId = o1.a_2.e(_cursor, "key_id");
      final int _cursorIndexOfUser = o1.a_2.e(_cursor, "user");
      final int _cursorIndexOfCategoryId = o1.a_2.e(_cursor, "category_id");
      final int _cursorIndexOfChannelId = o1.a_2.e(_cursor, "channel_id");
      final int _cursorIndexOfChannel = o1.a_2.e(_cursor, "channel");
      final int _cursorIndexOfFlag = o1.a_2.e(_cursor, "flag");
      final int _cursorIndexOfLogoUrl = o1.a_2.e(_cursor, "logo_url");
      final int _cursorIndexOfAtvProgramId = o1.a_2.e(_cursor, "atv_program_id");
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
      // The cursor is closed and the query released on every exit path, including exceptions.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LiveRecordBean> findActiveByUser(final String user) {
    // Only rows with flag 1 are returned, newest key first. An empty list, never null, comes back
    // when nothing matches.
    final String _sql = "SELECT * FROM live_record WHERE user = ? AND flag = 1 ORDER BY key_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    db.d();
    final Cursor _cursor = o1.b_2.b(db, _statement, false, null);
    try {
      final int _cursorIndexOfKeyId = o1.a_2.e(_cursor, "key_id");
      final int _cursorIndexOfUser = o1.a_2.e(_cursor, "user");
      final int _cursorIndexOfCategoryId = o1.a_2.e(_cursor, "category_id");
      final int _cursorIndexOfChannelId = o1.a_2.e(_cursor, "channel_id");
      final int _cursorIndexOfChannel = o1.a_2.e(_cursor, "channel");
      final int _cursorIndexOfFlag = o1.a_2.e(_cursor, "flag");
      final int _cursorIndexOfLogoUrl = o1.a_2.e(_cursor, "logo_url");
      final int _cursorIndexOfAtvProgramId = o1.a_2.e(_cursor, "atv_program_id");
      // The list is sized from the row count so it needn't grow while filling.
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
    // MAX over no rows still yields one row holding NULL, which getLong reads as 0. So 0 means
    // either no records for the user or a stored 0.
    final String _sql = "SELECT MAX(atv_program_id) FROM live_record WHERE user = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    db.d();
    final Cursor _cursor = o1.b_2.b(db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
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
    // No user filter here: if several rows share the program id, whichever row comes first is
    // returned.
    final String _sql = "SELECT * FROM live_record WHERE atv_program_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, atvProgramId);
    db.d();
    final Cursor _cursor = o1.b_2.b(db, _statement, false, null);
    try {
      final int _cursorIndexOfKeyId = o1.a_2.e(_cursor, "key_id");
      final int _cursorIndexOfUser = o1.a_2.e(_cursor, "user");
      final int _cursorIndexOfCategoryId = o1.a_2.e(_cursor, "category_id");
      final int _cursorIndexOfChannelId = o1.a_2.e(_cursor, "channel_id");
      final int _cursorIndexOfChannel = o1.a_2.e(_cursor, "channel");
      final int _cursorIndexOfFlag = o1.a_2.e(_cursor, "flag");
      final int _cursorIndexOfLogoUrl = o1.a_2.e(_cursor, "logo_url");
      final int _cursorIndexOfAtvProgramId = o1.a_2.e(_cursor, "atv_program_id");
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
