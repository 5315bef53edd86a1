/*
 * Declares the favorite-channel store, whose rows are found by user, category id and channel id or
 * by an atv program id, and which can also give the highest such id of a user. Each default method
 * does nothing but call one abstract method.
 */
package app.db;

import com.melneza.nbplayer.bean.LiveRecordBean;

import java.util.List;

/**
 * Data access for the live_record table (favorite channels), implemented by LiveRecordDao. The
 * default methods carry the names the callers use.
 */
public interface LiveDataDao2 {
    void insert(LiveRecordBean record);

    void updateAtvProgramId(String user, int categoryId, int channelId, long atvProgramId);

    void renameUser(String oldName, String newName);

    void deleteByUser(String user);

    LiveRecordBean findRecord(String user, int categoryId, int channelId);

    List<LiveRecordBean> findActiveByUser(String user);

    long maxAtvProgramId(String user);

    LiveRecordBean findByAtvProgramId(long atvProgramId);

    /**
     * Routes through insert, so an update has exactly the effect insert has on an existing row.
     */
    default void update(LiveRecordBean record) {
        insert(record);
    }

    default void renameAnyName(String oldName, String newName) {
        renameUser(oldName, newName);
    }

    default void deleteByAnyName(String user) {
        deleteByUser(user);
    }

    default List<LiveRecordBean> getByUser(String user) {
        return findActiveByUser(user);
    }
}
