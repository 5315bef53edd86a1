/*
 * Stores, pages, counts and searches VodDataBean rows in the vod_data table, each scoped by user
 * and most also by type_id. The constructor prepares one insertion adapter and three reusable
 * UPDATE/DELETE statements; write methods bind arguments, run the statement inside a transaction
 * and release it in a finally block. Read methods take a pooled RoomSQLiteQuery, and the list
 * readers page with LIMIT/OFFSET in descending key_id order. Each count method uses the same WHERE
 * clause as one list method (countByType with getVodPage, countByCategory with
 * getVodPageByCategory, countByName with searchByName), so a caller can compare a count with a
 * page size to work out how many pages there are.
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

import com.melneza.nbplayer.bean.VodDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VodDataDaoImpl implements LiveRecordDao2 {
   /**
    * Database that every statement and query in this class runs against and whose transactions
    * wrap each write.
    */
   public final RoomDatabase __db;
   /**
    * Compiles the INSERT OR REPLACE for vod_data once and binds one VodDataBean per row.
    */
   public final EntityInsertionAdapter<VodDataBean> __insertionAdapterOfVodDataBean;
   /**
    * Shared statements compiled on their first acquire and reused afterwards; each must be
    * released after use before it can be handed out again.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteByType;
   public final SharedSQLiteStatement __preparedStmtOfDeleteByUser;
   public final SharedSQLiteStatement __preparedStmtOfUpdateUser;

   /**
    * Only the statement holders are built here; no SQL is compiled or run until a method first
    * acquires one.
    */
   public VodDataDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfVodDataBean = new EntityInsertionAdapter<VodDataBean>(__db) {
         @Override
         public String createQuery() {
            // nullif(?, 0) stores a keyId of 0 as NULL, so a bean with no key is inserted without
            // one; a nonzero keyId such as 12 writes that key and OR REPLACE overwrites any row it
            // conflicts with.
            return "INSERT OR REPLACE INTO `vod_data` (`key_id`,`user`,`type_id`,`vod_id`,`category`,`name`,`poster_url`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, VodDataBean vod) {
            // Positions 1 to 7 follow the column list of the INSERT; typeId and vodId are
            // primitives and are always bound as numbers.
            statement.bindLong(1, (long)vod.getKeyId());
            // Nullable text fields are bound with bindNull because Android's bindString rejects a
            // null value.
            if (vod.getUser() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, vod.getUser());
            }

            statement.bindLong(3, (long)vod.getTypeId());
            statement.bindLong(4, (long)vod.getVodId());
            if (vod.getCategory() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, vod.getCategory());
            }

            if (vod.getName() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, vod.getName());
            }

            if (vod.getPosterUrl() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, vod.getPosterUrl());
            }

         }
      };
      this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE vod_data SET user = ? WHERE user = ?";
         }
      };
      this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM vod_data WHERE user = ? AND type_id = ?";
         }
      };
      this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM vod_data WHERE user = ?";
         }
      };
   }

   @Override
   public void insertAll(List<? extends VodDataBean> vods) {
      // the whole list is written inside one transaction
      this.__db.assertNotSuspendingTransaction();
      // A failure on any bean skips setTransactionSuccessful, so endTransaction rolls back every
      // row written so far in this call.
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfVodDataBean.insert(vods);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public void updateUser(String oldUser, String newUser) {
      // Fails fast when called from inside a coroutine-based transaction, where this blocking call
      // is not allowed.
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateUser.acquire();
      // newUser fills placeholder 1 (SET) and oldUser placeholder 2 (WHERE); their order follows
      // the SQL, not the parameter list.
      if (newUser == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, newUser);
      }

      if (oldUser == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, oldUser);
      }

      // The outer finally releases the statement even when the transaction throws, and the inner
      // finally always ends the transaction.
      try {
         this.__db.beginTransaction();

         try {
            // The number of changed rows is ignored; a user with no rows is not an error.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfUpdateUser.release(_stmt);
      }

   }

   /**
    * Deletes every vod_data row for the user regardless of type; a null user matches nothing
    * because user = NULL is never true in SQL.
    */
   @Override
   public void deleteByUser(String user) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByUser.acquire();
      if (user == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, user);
      }

      try {
         this.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfDeleteByUser.release(_stmt);
      }

   }

   /**
    * Only rows with both this user and this typeId are deleted; other types for the same user
    * stay.
    */
   @Override
   public void deleteByType(String user, int typeId) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByType.acquire();
      if (user == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, user);
      }

      _stmt.bindLong(2, (long)typeId);

      try {
         this.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfDeleteByType.release(_stmt);
      }

   }

   @Override
   public int countByType(String user, int typeId) {
      // COUNT(key_id) counts only rows whose key_id is not NULL; the filter matches getVodPage, so
      // the two agree on how many rows can be paged.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(key_id) FROM vod_data WHERE user=? AND type_id = ?", 2);
      if (user == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, user);
      }

      _statement.bindLong(2, (long)typeId);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      try {
         int _result = 0;
         int _result2;
         // An aggregate COUNT returns one row even when nothing matches, so the 0 fallback applies
         // only if the cursor comes back empty.
         if (_cursor.moveToFirst()) {
            _result2 = _cursor.getInt(0);
         } else {
            _result2 = _result;
         }

         return _result2;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public int countByCategory(String user, int typeId, String category) {
      // Same filter as getVodPageByCategory; a null category is bound as NULL and then counts no
      // rows.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(key_id) FROM vod_data WHERE user=? AND type_id = ? AND category = ?", 3);
      if (user == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, user);
      }

      _statement.bindLong(2, (long)typeId);
      if (category == null) {
         _statement.bindNull(3);
      } else {
         _statement.bindString(3, category);
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      try {
         int _result = 0;
         int _result2;
         if (_cursor.moveToFirst()) {
            _result2 = _cursor.getInt(0);
         } else {
            _result2 = _result;
         }

         return _result2;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public List<VodDataBean> getVodPage(String user, int typeId, int limit, int offset) {
      // Rows come back highest key_id first; for example limit 20 and offset 40 skip the first 40
      // matches and return the next 20, and a short or empty last page means the rows are used up.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_data WHERE user = ? AND type_id = ? ORDER BY key_id DESC LIMIT ? OFFSET ?", 4);
      if (user == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, user);
      }

      _statement.bindLong(2, (long)typeId);
      // limit and offset are bound as plain numbers; SQLite treats a negative LIMIT as no limit.
      _statement.bindLong(3, (long)limit);
      _statement.bindLong(4, (long)offset);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<VodDataBean> _result;
      try {
         // Columns are resolved by name once before the loop, and a missing column throws instead
         // of producing wrong data.
         int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
         int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
         int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
         int _cursorIndexOfVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_id");
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
         // getCount sizes the list; when no rows match, an empty list is returned, never null.
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpUser;
            // Text columns are checked with isNull so stored NULLs stay null in the bean.
            if (_cursor.isNull(_cursorIndexOfUser)) {
               _tmpUser = null;
            } else {
               _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }

            // typeId and vodId are read as primitives, so a NULL in either would come back as 0.
            int _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            int _tmpVodId = _cursor.getInt(_cursorIndexOfVodId);
            String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
               _tmpCategory = null;
            } else {
               _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }

            String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _cursor.getString(_cursorIndexOfName);
            }

            String _tmpPosterUrl;
            if (_cursor.isNull(_cursorIndexOfPosterUrl)) {
               _tmpPosterUrl = null;
            } else {
               _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
            }

            // keyId is not a constructor argument and is set separately from its own column.
            VodDataBean _item = new VodDataBean(_tmpUser, _tmpTypeId, _tmpVodId, _tmpCategory, _tmpName, _tmpPosterUrl);
            _item.setKeyId(_cursor.getInt(_cursorIndexOfKeyId));
            _result.add(_item);
         }
      } finally {
         // The finally block closes the cursor and returns the query to its pool even when mapping
         // a row throws.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public List<VodDataBean> getVodPageByCategory(String user, int typeId, String category, int limit, int offset) {
      // Five placeholders in SQL order: user, typeId, category, limit, offset; the acquire count
      // of 5 must match them.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_data WHERE user = ? AND type_id = ? AND category = ? ORDER BY key_id DESC LIMIT ? OFFSET ?", 5);
      if (user == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, user);
      }

      _statement.bindLong(2, (long)typeId);
      // A null category makes category = NULL, which is never true, so the page is empty.
      if (category == null) {
         _statement.bindNull(3);
      } else {
         _statement.bindString(3, category);
      }

      _statement.bindLong(4, (long)limit);
      _statement.bindLong(5, (long)offset);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<VodDataBean> _result;
      try {
         int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
         int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
         int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
         int _cursorIndexOfVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_id");
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
               _tmpUser = null;
            } else {
               _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }

            int _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            int _tmpVodId = _cursor.getInt(_cursorIndexOfVodId);
            String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
               _tmpCategory = null;
            } else {
               _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }

            String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _cursor.getString(_cursorIndexOfName);
            }

            String _tmpPosterUrl;
            if (_cursor.isNull(_cursorIndexOfPosterUrl)) {
               _tmpPosterUrl = null;
            } else {
               _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
            }

            VodDataBean _item = new VodDataBean(_tmpUser, _tmpTypeId, _tmpVodId, _tmpCategory, _tmpName, _tmpPosterUrl);
            _item.setKeyId(_cursor.getInt(_cursorIndexOfKeyId));
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public VodDataBean findByVodId(String user, int typeId, int vodId) {
      // Finds one VodDataBean by user, type and vodId; the first row is used and null is returned
      // when nothing matches.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_data WHERE user = ? AND type_id = ? AND vod_id = ?", 3);
      if (user == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, user);
      }

      _statement.bindLong(2, (long)typeId);
      _statement.bindLong(3, (long)vodId);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      VodDataBean _result;
      try {
         int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
         int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
         int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
         int _cursorIndexOfVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_id");
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
         VodDataBean _result2;
         // moveToFirst is false only on an empty result; extra rows with the same vodId are
         // ignored, and which one is first is not fixed because there is no ORDER BY.
         if (_cursor.moveToFirst()) {
            String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
               _tmpUser = null;
            } else {
               _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }

            int _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            int _tmpVodId = _cursor.getInt(_cursorIndexOfVodId);
            String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
               _tmpCategory = null;
            } else {
               _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }

            String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _cursor.getString(_cursorIndexOfName);
            }

            String _tmpPosterUrl;
            if (_cursor.isNull(_cursorIndexOfPosterUrl)) {
               _tmpPosterUrl = null;
            } else {
               _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
            }

            _result2 = new VodDataBean(_tmpUser, _tmpTypeId, _tmpVodId, _tmpCategory, _tmpName, _tmpPosterUrl);
            _result2.setKeyId(_cursor.getInt(_cursorIndexOfKeyId));
         } else {
            _result2 = null;
         }

         _result = _result2;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public List<VodDataBean> searchByName(String user, String name, int limit, int offset) {
      // Matches any row whose name contains the given text, across all type_id values; SQLite's
      // LIKE ignores ASCII case by default, and a % or _ inside name acts as a wildcard because it
      // is not escaped.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_data WHERE user = ? AND name LIKE '%' || ? || '%' ORDER BY key_id DESC LIMIT ? OFFSET ?", 4);
      if (user == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, user);
      }

      // A null name makes the concatenated pattern NULL, so LIKE matches no rows.
      if (name == null) {
         _statement.bindNull(2);
      } else {
         _statement.bindString(2, name);
      }

      // Paging works as in getVodPage: highest key_id first, skipping offset rows and returning at
      // most limit.
      _statement.bindLong(3, (long)limit);
      _statement.bindLong(4, (long)offset);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<VodDataBean> _result;
      try {
         int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
         int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
         int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
         int _cursorIndexOfVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_id");
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
               _tmpUser = null;
            } else {
               _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }

            int _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            int _tmpVodId = _cursor.getInt(_cursorIndexOfVodId);
            String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
               _tmpCategory = null;
            } else {
               _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }

            String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _cursor.getString(_cursorIndexOfName);
            }

            String _tmpPosterUrl;
            if (_cursor.isNull(_cursorIndexOfPosterUrl)) {
               _tmpPosterUrl = null;
            } else {
               _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
            }

            VodDataBean _item = new VodDataBean(_tmpUser, _tmpTypeId, _tmpVodId, _tmpCategory, _tmpName, _tmpPosterUrl);
            _item.setKeyId(_cursor.getInt(_cursorIndexOfKeyId));
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public int countByName(String user, String name) {
      // Uses the same user and LIKE filter as searchByName without paging, giving the total a
      // search can page through.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(key_id) FROM vod_data WHERE user=? AND name LIKE '%' || ? || '%'", 2);
      if (user == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, user);
      }

      if (name == null) {
         _statement.bindNull(2);
      } else {
         _statement.bindString(2, name);
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      try {
         int _result = 0;
         int _result2;
         // COUNT always yields a single row, so getInt(0) holds the total, and 0 is returned only
         // if the cursor is empty.
         if (_cursor.moveToFirst()) {
            _result2 = _cursor.getInt(0);
         } else {
            _result2 = _result;
         }

         return _result2;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Returns an empty list because none of the mapped columns needs a type converter.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
