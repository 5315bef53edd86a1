/*
 * Declares the movie and series catalogue store, scoped by user and a type id. It offers paged
 * reads that take a limit and an offset, and matching counts by type, by category or by name. Each
 * default method does nothing but call one abstract method.
 */
package app.db;

import com.melneza.nbplayer.bean.VodDataBean;

import java.util.List;

/**
 * Data access for the vod_data table (movies, type 1, and series, type 2), implemented by
 * VodDataDaoImpl. The default methods carry the names the callers use.
 */
public interface LiveRecordDao2 {
    void insertAll(List<? extends VodDataBean> vods);

    void updateUser(String oldUser, String newUser);

    void deleteByUser(String user);

    void deleteByType(String user, int typeId);

    int countByType(String user, int typeId);

    int countByCategory(String user, int typeId, String category);

    List<VodDataBean> getVodPage(String user, int typeId, int limit, int offset);

    List<VodDataBean> getVodPageByCategory(String user, int typeId, String category, int limit, int offset);

    VodDataBean findByVodId(String user, int typeId, int vodId);

    /**
     * Unlike the other reads, the name search takes no type id, so it spans movies and series
     * together.
     */
    List<VodDataBean> searchByName(String user, String name, int limit, int offset);

    int countByName(String user, String name);

    default VodDataBean query(String user, int typeId, int vodId) {
        return findByVodId(user, typeId, vodId);
    }

    default void deleteByUserAndType(String user, int typeId) {
        deleteByType(user, typeId);
    }

    default void renameAnyName(String oldName, String newName) {
        updateUser(oldName, newName);
    }

    default void deleteByAnyName(String user) {
        deleteByUser(user);
    }
}
