package com.melneza.nbplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import ad.VodRepository;
import prefs.PrefsUtil;

/** The player of pushed movies and episodes, and catch-up TV through it. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerTest extends FreshAppTest {

    @Before
    public void framesTakeNoTime() {
        // Frames take no time, so the players' clock (32 ms of stream) moves only when the test moves it.
        ShadowChoreographer.setFrameDelay(Duration.ofNanos(1));
    }

    private static PlayerActivity playing(ActivityController<PlayerActivity> controller) throws Exception {
        PlayerActivity player = controller.get();
        AppDriver.await(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying() && player.totalTime > 0);
        return player;
    }

    /** Moves the clock on by the milliseconds, running what falls due (frames, delayed messages). */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags the seek bar's thumb to the fraction of its width, as a finger does. */
    private static void drag(SeekBar bar, float fraction) {
        int x = bar.getPaddingLeft() + (int) ((bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void playPauseSeekSettingsEpisodesAndResume() throws Exception {
        IndexActivity index = AppDriver.login("player");
        VodSteps.back(VodSteps.open(index, true, "Fog Lane"));
        // The episode arrives as a push (as a TV gets it from the phone); not casting, it opens here.
        AppUtils.sendPushNotification("pushVideo", VodRepository.getPlayUrl(), VodRepository.getTitle(), "", "", 0);
        PlayerActivity player = playing(AppDriver.nextController(PlayerActivity.class));
        assertTrue(player.pushUrl.endsWith("/series/demo/demo-pass/3011.mp4"));
        assertEquals(32, player.totalTime);

        player.binding.playPauseButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        player.binding.playPauseButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        player.binding.playPauseButton.performClick();
        SeekBar bar = player.binding.seekBar;
        AppDriver.await(() -> bar.getMax() == 1000);
        idle(1);
        drag(bar, 0.5f);
        idle(200);
        assertEquals(16, player.mediaPlayer.getTime());
        AppDriver.await(() -> player.nowTime == 16);

        // Zoom and decoder are stored under the movie-and-series keys, not the local-file ones; a new
        // decoder reopens the item where it was.
        player.binding.settingsButton.performClick();
        idle(1);
        player.binding.settingsPanel.zoomSpinner.setSelection(3);
        idle(1);
        assertEquals(3, (int) PrefsUtil.get("Vms5RVgxcFBUMDA", 0));
        player.binding.settingsPanel.codecSpinner.setSelection(1);
        idle(1);
        assertEquals(1, (int) PrefsUtil.get("Vms5RVgwUkZRMDlFUlE", 0));
        assertEquals(-1, (int) PrefsUtil.get("VEU5RFFVeGZXazlQVFE", -1));
        assertEquals(-1, (int) PrefsUtil.get("VEU5RFFVeGZSRVZEVDBSRg", -1));
        assertTrue(player.isFinishing());
        ActivityController<PlayerActivity> reopened = AppDriver.nextController(PlayerActivity.class);
        PlayerActivity again = playing(reopened);
        assertEquals(16, again.mediaPlayer.getTime());

        // Leaving saves the position, from which the details page resumes the episode.
        AppDriver.await(() -> again.nowTime == 16);
        reopened.pause();
        AppDriver.await(() -> VodRepository.getLastPosition() == 16);
        ActivityController<VodInfoActivity> second = VodSteps.open(index, true, "Fog Lane");
        assertEquals(16, second.get().resumePosition);
        VodSteps.back(second);

        again.binding.nextEpisodeButton.performClick();
        PlayerActivity next = playing(AppDriver.nextController(PlayerActivity.class));
        assertTrue(next.pushUrl.endsWith("/3012.mp4"));
        assertTrue(again.isFinishing());
        next.binding.previousEpisodeButton.performClick();
        PlayerActivity previous = playing(AppDriver.nextController(PlayerActivity.class));
        assertTrue(previous.pushUrl.endsWith("/3011.mp4"));
    }

    @Test
    public void catchUpListsArchivedChannelsAndPlaysAProgramme() throws Exception {
        IndexActivity index = AppDriver.login("catchup");
        index.findViewById(R.id.index_fl_playback).performClick();
        PlaybackActivity playback = AppDriver.next(PlaybackActivity.class);
        ListView channels = playback.findViewById(R.id.playback_channel_list);
        AppDriver.await(() -> channels.getAdapter() != null);
        assertEquals(1, channels.getAdapter().getCount());
        assertEquals("Demo News", channels.getAdapter().getItem(0));

        channels.performItemClick(null, 0, 0);
        ListView days = playback.findViewById(R.id.playback_date_list);
        AppDriver.await(() -> days.getAdapter() != null && days.getAdapter().getCount() > 0);
        // Newest day first: today's first programme (UTC) is on the last day listed.
        int oldest = days.getAdapter().getCount() - 1;
        days.performItemClick(null, oldest, oldest);
        ListView programmes = playback.findViewById(R.id.playback_epg_list);
        assertTrue(programmes.getAdapter().getItem(0).toString().endsWith("  Morning Report"));
        programmes.performItemClick(null, 0, 0);
        PlayerActivity player = playing(AppDriver.nextController(PlayerActivity.class));
        assertTrue(player.pushUrl.matches(".*/timeshift/demo/demo-pass/720/\\d{4}-\\d\\d-\\d\\d:00-00/101\\.ts"));
        assertEquals("Morning Report", player.pushName);
    }
}
