/*
 * Opens live TV from a login through the LiveScreen helpers, which identify channels by stream id
 * (101, 102 and 103). The tests cover the channel panel and the information bar, switching the
 * decoder so that the screen is rebuilt with the system player, and zapping by D-pad, by number
 * and by Back. They also cover the retry timing of a stream that ends and logging in from an M3U
 * playlist URL. Each test starts from the process state reset by FreshAppTest.
 */
package com.melneza.nbplayer.activity;

import static com.melneza.nbplayer.activity.LiveScreen.click;
import static com.melneza.nbplayer.activity.LiveScreen.key;
import static com.melneza.nbplayer.activity.LiveScreen.openLive;
import static com.melneza.nbplayer.activity.LiveScreen.openPanel;
import static com.melneza.nbplayer.activity.LiveScreen.plays;
import static com.melneza.nbplayer.activity.LiveScreen.rows;
import static com.melneza.nbplayer.activity.LiveScreen.run;
import static com.melneza.nbplayer.activity.LiveScreen.stream;
import static com.melneza.nbplayer.activity.LiveScreen.text;
import static com.melneza.nbplayer.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.tv.view.PlayListViewDouble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.norroto.NorroToBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Live TV from the app's start, logged in to the Xtream stand-in and once from its M3U playlist: the channel panel
 * and the two players, zapping, and a stream that ends.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest extends FreshAppTest {

    @Test
    public void panelListsCategoriesAndChannelsAndPlaysTheChosenOneInThePickedPlayer() throws Exception {
        // Records every created activity, so that the LiveActivity rebuilt after the decoder
        // change can be taken as the last entry; only onActivityCreated adds anything.
        List<Activity> created = new ArrayList<>();
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                created.add(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        LiveActivity live = openLive(AppDriver.login("panel"), "101");
        PlayListViewDouble panel = openPanel(live);
        // The Xtream data gives two categories, and the first category, shown by default, has two
        // channels.
        assertEquals(Arrays.asList("News", "Sports"), rows(panel.categoryList));
        assertEquals(Arrays.asList("Demo News", "Demo World"), rows(panel.channelList));
        // Picking the second category leaves the single channel Demo Sport, stream 103.
        click(panel.categoryList, 1);
        assertEquals(Arrays.asList("Demo Sport"), rows(panel.channelList));
        click(panel.channelList, 0);
        until(() -> plays(live, "103"));
        NorroToBase bar = live.playView.informationBar;
        // The bar texts are compared exactly, so the number prefix "3." and the spacing in the
        // type text must match.
        until(() -> "3.Demo Sport".equals(text(bar.nameText)));
        assertEquals("3", text(bar.idText));
        assertEquals("Sports   [1]", text(bar.typeText));
        assertNotNull(bar.logoView.getDrawable());

        // The options' decoder is the live-player setting: the screen comes back with the system player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        panel.infoItem.performClick();
        run(300);
        // Picking the second codec entry rebuilds the screen, so the test waits until the last
        // created activity is no longer the old one.
        click(AppDriver.shownDialog().findViewById(R.id.trackSelect_gv_codec), 1);
        until(() -> created.get(created.size() - 1) != live);
        LiveActivity again = (LiveActivity) created.get(created.size() - 1);
        until(() -> again.sysPlayer != null && again.sysPlayer.mediaPlayer != null && again.sysPlayer.mediaPlayer.isPlaying());
        // The rebuilt screen plays the same channel, 103, in the system player, and no VLC player
        // is created.
        assertEquals(stream("103"), again.sysPlayer.url);
        assertNull(again.vlcPlayer);
    }

    @Test
    public void zappingMovesWrapsTakesTypedNumbersAndIsRemembered() throws Exception {
        IndexActivity index = AppDriver.login("zap");
        LiveActivity live = openLive(index, "101");
        // Down steps 101 → 102 → 103 and then wraps back to 101; Up from 101 wraps to 103.
        for (String next : new String[]{"102", "103", "101"}) {
            key(live, KeyEvent.KEYCODE_DPAD_DOWN);
            until(() -> plays(live, next));
        }
        key(live, KeyEvent.KEYCODE_DPAD_UP);
        until(() -> plays(live, "103"));
        // The typed digit appears in numTextView at once, and then channel 2, stream 102, plays.
        key(live, KeyEvent.KEYCODE_2);
        assertEquals("2", text(live.playView.numTextView));
        until(() -> plays(live, "102"));

        // Back hides the info bar, then asks again, then leaves; Home's Live tile plays the last channel.
        for (int i = 0; i < 3; i++) {
            key(live, KeyEvent.KEYCODE_BACK);
        }
        // The screen is finishing only after the third Back.
        assertTrue(live.isFinishing());
        // Opening Live from Home again expects 102, the channel played last.
        openLive(index, "102");
    }

    @Test
    public void aStreamThatEndsIsReopenedAtOnceThenNoSoonerThan15SecondsLater() throws Exception {
        LiveActivity live = openLive(AppDriver.login("ends"), "101");
        // The first reopen sets lastRetryTime; the test then waits for the next reopen and
        // requires more than 14,000 ms of uptime between the two.
        until(() -> live.vlcPlayer.lastRetryTime > 0);
        long first = live.vlcPlayer.lastRetryTime;
        long since = SystemClock.uptimeMillis();
        until(() -> live.vlcPlayer.lastRetryTime > first);
        assertTrue(SystemClock.uptimeMillis() - since > 14_000);
    }

    @Test
    public void m3uPlaylistChannelsPlayFromThePanel() throws Exception {
        // backendData is called only for its side effect; its result is discarded.
        AppDriver.backendData();
        AppDriver.launch().findViewById(R.id.play_list_button).performClick();
        LoadPlayListActivity load = AppDriver.next(LoadPlayListActivity.class);
        ((RadioButton) load.findViewById(R.id.loadFile_rb_m3u)).setChecked(true);
        AppDriver.type(load, R.id.loadFile_et_anyName, "m3u");
        // The playlist URL is the Xtream base with the demo account and type=m3u_plus; adding the
        // user goes straight to LiveActivity, which plays 101.
        AppDriver.type(load, R.id.loadFile_et_Url, AppDriver.xtreamUrl() + "/get.php?username=demo&password=demo-pass&type=m3u_plus");
        load.findViewById(R.id.loadPlaylist_ll_addUser).performClick();
        LiveActivity live = AppDriver.next(LiveActivity.class);
        until(() -> plays(live, "101"));
        PlayListViewDouble panel = openPanel(live);
        // The M3U login must show the same two categories and the same Sports channel as the
        // Xtream login.
        assertEquals(Arrays.asList("News", "Sports"), rows(panel.categoryList));
        click(panel.categoryList, 1);
        click(panel.channelList, 0);
        until(() -> plays(live, "103"));
    }
}
