package app.db;

import com.melneza.nbplayer.bean.LiveCategoryBean;

import java.util.List;

/**
 * Data access for the live_category table, implemented by LiveCategoryDaoImpl. flag 1 marks a
 * category locked by the kids lock.
 */
public interface LiveCategoryDao {
    void insertAll(List<? extends LiveCategoryBean> categories);

    void deleteByUser(String user);

    void renameAnyName(String oldName, String newName);

    List<LiveCategoryBean> getCategories(String user);

    List<LiveCategoryBean> getFlagged(String user);

    LiveCategoryBean findByName(String user, String categoryName);

    void setFlag(String user, String categoryName, int flag);

    default void deleteByAnyName(String user) {
        deleteByUser(user);
    }
}
