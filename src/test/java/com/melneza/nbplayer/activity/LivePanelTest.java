/*
 * Exercises the live screen's channel panel from a fresh login. A long press adds or removes a
 * favourite, which then appears in the panel and in the LiveActivity opened by Home's favourite
 * icon. A long press on a category sets a kids-lock password that the category's channels then
 * require. The tests also cover the guide's now and next programmes, which depend on the UTC hour,
 * and letter search in a dialog. Channels are named by stream id: 101 and 102 are in News, 103 in
 * Sports.
 */
package com.melneza.nbplayer.activity;

import static com.melneza.nbplayer.activity.LiveScreen.click;
import static com.melneza.nbplayer.activity.LiveScreen.enter;
import static com.melneza.nbplayer.activity.LiveScreen.longClick;
import static com.melneza.nbplayer.activity.LiveScreen.openLive;
import static com.melneza.nbplayer.activity.LiveScreen.openPanel;
import static com.melneza.nbplayer.activity.LiveScreen.plays;
import static com.melneza.nbplayer.activity.LiveScreen.rows;
import static com.melneza.nbplayer.activity.LiveScreen.run;
import static com.melneza.nbplayer.activity.LiveScreen.text;
import static com.melneza.nbplayer.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.tv.view.PlayListViewDouble;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;

import ad.AppConfig;
import ad.EpgUtils;
import ad.LiveTvUtils;
import app.norroto.NorroToBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live screen's channel panel, logged in to the Xtream stand-in: favourites, the kids lock, the guide, search. */
@RunWith(RobolectricTestRunner.class)
public class LivePanelTest extends FreshAppTest {

    /** The kids lock passed in one test stays passed only in its process. */
    @After
    public void lockAgain() {
        // This runs after each test, in addition to the reset in freshStart.
        AppConfig.isKidsLockUnlocked = false;
    }

    @Test
    public void longPressTogglesAFavouriteShownInFavouritesAndFromHome() throws Exception {
        IndexActivity index = AppDriver.login("fav");
        LiveActivity live = openLive(index, "101");
        PlayListViewDouble panel = openPanel(live);
        click(panel.categoryList, 1);
        // A long press on the first Sports channel, Demo Sport, adds it; the toast text confirms
        // the addition.
        longClick(panel.channelList, 0);
        toast(live.getString(R.string.add_favorite_success));
        panel.favoriteItem.performClick();
        run(300);
        assertEquals(Arrays.asList("Demo Sport"), rows(panel.channelList));

        index.findViewById(R.id.index_iv_favorite).performClick();
        // Home's favourite icon opens a new LiveActivity, and the test waits until its panel is
        // visible with an adapter before reading rows.
        LiveActivity favourites = AppDriver.next(LiveActivity.class);
        PlayListViewDouble list = favourites.playView.playListView;
        until(() -> list.getVisibility() == View.VISIBLE && list.channelList.getAdapter() != null);
        assertEquals(Arrays.asList("Demo Sport"), rows(list.channelList));
        assertEquals(1, LiveTvUtils.getFavoriteChannels().size());
        list.favoriteItem.performClick();
        // A second long press removes the only favourite, so the empty tip shows and LiveTvUtils
        // reports no favourites.
        longClick(list.channelList, 0);
        toast(live.getString(R.string.remove_favorite_success));
        assertEquals(View.VISIBLE, list.favoriteEmptyTip.getVisibility());
        assertTrue(LiveTvUtils.getFavoriteChannels().isEmpty());
    }

    @Test
    public void lockedCategoryAsksTheKidsLockPasswordForTheChosenChannel() throws Exception {
        LiveActivity live = openLive(AppDriver.login("kids"), "101");
        PlayListViewDouble panel = openPanel(live);
        click(panel.categoryList, 1);
        click(panel.channelList, 0);
        until(() -> plays(live, "103"));
        // A long press on News opens the password setup, and entering 123456 closes it.
        longClick(panel.categoryList, 0);
        run(300);
        Dialog setPassword = AppDriver.shownDialog();
        enter(setPassword, "123456");
        assertFalse(setPassword.isShowing());

        click(panel.categoryList, 0);
        click(panel.channelList, 0);
        // Choosing a News channel prompts for the password in a different dialog from the setup
        // one.
        until(() -> AppDriver.shownDialog() != setPassword && AppDriver.shownDialog().isShowing());
        Dialog password = AppDriver.shownDialog();
        // Back closes the prompt, and choosing the second News channel shows the same dialog
        // object again.
        password.onBackPressed();
        click(panel.channelList, 1);
        until(password::isShowing);
        // A wrong password keeps the prompt open and 103 still plays; the right one closes it and
        // plays 102.
        enter(password, "654321");
        assertTrue(password.isShowing());
        assertTrue(plays(live, "103"));
        enter(password, "123456");
        assertFalse(password.isShowing());
        until(() -> plays(live, "102"));
    }

    @Test
    public void guideShowsNowAndNextAndTheChannelsProgrammes() throws Exception {
        IndexActivity index = AppDriver.login("epg");
        // Waits until the guide data for news.demo has a current programme before opening Live.
        until(() -> !EpgUtils.getCurrentProgramTitle("news.demo").isEmpty());
        LiveActivity live = openLive(index, "101");
        // Before 12:00 UTC the current programme is Morning Report with Evening Report next; after
        // that, Evening Report is current and next shows the GettingInformation text.
        boolean morning = LocalTime.now(ZoneOffset.UTC).getHour() < 12;
        NorroToBase bar = live.playView.informationBar;
        until(() -> text(bar.nowText).equals(morning ? "Morning Report" : "Evening Report"));
        assertEquals("Next: " + (morning ? "Evening Report" : live.getString(R.string.GettingInformation)), text(bar.nextText));

        PlayListViewDouble panel = openPanel(live);
        assertEquals(View.VISIBLE, live.playView.functionView.getVisibility());
        click(panel.channelList, 0);
        // The panel's epgView is set only after the EPG button is pressed, so the test waits for
        // it.
        live.playView.epgButton.performClick();
        until(() -> panel.epgView != null);
        List<String> programmes = rows(panel.epgView.findViewById(R.id.epg_lv_programs));
        // Only the endings of the two rows are checked, not any text before the titles.
        assertEquals(2, programmes.size());
        assertTrue(programmes.get(0).endsWith("Morning Report"));
        assertTrue(programmes.get(1).endsWith("Evening Report"));
    }

    @Test
    public void searchFindsChannelsByNameAndPlaysTheChosenOne() throws Exception {
        LiveActivity live = openLive(AppDriver.login("search"), "101");
        PlayListViewDouble panel = openPanel(live);
        panel.historyItem.performClick();
        Dialog search = AppDriver.shownDialog();
        for (String letter : new String[]{"S", "P"}) {
            // find returns the first text view whose text contains the letter, so "S" then "P"
            // narrows the channels to Demo Sport.
            find(search.findViewById(R.id.search_include_letter_key), letter).performClick();
        }
        ListView found = search.findViewById(R.id.search_lv_channel);
        assertEquals(Arrays.asList("Demo Sport"), rows(found));
        assertEquals("1", text(search.findViewById(R.id.search_tv_total)));
        click(found, 0);
        // Choosing the result closes the search, plays 103, and switches the panel to that
        // channel's category.
        assertFalse(search.isShowing());
        until(() -> plays(live, "103"));
        assertEquals(Arrays.asList("Demo Sport"), rows(panel.channelList));
    }
}
