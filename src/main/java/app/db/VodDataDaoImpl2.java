/*
 * Stores and queries programme-guide entries per user and channel through Room. Whole guides are
 * written by a batch insert in one transaction. Renames and deletions run shared prepared
 * statements through LiveCategoryDaoImpl.execute, and lookups run through
 * LiveCategoryDaoImpl.query, with read mapping each row. Every time test uses the numeric
 * start_timestamp and stop_timestamp columns, while start_time and stop_time are only stored and
 * read back as text.
 */
package app.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melneza.nbplayer.bean.XcEpgBean;

import java.util.Collections;
import java.util.List;

import static app.db.LiveCategoryDaoImpl.bindText;
import static app.db.LiveCategoryDaoImpl.execute;
import static app.db.LiveCategoryDaoImpl.integer;
import static app.db.LiveCategoryDaoImpl.query;
import static app.db.LiveCategoryDaoImpl.text;

/**
 * Room data access for the xc_epg table.
 */
public final class VodDataDaoImpl2 implements VodDataDao {
   public final RoomDatabase __db;
   public final EntityInsertionAdapter<XcEpgBean> __insertionAdapterOfXcEpgBean;
   public final SharedSQLiteStatement __preparedStmtOfRenameAnyName;
   public final SharedSQLiteStatement __preparedStmtOfDeleteByAnyName;
   public final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

   public VodDataDaoImpl2(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfXcEpgBean = new EntityInsertionAdapter<XcEpgBean>(__db) {
         @Override
         public String createQuery() {
            // nullif turns a key of 0 into NULL, so new programmes are inserted without a key of
            // their own.
            return "INSERT OR REPLACE INTO `xc_epg` (`key_id`,`user`,`start_time`,`stop_time`,`channel`,`title`,`desc`,`start_timestamp`,`stop_timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, XcEpgBean epg) {
            statement.bindLong(1, epg.getKeyId());
            bindText(statement, 2, epg.getUser());
            bindText(statement, 3, epg.getStart());
            bindText(statement, 4, epg.getStop());
            bindText(statement, 5, epg.getChannel());
            bindText(statement, 6, epg.getTitle());
            bindText(statement, 7, epg.getDesc());
            statement.bindLong(8, epg.getStartTimestamp());
            statement.bindLong(9, epg.getStopTimestamp());
         }
      };
      this.__preparedStmtOfRenameAnyName = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE xc_epg SET user = ? WHERE user = ?";
         }
      };
      this.__preparedStmtOfDeleteByAnyName = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM xc_epg WHERE user = ?";
         }
      };
      this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM xc_epg WHERE user = ? AND stop_timestamp < ?";
         }
      };
   }

   @Override
   public void insertAll(List<XcEpgBean> programmes) {
      // One transaction wraps the batch. A failing row skips setTransactionSuccessful, so
      // endTransaction discards the whole guide rather than leaving part of it.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
         this.__insertionAdapterOfXcEpgBean.insert(programmes);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }
   }

   @Override
   public void renameAnyName(String oldName, String newName) {
      // The new name binds first to fill SET, and the old name second to fill WHERE.
      execute(this.__db, this.__preparedStmtOfRenameAnyName, newName, oldName);
   }

   @Override
   public void deleteByAnyName(String user) {
      execute(this.__db, this.__preparedStmtOfDeleteByAnyName, user);
   }

   @Override
   public void deleteOlderThan(String user, long timestamp) {
      // Removes a user's programmes that ended strictly before timestamp. A programme ending
      // exactly at timestamp is kept, for example one with stop 1000 survives
      // deleteOlderThan(user, 1000).
      execute(this.__db, this.__preparedStmtOfDeleteOlderThan, user, timestamp);
   }

   @Override
   public XcEpgBean getCurrent(String user, String channel, long now) {
      // A programme is current when start <= now < stop. If entries overlap, the one that started
      // earliest wins: at now 170, both 100–200 and 150–250 match and 100–200 is returned. An
      // empty result gives null.
      List<XcEpgBean> _result = query(this.__db, "SELECT * FROM xc_epg WHERE user = ? AND channel = ? AND start_timestamp <= ? AND stop_timestamp > ? ORDER BY start_timestamp LIMIT 1",
            VodDataDaoImpl2::read, user, channel, now, now);
      return _result.isEmpty() ? null : _result.get(0);
   }

   @Override
   public XcEpgBean getNext(String user, String channel, long now) {
      // Only a strictly later start counts, so a programme starting at exactly now is never
      // returned as next; the result is null when nothing starts later.
      List<XcEpgBean> _result = query(this.__db, "SELECT * FROM xc_epg WHERE user = ? AND channel = ? AND start_timestamp > ? ORDER BY start_timestamp ASC LIMIT 1",
            VodDataDaoImpl2::read, user, channel, now);
      return _result.isEmpty() ? null : _result.get(0);
   }

   @Override
   public List<XcEpgBean> getPrograms(String user, String channel, long from, long to) {
      // A programme qualifies when it ends after from and starts before to. With from 1000 and to
      // 2000, one running 900–1000 is left out and one running 1999–2100 is included.
      return query(this.__db, "SELECT * FROM xc_epg WHERE user = ? AND channel = ? AND stop_timestamp > ? AND start_timestamp < ? ORDER BY start_timestamp ASC",
            VodDataDaoImpl2::read, user, channel, from, to);
   }

   /**
    * The two timestamps are read as long values straight from the cursor, and keyId is set after
    * construction because the constructor does not take it.
    */
   static XcEpgBean read(Cursor cursor) {
      XcEpgBean _item = new XcEpgBean(text(cursor, "user"), text(cursor, "start_time"), text(cursor, "stop_time"),
            text(cursor, "channel"), text(cursor, "title"), text(cursor, "desc"),
            cursor.getLong(cursor.getColumnIndexOrThrow("start_timestamp")), cursor.getLong(cursor.getColumnIndexOrThrow("stop_timestamp")));
      _item.setKeyId(integer(cursor, "key_id"));
      return _item;
   }

   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
