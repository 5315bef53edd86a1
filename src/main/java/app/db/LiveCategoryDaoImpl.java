/*
 * Room implementation of LiveCategoryDao over the live_category table. The constructor prepares
 * one insertion adapter and three shared update statements, all tied to the given RoomDatabase.
 * Writes go through execute, reads go through query, and read turns each cursor row into a
 * LiveCategoryBean. Every select, update and delete names the user in its WHERE clause; each
 * method first asserts that it is not running inside a suspending Room transaction.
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

import com.melneza.nbplayer.bean.LiveCategoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * Room data access for the live_category table. Every query is filtered by user.
 */
public final class LiveCategoryDaoImpl implements LiveCategoryDao {
   public final RoomDatabase __db;
   /**
    * Writes whole beans; its statement is compiled once and reused for each row in a batch.
    */
   public final EntityInsertionAdapter<LiveCategoryBean> __insertionAdapterOfLiveCategoryBean;
   public final SharedSQLiteStatement __preparedStmtOfDeleteByUser;
   public final SharedSQLiteStatement __preparedStmtOfRenameAnyName;
   public final SharedSQLiteStatement __preparedStmtOfSetFlag;

   public LiveCategoryDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfLiveCategoryBean = new EntityInsertionAdapter<LiveCategoryBean>(__db) {
         @Override
         public String createQuery() {
            // nullif(?, 0) sends a keyId of 0 as NULL and any other keyId as itself; with OR
            // REPLACE, a row that clashes on a key or unique column is replaced instead of failing
            // the insert.
            return "INSERT OR REPLACE INTO `live_category` (`key_id`,`user`,`category_id`,`category_name`,`parent_id`,`flag`) VALUES (nullif(?, 0),?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, LiveCategoryBean category) {
            // Indexes 1 to 6 follow the column order in the insert statement; changing one without
            // the other stores values in the wrong columns.
            statement.bindLong(1, category.getKeyId());
            bindText(statement, 2, category.getUser());
            bindText(statement, 3, category.getCategoryId());
            bindText(statement, 4, category.getCategoryName());
            // parentId is a boxed Integer; testing for null first stores SQL NULL instead of
            // failing when it is unboxed.
            if (category.getParentId() == null) {
               statement.bindNull(5);
            } else {
               statement.bindLong(5, category.getParentId());
            }
            statement.bindLong(6, category.getFlag());
         }
      };
      // Each shared statement is compiled on first acquire and then reused; execute must release
      // it after every use.
      this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM live_category WHERE user = ?";
         }
      };
      this.__preparedStmtOfRenameAnyName = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE live_category SET user = ? WHERE user = ?";
         }
      };
      this.__preparedStmtOfSetFlag = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE live_category SET flag = ? WHERE user = ? AND category_name = ?";
         }
      };
   }

   /**
    * Null strings are bound as SQL NULL instead of being passed to bindString.
    */
   static void bindText(SupportSQLiteStatement statement, int index, String value) {
      if (value == null) {
         statement.bindNull(index);
      } else {
         statement.bindString(index, value);
      }
   }

   @Override
   public void insertAll(List<? extends LiveCategoryBean> categories) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
         // The whole list is inserted in one transaction; if any row throws, endTransaction runs
         // without success and none of the rows are kept.
         this.__insertionAdapterOfLiveCategoryBean.insert(categories);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }
   }

   /**
    * Binds the values in placeholder order and runs the shared statement in its own transaction.
    */
   static void execute(RoomDatabase db, SharedSQLiteStatement shared, Object... args) {
      // The values must be Number, String or null, in placeholder order; a Number is bound as a
      // long (for example the int flag), and null or a String goes through bindText.
      db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = shared.acquire();
      for (int i = 0; i < args.length; i++) {
         if (args[i] instanceof Number) {
            _stmt.bindLong(i + 1, ((Number) args[i]).longValue());
         } else {
            bindText(_stmt, i + 1, (String) args[i]);
         }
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
         // Releasing in finally returns the statement even when the update throws, so the next
         // call can acquire it again.
         shared.release(_stmt);
      }
   }

   /**
    * Runs a query with its values bound in placeholder order and reads every row with the reader.
    * The cursor is closed and the query released on every path.
    */
   static <T> List<T> query(RoomDatabase db, String sql, Function<Cursor, T> reader, Object... args) {
      // Sized to the number of values so that each placeholder gets a binding slot.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
      for (int i = 0; i < args.length; i++) {
         if (args[i] == null) {
            _statement.bindNull(i + 1);
         } else if (args[i] instanceof Number) {
            _statement.bindLong(i + 1, ((Number) args[i]).longValue());
         } else {
            _statement.bindString(i + 1, (String) args[i]);
         }
      }
      db.assertNotSuspendingTransaction();
      // false asks for the cursor uncopied, and null passes no cancellation signal.
      Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
         // The cursor's row count presizes the list; a query with no rows gives an empty list,
         // never null.
         List<T> _result = new ArrayList<>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            _result.add(reader.apply(_cursor));
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Throws if the column is missing from the result, and turns a SQL NULL into a Java null.
    */
   static String text(Cursor cursor, String column) {
      int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
      return cursor.isNull(index) ? null : cursor.getString(index);
   }

   /**
    * Also throws on a missing column.
    */
   static int integer(Cursor cursor, String column) {
      return cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, column));
   }

   @Override
   public void deleteByUser(String user) {
      execute(this.__db, this.__preparedStmtOfDeleteByUser, user);
   }

   @Override
   public void renameAnyName(String oldName, String newName) {
      // The new name fills the SET slot, the old one the WHERE slot.
      execute(this.__db, this.__preparedStmtOfRenameAnyName, newName, oldName);
   }

   @Override
   public void setFlag(String user, String categoryName, int flag) {
      // The flag fills the SET slot first, then user and category name fill the WHERE slots.
      execute(this.__db, this.__preparedStmtOfSetFlag, flag, user, categoryName);
   }

   @Override
   public List<LiveCategoryBean> getCategories(String user) {
      // key_id order returns the rows in the order of their keys.
      return query(this.__db, "SELECT * FROM live_category WHERE user = ? ORDER BY key_id ASC", LiveCategoryDaoImpl::read, user);
   }

   @Override
   public List<LiveCategoryBean> getFlagged(String user) {
      // Only rows whose flag is exactly 1 match; any other value counts as not locked.
      return query(this.__db, "SELECT * FROM live_category WHERE user = ? AND flag = 1", LiveCategoryDaoImpl::read, user);
   }

   @Override
   public LiveCategoryBean findByName(String user, String categoryName) {
      List<LiveCategoryBean> _result = query(this.__db, "SELECT * FROM live_category WHERE user = ? AND category_name = ?", LiveCategoryDaoImpl::read, user, categoryName);
      // No match gives null; if several rows share the name, the first row the query returns wins.
      return _result.isEmpty() ? null : _result.get(0);
   }

   static LiveCategoryBean read(Cursor cursor) {
      // The index is looked up once so the NULL test and getInt read the same column; a NULL
      // parent stays null in the bean.
      int parentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
      LiveCategoryBean _item = new LiveCategoryBean(text(cursor, "user"), text(cursor, "category_id"),
            text(cursor, "category_name"), cursor.isNull(parentIndex) ? null : cursor.getInt(parentIndex));
      // Key and flag are set after construction because the constructor takes only user, id, name
      // and parent.
      _item.setKeyId(integer(cursor, "key_id"));
      _item.setFlag(integer(cursor, "flag"));
      return _item;
   }

   public static List<Class<?>> getRequiredConverters() {
      // The table needs no type converters, so the list is empty.
      return Collections.emptyList();
   }
}
