/*
 * Robolectric tests that log in through AppDriver and wait for the native ad manager to finish
 * setup. They then drive the home screen and the movie player by clicks, checking which screen
 * opens, which ad dialogs show and the cooldowns NativeAdManager reports.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.activity.ConnectActivity;
import com.melneza.nbplayer.activity.FreshAppTest;
import com.melneza.nbplayer.activity.IndexActivity;
import com.melneza.nbplayer.activity.VodActivity;
import com.melneza.nbplayer.activity.VodInfoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ads on the ads stand-in, after consent and initialisation from the home screen, with the remote-config defaults. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends FreshAppTest {
    /**
     * Milliseconds in an hour, held as a double so that fractional bounds such as 2.9 hours can be
     * compared directly.
     */
    private static final double HOUR = 3_600_000;

    private static NativeAdManager ads() {
        return NativeAdManager.Companion.getInstance();
    }

    private static IndexActivity home(String anyName) throws Exception {
        IndexActivity home = AppDriver.login(anyName);
        // Setup counts as done once the manager is initialised and the rewarded unit id has been
        // filled in.
        AppDriver.await(() -> ads().isInitialized() && !AppConfig.rewardedAdUnitId.isEmpty());
        assertEquals("ca-app-pub-0000000000000000/0000000007", AppConfig.rewardedAdUnitId);
        return home;
    }

    /** The class of the screen the app asked to open last. */
    private static String opened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Waits for a start request and then takes it off the queue, so the next call sees only
        // newer requests.
        AppDriver.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void watchAdGateLetsActionOnAndStaysOpenForRewardCooldown() throws Exception {
        IndexActivity home = home("gate");
        Application app = RuntimeEnvironment.getApplication();
        home.findViewById(R.id.index_fl_remote).performClick();
        // Cancelled: the remote does not open
        AppDriver.shownDialog().findViewById(R.id.choose_btn_negative).performClick();
        // Runs the looper so that any start the cancel could trigger is queued before the check.
        AppDriver.shownDialog();
        assertEquals(null, shadowOf(app).peekNextStartedActivity());

        home.findViewById(R.id.index_fl_remote).performClick();
        Dialog gate = AppDriver.shownDialog();
        assertEquals(home.getString(R.string.watch_ad_to_continue_tips), ((TextView) gate.findViewById(R.id.choose_tv_message)).getText().toString());
        gate.findViewById(R.id.choose_btn_positive).performClick();
        assertEquals(ConnectActivity.class.getName(), opened());
        // The rewarded ad is watched: the gate stays open for ClickRewardInterval (1 h) from then
        AppDriver.await(() -> ads().getRewardedAdRemainingTime(0) > 0);
        // The remaining time must be positive and at most one hour.
        assertTrue(ads().getRewardedAdRemainingTime(0) <= HOUR);

        // Inside the cooldown a tap opens the remote at once: no new dialog appears, and the
        // latest one is still the gate.
        home.findViewById(R.id.index_fl_remote).performClick();
        assertEquals(ConnectActivity.class.getName(), opened());
        assertSame(gate, AppDriver.shownDialog());
    }

    @Test
    public void moviePlayerShowsPauseAdAndFloatAdWithTheirCooldowns() throws Exception {
        IndexActivity home = home("player-ads");
        home.findViewById(R.id.index_fl_movies).performClick();
        VodActivity movies = AppDriver.next(VodActivity.class);
        GridView grid = movies.findViewById(R.id.vod_grid);
        // The catalogue fills the grid asynchronously, so the first movie can be clicked only once
        // the grid has items.
        AppDriver.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        shadowOf(grid).performItemClick(0);
        VodInfoActivity player = AppDriver.next(VodInfoActivity.class);
        // The player screen is ready once its media player reports playing.
        AppDriver.await(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying());
        player.findViewById(R.id.vodInfo_player).performClick();

        // Paused in fullscreen: the pause ad shows the video banner; opening it starts its cooldown
        player.playerBinding.playPauseButton.performClick();
        AppDriver.await(() -> player.fullscreenAdDialog != null && player.fullscreenAdDialog.isShowing());
        ViewGroup pauseAd = (ViewGroup) player.fullscreenAdDialog.mBinding.getRoot();
        // The pause ad's root holds the native ad view as its first child, filled with the banner
        // ad.
        assertTrue(pauseAd.getChildAt(0) instanceof NativeAdView);
        assertNotNull(ads().getBannerAd());
        // Opening the ad through its call-to-action button closes the pause dialog.
        pauseAd.findViewById(R.id.bannerAd_btn_callToAction).performClick();
        AppDriver.shownDialog();
        assertFalse(player.fullscreenAdDialog.isShowing());

        // Two seconds after the controls show, the icon ad loads and shows as the float ad's small banner
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.await(() -> player.floatWindow != null && player.floatWindow.isShowing());
        assertNotNull(ads().getIconAd());
        // getIconAdRemainingTime(1) is 0 before the ad is opened.
        assertEquals(0, ads().getIconAdRemainingTime(1));
        player.getWindow().getDecorView().findViewById(R.id.bannerAd_btn_callToAction).performClick();
        AppDriver.shownDialog();
        // Opening the float ad dismisses it and clears the player's floatWindow field.
        assertEquals(null, player.floatWindow);
        // Opened: the next icon ad waits out AndroidCloseNativeInterval (3 h)
        long wait = ads().getIconAdRemainingTime(1);
        // Some time passes between the click and this read, so the wait is checked against a
        // window from 2.9 up to 3 hours.
        assertTrue(String.valueOf(wait), wait > 2.9 * HOUR && wait <= 3 * HOUR);

        // Within the video ad's click cooldown a pause shows no pause ad
        player.playerBinding.playPauseButton.performClick();
        // The first tap resumed playback and this one pauses it again, which outside the cooldown
        // would show the pause ad.
        player.playerBinding.playPauseButton.performClick();
        AppDriver.shownDialog();
        assertFalse(player.fullscreenAdDialog.isShowing());
    }
}
