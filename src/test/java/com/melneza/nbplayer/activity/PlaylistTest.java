/*
 * Adds M3U playlists through LoadPlayListActivity, once by URL from the local server and once from
 * a temp file. After each add, the test checks that the live screen and the database hold the
 * channels. The add helper fills and sends the form. The listed helper waits on the live screen
 * that the add opens, then looks for a channel name. A missing playlist URL must end in the
 * loading_error toast.
 */
package com.melneza.nbplayer.activity;

import static com.melneza.nbplayer.AppDriver.await;
import static com.melneza.nbplayer.AppDriver.launch;
import static com.melneza.nbplayer.AppDriver.next;
import static com.melneza.nbplayer.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.dao.MyDB;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.UserDataManager;

/** An M3U playlist added by URL or from a file becomes the channels that the live screen lists. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest extends FreshAppTest {

    /** The live screen that the app opened, its channel list opened with OK: whether it lists the channel. */
    private static boolean listed(String channel) throws Exception {
        // Takes the live screen the add opened and idles the main looper for one second. It waits
        // until hasSource is set, then calls onKeyUp with OK directly to open the channel list. It
        // idles again before searching the whole window for a view showing the name.
        LiveActivity live = next(LiveActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> live.hasSource);
        live.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return find(live.getWindow().getDecorView(), channel) != null;
    }

    /**
     * One text field takes either the URL or the file path; the radio button chosen before typing
     * says which. The form is returned so a refusal toast can be checked on it.
     */
    private static LoadPlayListActivity add(String anyName, boolean file, String source) throws Exception {
        launch().findViewById(R.id.play_list_button).performClick();
        LoadPlayListActivity form = next(LoadPlayListActivity.class);
        form.findViewById(file ? R.id.loadFile_rb_file : R.id.loadFile_rb_m3u).performClick();
        type(form, R.id.loadFile_et_anyName, anyName);
        type(form, R.id.loadFile_et_Url, source);
        form.findViewById(R.id.loadPlaylist_ll_addUser).performClick();
        return form;
    }

    @Test
    public void playlistByUrlAndFromFileListsItsChannels() throws Exception {
        String m3u = AppDriver.xtreamUrl() + "/get.php?username=" + AppDriver.USER + "&password=" + AppDriver.PASSWORD + "&type=m3u_plus";
        add("Playlist url", false, m3u);
        assertTrue(listed("Demo World"));
        // An account added from a playlist URL is stored with type 1.
        assertEquals(1, UserDataManager.findUserByAnyName("Playlist url").getType());

        // The file holds two entries. The first has tvg attributes and group-title "Local". The
        // second has only "-1," and a name after the comma.
        File file = File.createTempFile("playlist", ".m3u");
        Files.write(file.toPath(), ("#EXTM3U\n#EXTINF:-1 tvg-name=\"File One\" tvg-logo=\"\" group-title=\"Local\",File One\n"
                + AppDriver.xtreamUrl() + "/live/demo/demo-pass/1.ts\n#EXTINF:-1,Plain Two\n"
                + AppDriver.xtreamUrl() + "/live/demo/demo-pass/2.ts\n").getBytes("UTF-8"));
        add("Playlist file", true, file.getPath());
        assertTrue(listed("File One"));
        // an entry with only a name after the comma keeps that name, in the group before it
        assertTrue(MyDB.getInstance(RuntimeEnvironment.getApplication()).getLiveDataDao().getAll("Playlist file").stream()
                .anyMatch(channel -> channel.getChannel().equals("Plain Two") && channel.getCategory().equals("Local")));

        // A path the server does not serve, so loading must fail.
        LoadPlayListActivity bad = add("Playlist bad", false, AppDriver.xtreamUrl() + "/missing.m3u");
        toast(bad.getString(R.string.loading_error));
    }
}
