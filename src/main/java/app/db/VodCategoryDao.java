/*
 * Declares the per-user movie and series category store, keyed by user, type id and either a
 * category name or a category id. setFlagOn and setFlagOff switch the lock for one named category,
 * and getFlaggedCategories lists the locked categories of a type. The defaults only forward to the
 * abstract methods.
 */
package app.db;

import com.melneza.nbplayer.bean.VodCategoryBean;

import java.util.List;

/**
 * Data access for the vod_category table, implemented by VodCategoryDaoImpl. flag 1 marks a
 * category locked by the kids lock.
 */
public interface VodCategoryDao {
    void insertAll(List<? extends VodCategoryBean> categories);

    void setFlagOn(String user, String categoryName, int typeId);

    void setFlagOff(String user, String categoryName, int typeId);

    void updateUser(String oldUser, String newUser);

    void deleteByUser(String user);

    void deleteByType(String user, int typeId);

    List<VodCategoryBean> getFlaggedCategories(String user, int typeId);

    List<VodCategoryBean> getCategories(String user, int typeId);

    VodCategoryBean findByName(String user, String categoryName, int typeId);

    VodCategoryBean findByCategoryId(String user, int categoryId, int typeId);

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
