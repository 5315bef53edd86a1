package ad;

import android.content.Context;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.LiveCategoryBean;
import com.melneza.nbplayer.bean.LiveDataBean;
import com.melneza.nbplayer.bean.LiveRecordBean;
import com.melneza.nbplayer.dao.MyDB;

import java.util.ArrayList;
import java.util.List;

/**
 * The live channels, favorites and kids-locked categories of the current account, read from and
 * written to the database.
 */
public final class LiveTvUtils {

    private static String user() {
        return MyApp.currentAccount.anyName;
    }

    private static MyDB db() {
        return MyDB.getInstance(MyApp.getInstance());
    }

    /**
     * Every channel ordered by category and position, each flagged 1 when it is a favorite.
     */
    public static List<LiveDataBean> getChannelList(Context context) {
        return MyDB.getInstance(context).getLiveDataDao().getAll(user());
    }

    /**
     * The favorite channels, newest first.
     */
    public static List<LiveDataBean> getFavoriteChannels() {
        return db().getLiveDataDao().getFavorites(user());
    }

    public static int getChannelCount(Context context) {
        return MyDB.getInstance(context).getLiveDataDao().count(user());
    }

    public static List<LiveCategoryBean> getCategories(Context context) {
        return MyDB.getInstance(context).getLiveCategoryDao().getCategories(user());
    }

    /**
     * Marks the channel as a favorite.
     */
    public static void addRecord(int categoryId, int channelId, String channel, String logoUrl) {
        db().getLiveRecordDao().insert(new LiveRecordBean(user(), categoryId, channelId, channel, 1, logoUrl, -1L));
    }

    /**
     * Marks the channel as no longer a favorite, and removes its Android TV home-screen program.
     */
    public static void saveRecord(int categoryId, int channelId, String channel, String logoUrl) {
        LiveRecordBean old = db().getLiveRecordDao().findRecord(user(), categoryId, channelId);
        if (old != null && old.getAtvProgramId() != -1L) {
            new ChannelProvider().deleteProgram(MyApp.getInstance(), old.getAtvProgramId());
        }
        db().getLiveRecordDao().insert(new LiveRecordBean(user(), categoryId, channelId, channel, 0, logoUrl, -1L));
    }

    /**
     * The names of the categories locked by the kids lock.
     */
    public static List<String> getCategoryNames() {
        List<String> names = new ArrayList<>();
        for (LiveCategoryBean category : db().getLiveCategoryDao().getFlagged(user())) {
            names.add(category.getCategoryName());
        }
        return names;
    }

    public static boolean isCategoryFlagged(String categoryName) {
        LiveCategoryBean category = db().getLiveCategoryDao().findByName(user(), categoryName);
        return category != null && category.getFlag() == 1;
    }

    /**
     * Locks the category: it is removed from what plays without the kids-lock password.
     */
    public static void removeCategory(String categoryName) {
        db().getLiveCategoryDao().setFlag(user(), categoryName, 1);
    }

    /**
     * Unlocks the category: its lock is deleted.
     */
    public static void deleteCategory(String categoryName) {
        db().getLiveCategoryDao().setFlag(user(), categoryName, 0);
    }
}
