package ad;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.XcEpgBean;
import com.melneza.nbplayer.dao.MyDB;

/**
 * Programme titles of a channel's guide for the current account. Called off the main thread.
 */
public final class EpgUtils {

    /**
     * The title of the programme on air now, or "" when the guide has none.
     */
    public static String getCurrentProgramTitle(String epgChannelId) {
        long now = System.currentTimeMillis() / 1000;
        return titleOf(MyDB.getInstance(MyApp.getInstance()).getXcEpgDao().getCurrent(MyApp.currentAccount.anyName, epgChannelId, now));
    }

    /**
     * The title of the programme that starts next, or "" when the guide has none.
     */
    public static String getNextProgramTitle(String epgChannelId) {
        long now = System.currentTimeMillis() / 1000;
        return titleOf(MyDB.getInstance(MyApp.getInstance()).getXcEpgDao().getNext(MyApp.currentAccount.anyName, epgChannelId, now));
    }

    private static String titleOf(XcEpgBean programme) {
        return programme == null || programme.getTitle() == null ? "" : programme.getTitle();
    }
}
