package app.url;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.AccountBean;

/**
 * Turns a channel's stored URL into its stream URL, without network access: an M3U entry (or a
 * typed URL) is a full URL already, an Xtream channel stores its bare stream id.
 */
public final class UrlResolver {

    /** A full URL unchanged; a bare stream id as the current account's live stream URL. */
    public String resolve(String url) {
        String trimmed = url.trim();
        if (trimmed.contains("://")) {
            return trimmed;
        }
        AccountBean account = MyApp.currentAccount;
        return account.Url + "/live/" + account.username + "/" + account.password + "/" + trimmed + ".ts";
    }
}
