package app.db;

import com.melneza.nbplayer.bean.LiveDataBean;

import java.util.List;

/**
 * Data access for the live_data table (the channel list of each account), implemented by
 * LiveDataDaoImpl. A channel's favorite flag is read from its live_record row.
 */
public interface LiveDataDao {
    void insertAll(List<? extends LiveDataBean> channels);

    void deleteByUser(String user);

    void renameAnyName(String oldName, String newName);

    List<LiveDataBean> getAll(String user);

    int count(String user);

    List<LiveDataBean> getFavorites(String user);

    default void deleteByAnyName(String user) {
        deleteByUser(user);
    }
}
