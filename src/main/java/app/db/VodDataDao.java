package app.db;

import com.melneza.nbplayer.bean.XcEpgBean;

import java.util.List;

/**
 * Data access for the xc_epg table (programme guide), implemented by VodDataDaoImpl2. Times are
 * epoch seconds.
 */
public interface VodDataDao {
    void insertAll(List<XcEpgBean> programmes);

    void renameAnyName(String oldName, String newName);

    void deleteByAnyName(String user);

    XcEpgBean getCurrent(String user, String channel, long now);

    XcEpgBean getNext(String user, String channel, long now);

    void deleteOlderThan(String user, long timestamp);

    /** The programmes of a channel that overlap [from, to), by start time. */
    List<XcEpgBean> getPrograms(String user, String channel, long from, long to);
}
