/*
 * Stores and reads VodCategoryBean rows in the vod_category table, scoped by user and type_id,
 * with a flag column that is set to 1 or 0 per category name. The constructor builds one insertion
 * adapter and five reusable UPDATE/DELETE statements on the given RoomDatabase. Each write method
 * binds its arguments into one of these, runs it inside a transaction and hands it back in a
 * finally block. Each read method takes a pooled RoomSQLiteQuery, copies cursor rows into new
 * beans column by column, then closes the cursor and releases the query. Every query and write
 * runs synchronously on the calling thread.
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

import com.melneza.nbplayer.bean.VodCategoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VodCategoryDaoImpl implements VodCategoryDao {
   /**
    * Database that all statements and queries run against; its beginTransaction/endTransaction
    * pair is what makes each write all-or-nothing.
    */
   public final RoomDatabase __db;
   /**
    * Compiles the INSERT OR REPLACE once and binds one bean per row; insertAll is the only method
    * that uses it.
    */
   public final EntityInsertionAdapter<VodCategoryBean> __insertionAdapterOfVodCategoryBean;
   /**
    * Each shared statement holds one fixed SQL string and is compiled on its first acquire, then
    * reused; a caller must release it after use so that later calls can take it again.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteByType;
   public final SharedSQLiteStatement __preparedStmtOfDeleteByUser;
   public final SharedSQLiteStatement __preparedStmtOfSetFlagOff;
   public final SharedSQLiteStatement __preparedStmtOfSetFlagOn;
   public final SharedSQLiteStatement __preparedStmtOfUpdateUser;

   /**
    * No SQL runs here: only the statement holders are created, so building the DAO is cheap and
    * every query is compiled lazily.
    */
   public VodCategoryDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfVodCategoryBean = new EntityInsertionAdapter<VodCategoryBean>(__db) {
         @Override
         public String createQuery() {
            // nullif(?, 0) turns a keyId of 0 into NULL, so a bean that never received a key is
            // inserted without one; with keyId 7 the row takes key 7 and, through OR REPLACE,
            // replaces any existing row it conflicts with.
            return "INSERT OR REPLACE INTO `vod_category` (`key_id`,`user`,`category_id`,`category_name`,`parent_id`,`flag`,`type_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, VodCategoryBean category) {
            // Bind positions 1 to 7 must follow the column order of the INSERT above; adding or
            // reordering a column means changing both together.
            statement.bindLong(1, (long)category.getKeyId());
            // Nullable fields are bound with bindNull because Android's bindString does not accept
            // a null value.
            if (category.getUser() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, category.getUser());
            }

            if (category.getCategoryId() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, category.getCategoryId());
            }

            if (category.getCategoryName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, category.getCategoryName());
            }

            // parentId is a boxed Integer, so a missing parent is stored as SQL NULL rather than
            // 0.
            if (category.getParentId() == null) {
               statement.bindNull(5);
            } else {
               statement.bindLong(5, (long)category.getParentId());
            }

            // flag and typeId are primitives and are always bound as numbers, never NULL.
            statement.bindLong(6, (long)category.getFlag());
            statement.bindLong(7, (long)category.getTypeId());
         }
      };
      this.__preparedStmtOfSetFlagOn = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE vod_category SET flag = 1 WHERE user = ? AND category_name = ? AND type_id = ?";
         }
      };
      this.__preparedStmtOfSetFlagOff = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE vod_category SET flag = 0 WHERE user = ? AND category_name = ? AND type_id = ?";
         }
      };
      this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE vod_category SET user = ? WHERE user = ?";
         }
      };
      this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM vod_category WHERE user = ? AND type_id = ?";
         }
      };
      this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM vod_category WHERE user = ?";
         }
      };
   }

   @Override
   public void insertAll(List<? extends VodCategoryBean> categories) {
      // the whole list is written inside one transaction
      this.__db.assertNotSuspendingTransaction();
      // If the adapter throws on any row, setTransactionSuccessful is skipped and endTransaction
      // rolls the whole batch back, so a partially written list is never kept.
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfVodCategoryBean.insert(categories);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public void setFlagOn(String user, String categoryName, int typeId) {
      // Fails fast if called from inside a coroutine-based transaction, where this blocking call
      // is not allowed.
      this.__db.assertNotSuspendingTransaction();
      // Takes the shared compiled statement; the outer finally below releases it even if
      // binding-free execution or the transaction fails.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfSetFlagOn.acquire();
      // A null user is bound as NULL, and because user = NULL is never true in SQL, the update
      // then changes no rows.
      if (user == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, user);
      }

      if (categoryName == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, categoryName);
      }

      // All rows with this user, name and type are set to 1, so duplicate names within one type
      // are flagged together.
      _stmt.bindLong(3, (long)typeId);

      try {
         this.__db.beginTransaction();

         try {
            // The affected-row count is discarded; updating zero rows is not an error.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         // Releasing after endTransaction keeps the statement reserved until the transaction has
         // finished with it.
         this.__preparedStmtOfSetFlagOn.release(_stmt);
      }

   }

   /**
    * Same sequence as setFlagOn, writing flag = 0 for every row matching the user, name and type.
    */
   @Override
   public void setFlagOff(String user, String categoryName, int typeId) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfSetFlagOff.acquire();
      if (user == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, user);
      }

      if (categoryName == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, categoryName);
      }

      _stmt.bindLong(3, (long)typeId);

      try {
         this.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfSetFlagOff.release(_stmt);
      }

   }

   /**
    * Moves every category row from oldUser to newUser, across all types, in one statement.
    */
   @Override
   public void updateUser(String oldUser, String newUser) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateUser.acquire();
      // newUser goes to placeholder 1 and oldUser to placeholder 2, matching SET user = ? WHERE
      // user = ?; swapping them would move rows the wrong way.
      if (newUser == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, newUser);
      }

      // A null oldUser matches nothing, so no rows move.
      if (oldUser == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, oldUser);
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
         this.__preparedStmtOfUpdateUser.release(_stmt);
      }

   }

   /**
    * Removes every category row for the user across all type_id values; a null user deletes
    * nothing.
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
    * Narrower than deleteByUser: only rows with both this user and this typeId are removed.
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
   public List<VodCategoryBean> getFlaggedCategories(String user, int typeId) {
      // The pooled query is acquired with room for exactly 2 arguments, matching the two
      // placeholders in the SQL.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_category WHERE user = ? AND flag = 1 AND type_id = ?", 2);
      if (user == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, user);
      }

      _statement.bindLong(2, (long)typeId);
      // Checked after binding but before the database is touched, so a misuse fails before any
      // cursor is opened.
      this.__db.assertNotSuspendingTransaction();
      // false asks for the cursor as returned rather than a copied one, and null means the query
      // cannot be cancelled.
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<VodCategoryBean> _result;
      try {
         // Column positions are looked up by name once before the loop; a missing column throws
         // here instead of yielding wrong values.
         int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
         int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
         int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
         int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
         int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
         int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
         int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
         // getCount sizes the list up front; with no matching rows the method returns an empty
         // list, never null.
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpUser;
            // Text and parentId columns are checked with isNull so NULLs stay null in the bean
            // instead of becoming empty text or 0.
            if (_cursor.isNull(_cursorIndexOfUser)) {
               _tmpUser = null;
            } else {
               _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }

            String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
               _tmpCategoryId = null;
            } else {
               _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }

            String _tmpCategoryName;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
               _tmpCategoryName = null;
            } else {
               _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }

            Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
               _tmpParentId = null;
            } else {
               _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }

            // typeId is read as a primitive; a NULL there would come back as 0.
            int _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            // The constructor takes no keyId or flag, so both are set afterwards from their own
            // columns.
            VodCategoryBean _item = new VodCategoryBean(_tmpUser, _tmpCategoryId, _tmpCategoryName, _tmpParentId, _tmpTypeId);
            _item.setKeyId(_cursor.getInt(_cursorIndexOfKeyId));
            _item.setFlag(_cursor.getInt(_cursorIndexOfFlag));
            _result.add(_item);
         }
      } finally {
         // Closing the cursor and releasing the query happen in finally, so a mapping failure
         // still returns the query to its pool.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public List<VodCategoryBean> getCategories(String user, int typeId) {
      // Unlike getFlaggedCategories, rows come back in ascending key_id order, giving a stable
      // list order for the caller.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_category WHERE user = ? AND type_id = ? ORDER BY key_id ASC", 2);
      if (user == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, user);
      }

      _statement.bindLong(2, (long)typeId);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<VodCategoryBean> _result;
      try {
         int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
         int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
         int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
         int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
         int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
         int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
         int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
               _tmpUser = null;
            } else {
               _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }

            String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
               _tmpCategoryId = null;
            } else {
               _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }

            String _tmpCategoryName;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
               _tmpCategoryName = null;
            } else {
               _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }

            Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
               _tmpParentId = null;
            } else {
               _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }

            int _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            VodCategoryBean _item = new VodCategoryBean(_tmpUser, _tmpCategoryId, _tmpCategoryName, _tmpParentId, _tmpTypeId);
            _item.setKeyId(_cursor.getInt(_cursorIndexOfKeyId));
            _item.setFlag(_cursor.getInt(_cursorIndexOfFlag));
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public VodCategoryBean findByName(String user, String categoryName, int typeId) {
      // Returns the first matching row or null; when several rows share the name, which one comes
      // first is not fixed because the SQL has no ORDER BY.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_category WHERE user = ? AND category_name = ? AND type_id = ?", 3);
      if (user == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, user);
      }

      if (categoryName == null) {
         _statement.bindNull(2);
      } else {
         _statement.bindString(2, categoryName);
      }

      _statement.bindLong(3, (long)typeId);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      VodCategoryBean _result;
      try {
         int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
         int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
         int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
         int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
         int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
         int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
         int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
         VodCategoryBean _result2;
         // moveToFirst returns false on an empty result, which is the only path that yields null.
         if (_cursor.moveToFirst()) {
            String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
               _tmpUser = null;
            } else {
               _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }

            String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
               _tmpCategoryId = null;
            } else {
               _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }

            String _tmpCategoryName;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
               _tmpCategoryName = null;
            } else {
               _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }

            Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
               _tmpParentId = null;
            } else {
               _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }

            int _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            _result2 = new VodCategoryBean(_tmpUser, _tmpCategoryId, _tmpCategoryName, _tmpParentId, _tmpTypeId);
            _result2.setKeyId(_cursor.getInt(_cursorIndexOfKeyId));
            _result2.setFlag(_cursor.getInt(_cursorIndexOfFlag));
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
   public VodCategoryBean findByCategoryId(String user, int categoryId, int typeId) {
      // categoryId is bound as a number, while the row's category_id is read back below as text.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vod_category WHERE user = ? AND category_id = ? AND type_id = ?", 3);
      if (user == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, user);
      }

      _statement.bindLong(2, (long)categoryId);
      _statement.bindLong(3, (long)typeId);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      VodCategoryBean _result;
      try {
         int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
         int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
         int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
         int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
         int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
         int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
         int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
         VodCategoryBean _result2;
         // Same single-row mapping as findByName: the first row becomes the result and any further
         // rows are ignored.
         if (_cursor.moveToFirst()) {
            String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
               _tmpUser = null;
            } else {
               _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }

            String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
               _tmpCategoryId = null;
            } else {
               _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }

            String _tmpCategoryName;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
               _tmpCategoryName = null;
            } else {
               _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }

            Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
               _tmpParentId = null;
            } else {
               _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }

            int _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            _result2 = new VodCategoryBean(_tmpUser, _tmpCategoryId, _tmpCategoryName, _tmpParentId, _tmpTypeId);
            _result2.setKeyId(_cursor.getInt(_cursorIndexOfKeyId));
            _result2.setFlag(_cursor.getInt(_cursorIndexOfFlag));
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

   /**
    * Returns an empty list because none of the mapped fields needs a type converter.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
