/*
 * Declares access to one user's history and favorite records. The abstract methods are implemented
 * elsewhere, and each default method only forwards to one of them under another name. Some aliases
 * share a target: getFavorites and getByUser both return the flagged records, and update forwards
 * to insertRecord, so whether update replaces an existing row depends on that insert.
 */
package app.db;

import com.melneza.nbplayer.bean.VodRecordBean;

import java.util.List;

/**
 * Data access for the vod_record table (history and favorites), implemented by VodRecordDao. The
 * default methods carry the names the callers use.
 */
public interface LiveCategoryDao2 {
    void deleteByUser(String user);

    /**
     * The old name comes first and the new one second; renameAnyName forwards in the same order.
     */
    void renameUser(String oldName, String newName);

    VodRecordBean getRecordByVod(String user, int typeId, int vodId);

    List<VodRecordBean> getFlaggedRecords(String user);

    long getMaxAtvProgramId(String user);

    VodRecordBean getRecordByAtvProgramId(long atvProgramId);

    void insertRecord(VodRecordBean record);

    void updateAtvProgramId(String user, int typeId, int vodId, long atvProgramId);

    void clearPlayRecords(String user);

    void clearFlags(String user);

    List<VodRecordBean> getPlayRecords(String user);

    default List<VodRecordBean> getFavorites(String user) {
        return getFlaggedRecords(user);
    }

    default List<VodRecordBean> getByUser(String user) {
        return getFlaggedRecords(user);
    }

    default List<VodRecordBean> getHistory(String user) {
        return getPlayRecords(user);
    }

    default void deleteFavorites(String user) {
        clearFlags(user);
    }

    default void deleteHistory(String user) {
        clearPlayRecords(user);
    }

    default VodRecordBean findRecord(String user, int typeId, int vodId) {
        return getRecordByVod(user, typeId, vodId);
    }

    default VodRecordBean findByAtvProgramId(long atvProgramId) {
        return getRecordByAtvProgramId(atvProgramId);
    }

    /**
     * No separate update statement is used; the record goes through insertRecord as it is.
     */
    default void update(VodRecordBean record) {
        insertRecord(record);
    }

    default void renameAnyName(String oldName, String newName) {
        renameUser(oldName, newName);
    }

    default void deleteByAnyName(String user) {
        deleteByUser(user);
    }
}
