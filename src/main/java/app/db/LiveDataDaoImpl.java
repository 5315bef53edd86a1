/*
 * Writes and reads the per-account channel list through Room. Batch writes go through the
 * insertion adapter inside one transaction, and renames and deletions run shared prepared
 * statements through LiveCategoryDaoImpl.execute. Reads join live_data with live_record through
 * the SELECT prefix and turn each cursor row into a bean with read. Because the flag a caller sees
 * comes from live_record, the flag written into live_data is stored but none of these queries
 * reads it back.
 */
package app.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melneza.nbplayer.bean.LiveDataBean;

import java.util.Collections;
import java.util.List;

import static app.db.LiveCategoryDaoImpl.bindText;
import static app.db.LiveCategoryDaoImpl.execute;
import static app.db.LiveCategoryDaoImpl.integer;
import static app.db.LiveCategoryDaoImpl.query;
import static app.db.LiveCategoryDaoImpl.text;

/**
 * Room data access for the live_data table. Rows are read joined with live_record, so the flag of
 * each channel is its favorite flag even after the list was reloaded from the server.
 */
public final class LiveDataDaoImpl implements LiveDataDao {
   public final RoomDatabase __db;
   public final EntityInsertionAdapter<LiveDataBean> __insertionAdapterOfLiveDataBean;
   public final SharedSQLiteStatement __preparedStmtOfDeleteByUser;
   public final SharedSQLiteStatement __preparedStmtOfRenameAnyName;

   /**
    * live_data columns with the flag taken from the matching live_record row (0 when none).
    */
   private static final String SELECT = "SELECT d.key_id, d.user, d.category, d.category_id, d.channel, d.channel_id, d.tv_id, d.play_url, d.logo_url, d.epg_name, d.epg_status, IFNULL(r.flag, 0) AS flag FROM live_data d LEFT JOIN live_record r ON r.user = d.user AND r.category_id = d.category_id AND r.channel_id = d.channel_id ";

   public LiveDataDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfLiveDataBean = new EntityInsertionAdapter<LiveDataBean>(__db) {
         @Override
         public String createQuery() {
            // nullif turns a key of 0 into NULL, so a bean with no key yet is inserted without
            // one. A nonzero key is written as given and, under OR REPLACE, takes the place of any
            // conflicting row.
            return "INSERT OR REPLACE INTO `live_data` (`key_id`,`user`,`category`,`category_id`,`channel`,`channel_id`,`tv_id`,`play_url`,`logo_url`,`epg_name`,`flag`,`epg_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, LiveDataBean live) {
            statement.bindLong(1, live.getKeyId());
            bindText(statement, 2, live.getUser());
            bindText(statement, 3, live.getCategory());
            statement.bindLong(4, live.getCategoryId());
            bindText(statement, 5, live.getChannel());
            statement.bindLong(6, live.getChannelId());
            statement.bindLong(7, live.getTvId());
            bindText(statement, 8, live.getPlayUrl());
            bindText(statement, 9, live.getLogoUrl());
            bindText(statement, 10, live.getEpgName());
            statement.bindLong(11, live.getFlag());
            statement.bindLong(12, live.getEpgStatus());
         }
      };
      this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM live_data WHERE user = ?";
         }
      };
      this.__preparedStmtOfRenameAnyName = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE live_data SET user = ? WHERE user = ?";
         }
      };
   }

   @Override
   public void insertAll(List<? extends LiveDataBean> channels) {
      // The whole list goes in inside one transaction. If any row throws, setTransactionSuccessful
      // is skipped and endTransaction rolls every row back, so a reload either stores the whole
      // list or none of it.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
         this.__insertionAdapterOfLiveDataBean.insert(channels);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }
   }

   @Override
   public void deleteByUser(String user) {
      execute(this.__db, this.__preparedStmtOfDeleteByUser, user);
   }

   @Override
   public void renameAnyName(String oldName, String newName) {
      // The new name is passed first because the statement's first placeholder is the SET value
      // and the second is the WHERE match.
      execute(this.__db, this.__preparedStmtOfRenameAnyName, newName, oldName);
   }

   @Override
   public List<LiveDataBean> getAll(String user) {
      // Rows come sorted by category id, then by channel id within each category.
      return query(this.__db, SELECT + "WHERE d.user = ? ORDER BY d.category_id ASC, d.channel_id ASC", LiveDataDaoImpl::read, user);
   }

   /**
    * Filtering on r.flag = 1 drops every channel without a live_record row, since its r.flag is
    * NULL, so only channels marked favorite come back.
    */
   @Override
   public List<LiveDataBean> getFavorites(String user) {
      // Newest favorite first.
      return query(this.__db, SELECT + "WHERE d.user = ? AND r.flag = 1 ORDER BY r.key_id DESC", LiveDataDaoImpl::read, user);
   }

   @Override
   public int count(String user) {
      // COUNT always yields exactly one row, 0 for an account with no channels, so get(0) always
      // has a value to read.
      return query(this.__db, "SELECT COUNT(key_id) FROM live_data WHERE user = ?", cursor -> cursor.getInt(0), user).get(0);
   }

   /**
    * Builds a bean from a row of the SELECT prefix. key_id and flag are set afterwards because the
    * constructor takes neither, and flag here is the joined live_record value, for example 0 for a
    * channel never favorited.
    */
   static LiveDataBean read(Cursor cursor) {
      LiveDataBean _item = new LiveDataBean(text(cursor, "user"), text(cursor, "category"), integer(cursor, "category_id"),
            text(cursor, "channel"), integer(cursor, "channel_id"), integer(cursor, "tv_id"), text(cursor, "play_url"),
            text(cursor, "logo_url"), text(cursor, "epg_name"), integer(cursor, "epg_status"));
      _item.setKeyId(integer(cursor, "key_id"));
      _item.setFlag(integer(cursor, "flag"));
      return _item;
   }

   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
