package ad;

import android.content.Context;
import android.text.TextUtils;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.VodCategoryBean;
import com.melneza.nbplayer.bean.VodDataBean;
import com.melneza.nbplayer.bean.VodRecordBean;
import com.melneza.nbplayer.bean.XcMovieInfoBean;
import com.melneza.nbplayer.bean.XcSeriesInfoBean;
import com.melneza.nbplayer.dao.MyDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import prefs.PrefsUtil;

/**
 * The movies and series of the current account: the stored catalogue with its kids-locked
 * categories, and the title now open (currentInfo, an XcMovieInfoBean or XcSeriesInfoBean) with
 * its season and episode, history and favorite state.
 */
public final class VodRepository {
    public static Object currentInfo;
    public static int currentId;
    /**
     * 0-based season and episode (position in the season's episode list) of the open series.
     */
    public static int seasonIndex;
    public static int episodeIndex;
    public static int linkCount;

    private static String user() {
        return MyApp.currentAccount.anyName;
    }

    private static MyDB db() {
        return MyDB.getInstance(MyApp.getInstance());
    }

    // ---- catalogue ----

    /**
     * The stored categories, the "All" row first.
     */
    public static List<VodCategoryBean> getCategories(Context context, int typeId) {
        return MyDB.getInstance(context).getVodCategoryDao().getCategories(user(), typeId);
    }

    public static boolean isCategoryLocked(int categoryId, int typeId) {
        VodCategoryBean category = db().getVodCategoryDao().findByCategoryId(user(), categoryId, typeId);
        return category != null && category.getFlag() == 1;
    }

    public static boolean isCategoryLockedByName(String categoryName, int typeId) {
        VodCategoryBean category = db().getVodCategoryDao().findByName(user(), categoryName, typeId);
        return category != null && category.getFlag() == 1;
    }

    public static void lockCategory(String categoryName, int typeId) {
        db().getVodCategoryDao().setFlagOn(user(), categoryName, typeId);
    }

    public static void unlockCategory(String categoryName, int typeId) {
        db().getVodCategoryDao().setFlagOff(user(), categoryName, typeId);
    }

    public static List<VodCategoryBean> getLockedCategories(int typeId) {
        return db().getVodCategoryDao().getFlaggedCategories(user(), typeId);
    }

    public static List<String> getCategoryNames(int typeId) {
        List<String> names = new ArrayList<>();
        for (VodCategoryBean category : getLockedCategories(typeId)) {
            names.add(category.getCategoryName());
        }
        return names;
    }

    public static int getAllVodCount(Context context, int typeId) {
        return MyDB.getInstance(context).getVodDao().countByType(user(), typeId);
    }

    public static int getCategoryVodCount(Context context, int typeId, String categoryId) {
        return MyDB.getInstance(context).getVodDao().countByCategory(user(), typeId, categoryId);
    }

    /**
     * One page (0-based) of pageSize titles.
     */
    public static List<VodDataBean> getAllVods(Context context, int typeId, int pageSize, int page) {
        return MyDB.getInstance(context).getVodDao().getVodPage(user(), typeId, pageSize, page * pageSize);
    }

    public static List<VodDataBean> getVodsByCategory(Context context, int typeId, String categoryId, int pageSize, int page) {
        return MyDB.getInstance(context).getVodDao().getVodPageByCategory(user(), typeId, categoryId, pageSize, page * pageSize);
    }

    /**
     * One page of the movies and series whose name contains the keyword.
     */
    public static List<VodDataBean> searchVods(Context context, String keyword, int pageSize, int page) {
        return MyDB.getInstance(context).getVodDao().searchByName(user(), keyword, pageSize, page * pageSize);
    }

    public static int countSearchResults(Context context, String keyword) {
        return MyDB.getInstance(context).getVodDao().countByName(user(), keyword);
    }

    /**
     * The favorites, with the Android TV programs they hold.
     */
    public static List<VodRecordBean> getAllRecords() {
        return db().getVodRecordDao().getFavorites(user());
    }

    // ---- the open title ----

    private static int typeId() {
        return currentInfo instanceof XcSeriesInfoBean ? 2 : 1;
    }

    private static VodRecordBean record() {
        return db().getVodRecordDao().findRecord(user(), typeId(), currentId);
    }

    /**
     * The stored record of the open title, or a new one made from its catalogue row. Either is saved under a new key,
     * so that the title just watched or marked comes first in the history and favourites (newest key first).
     */
    private static VodRecordBean recordOrNew() {
        VodRecordBean record = record();
        if (record == null) {
            VodDataBean vod = db().getVodDao().query(user(), typeId(), currentId);
            record = vod != null
                    ? new VodRecordBean(user(), typeId(), currentId, vod.getCategory(), vod.getName(), vod.getPosterUrl(), 0)
                    : new VodRecordBean(user(), typeId(), currentId, "", getName(), "", 0);
        }
        record.setKeyId(0);
        return record;
    }

    public static int getLastSeason() {
        VodRecordBean record = record();
        return record == null ? 0 : record.getLastSeason();
    }

    public static int getLastEpisode() {
        VodRecordBean record = record();
        return record == null ? 0 : record.getLastEpisode();
    }

    public static int getLastPosition() {
        VodRecordBean record = record();
        return record == null ? 0 : record.getLastPlayTime();
    }

    public static boolean isFavorite() {
        VodRecordBean record = record();
        return record != null && record.getFlag() == 1;
    }

    public static void addFavorite(String description, String coverUrl) {
        VodRecordBean record = recordOrNew();
        record.setFlag(1);
        record.setDescription(description);
        record.setCoverUrl(coverUrl);
        db().getVodRecordDao().update(record);
    }

    public static void removeFavorite() {
        VodRecordBean record = record();
        if (record == null) {
            return;
        }
        if (record.getAtvProgramId() != -1L) {
            new ChannelProvider().deleteProgram(MyApp.getInstance(), record.getAtvProgramId());
            record.setAtvProgramId(-1L);
        }
        record.setFlag(0);
        db().getVodRecordDao().update(record);
    }

    /**
     * Records the season, episode and position reached, which puts the title in the history.
     */
    public static void saveHistory(int positionMs, String description, String coverUrl) {
        VodRecordBean record = recordOrNew();
        record.setLastSeason(seasonIndex);
        record.setLastEpisode(episodeIndex);
        record.setLastPlayTime(positionMs);
        record.setPlayRecord(getTitle());
        if (!TextUtils.isEmpty(description)) {
            record.setDescription(description);
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            record.setCoverUrl(coverUrl);
        }
        db().getVodRecordDao().update(record);
    }

    private static String getName() {
        if (currentInfo instanceof XcMovieInfoBean && ((XcMovieInfoBean) currentInfo).info != null) {
            return ((XcMovieInfoBean) currentInfo).info.name;
        }
        if (currentInfo instanceof XcSeriesInfoBean && ((XcSeriesInfoBean) currentInfo).info != null) {
            return ((XcSeriesInfoBean) currentInfo).info.name;
        }
        return "";
    }

    private static XcSeriesInfoBean.EpisodesBean episode(int season, int episode) {
        if (!(currentInfo instanceof XcSeriesInfoBean) || ((XcSeriesInfoBean) currentInfo).episodesMap == null) {
            return null;
        }
        List<XcSeriesInfoBean.EpisodesBean> episodes = ((XcSeriesInfoBean) currentInfo).episodesMap.get(String.valueOf(season + 1));
        return episodes == null || episode < 0 || episode >= episodes.size() ? null : episodes.get(episode);
    }

    /**
     * The movie's name, or the episode's title for a series.
     */
    public static String getTitle() {
        XcSeriesInfoBean.EpisodesBean episode = episode(seasonIndex, episodeIndex);
        return episode != null && !TextUtils.isEmpty(episode.title) ? episode.title : getName();
    }

    /**
     * The stream URL of the movie, or of the current episode; "" when there is none.
     */
    public static String getPlayUrl() {
        String base = MyApp.currentAccount.Url + "/%s/" + MyApp.currentAccount.username + "/" + MyApp.currentAccount.password + "/%s.%s";
        if (currentInfo instanceof XcMovieInfoBean) {
            XcMovieInfoBean.MovieDataBean movie = ((XcMovieInfoBean) currentInfo).movieData;
            return movie == null ? "" : String.format(base, "movie", movie.streamId, movie.containerExtension);
        }
        XcSeriesInfoBean.EpisodesBean episode = episode(seasonIndex, episodeIndex);
        return episode == null ? "" : String.format(base, "series", episode.id, episode.containerExtension);
    }

    /**
     * Moves to the next or previous episode, across seasons, and returns its URL; "" (and no move)
     * at either end.
     */
    public static String getAdjacentPath(boolean forward) {
        int season = seasonIndex;
        int episode = episodeIndex + (forward ? 1 : -1);
        if (episode(season, episode) == null) {
            season += forward ? 1 : -1;
            episode = 0;
            if (!forward && episode(season, 0) != null) {
                while (episode(season, episode + 1) != null) {
                    episode++;
                }
            }
        }
        if (episode(season, episode) == null) {
            return "";
        }
        seasonIndex = season;
        episodeIndex = episode;
        return getPlayUrl();
    }

    /**
     * With track matching on (the default), the index of the first subtitle track named in the
     * device language; 0 otherwise.
     */
    public static int getSubtitleIndex(List<String> names) {
        return matchLanguage(names, "Vms5RVgxTlZRbFJKVkV4RlgwMUJWRU5JU1U1SA");
    }

    public static int getAudioIndex(List<String> names) {
        return matchLanguage(names, "Vms5RVgwRlZSRWxQWDFSU1FVTkxYMDFCVkVOSVNVNUg");
    }

    private static int matchLanguage(List<String> names, String key) {
        if (PrefsUtil.get(key, 0).intValue() != 0) {
            return 0;
        }
        Locale locale = Locale.getDefault();
        String[] languages = {locale.getDisplayLanguage().toLowerCase(), locale.getDisplayLanguage(Locale.ENGLISH).toLowerCase(),
                locale.getISO3Language().toLowerCase()};
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i) == null ? "" : names.get(i).toLowerCase();
            for (String language : languages) {
                if (!language.isEmpty() && name.contains(language)) {
                    return i;
                }
            }
        }
        return 0;
    }
}
