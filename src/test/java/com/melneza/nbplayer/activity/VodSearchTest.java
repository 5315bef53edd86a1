/*
 * Drives three ways of finding titles through the running app, each test starting from a fresh
 * login: typing on the search screen's letter keyboard, the history-and-favourites shelf, and
 * voice search. Results arrive asynchronously, so each check waits through AppDriver.await or
 * moves the main looper's clock rather than reading views right after a click. press types keys
 * and lets the search's delay pass, names flattens a grid into a comma-joined string for
 * comparison, and speak drives the voice button through a faked recogniser. Screens and dialogs
 * are reached through AppDriver.next and VodSteps, so each step depends on the screen opened by
 * the one before.
 */
package com.melneza.nbplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Collections;

/** Finding titles: the search screen's keyboards, voice search, and the history and favourites. */
@RunWith(RobolectricTestRunner.class)
public class VodSearchTest extends FreshAppTest {

    /** Presses the on-screen key with the text, then lets the search's one-second wait pass. */
    private static void press(SearchActivity search, String... keys) {
        // All keys are clicked before the clock moves, so a call with several keys yields one
        // search for the whole string, such as "OU" and not "O" and then "OU".
        for (String key : keys) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the key, ignoring case, so
            // this can return more than the wanted key.
            search.binding.letterKeyboard.getRoot().findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                // The exact-text check keeps only the key whose label is the whole string, so
                // pressing "O" never also clicks a longer key that merely contains an O.
                if (((Button) view).getText().toString().equals(key)) {
                    view.performClick();
                }
            }
        }
        // One idle after all keys lets the delayed search fire once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /**
     * Returns the grid's item names in adapter order, joined with ", ". The grid must already have
     * an adapter, and every item must be an ImageAndText.
     */
    private static String names(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The separator goes before every item but the first, so three items read "A, B, C"
            // with no trailing comma.
            names.append(i == 0 ? "" : ", ").append(((com.melneza.nbplayer.bean.ImageAndText) grid.getAdapter().getItem(i)).getName());
        }
        return names.toString();
    }

    @Test
    public void lettersFindMoviesAndSeries() throws Exception {
        IndexActivity index = AppDriver.login("search");
        index.findViewById(R.id.index_iv_search).performClick();
        SearchActivity search = AppDriver.next(SearchActivity.class);
        // Typing waits until the screen has finished loading, so the keys are not pressed while it
        // is still busy.
        AppDriver.await(() -> search.binding.loadingView.getVisibility() != View.VISIBLE);
        // Before anything is typed, the grid has no adapter at all, not even an empty one.
        assertNull(search.binding.resultGrid.getAdapter());
        press(search, "O", "U");
        AppDriver.await(() -> "Total:2".equals(search.binding.totalText.getText().toString()));
        assertEquals("OU", search.binding.searchEdit.getText().toString());
        // Both sides are turned into sets because the result order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("Quiet Harbour", "Small Hours")),
                new HashSet<>(Arrays.asList(names(search.binding.resultGrid).split(", "))));

        // Nothing matches: the grid empties and a message says so, with no dialog.
        press(search, "Z");
        // Pressing Z makes the text "OUZ", which matches no title.
        AppDriver.await(() -> "Total:0".equals(search.binding.totalText.getText().toString()));
        assertEquals(0, search.binding.resultGrid.getAdapter().getCount());
        assertEquals(search.getString(R.string.no_film_list), ShadowToast.getTextOfLatestToast());
        assertNull(VodSteps.shown(R.id.choose_btn_positive));

        // The delete key drops the Z, so the text is "OU" again, and after the one-second wait the
        // same two titles return.
        search.findViewById(R.id.search_btn_key_del).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AppDriver.await(() -> search.binding.resultGrid.getAdapter().getCount() == 2);
        // With exactly two results in no fixed order, Quiet Harbour is at 0 if the joined names
        // start with it, and otherwise it must be at 1.
        int harbour = names(search.binding.resultGrid).startsWith("Quiet Harbour") ? 0 : 1;
        search.binding.resultGrid.performItemClick(null, harbour, harbour);
        VodInfoActivity info = AppDriver.next(VodInfoActivity.class);
        AppDriver.await(() -> "Quiet Harbour".equals(info.infoBinding.nameText.getText().toString()));
    }

    /**
     * Visits in order: The Long Road, Quiet Harbour, Fog Lane (marked), then The Long Road again
     * (marked). History, newest first, is therefore The Long Road, Fog Lane, Quiet Harbour, and
     * favourites are The Long Road, Fog Lane.
     */
    @Test
    public void historyAndFavouritesNewestFirstAndCleared() throws Exception {
        IndexActivity index = AppDriver.login("history");
        VodSteps.back(VodSteps.open(index, false, "The Long Road"));
        VodSteps.back(VodSteps.open(index, false, "Quiet Harbour"));
        ActivityController<VodInfoActivity> series = VodSteps.open(index, true, "Fog Lane");
        series.get().infoBinding.favoriteButton.performClick();
        VodSteps.back(series);
        // Watched again and marked, the movie comes first on both shelves
        ActivityController<VodInfoActivity> movie = VodSteps.open(index, false, "The Long Road");
        movie.get().infoBinding.favoriteButton.performClick();
        VodSteps.back(movie);

        index.findViewById(R.id.index_iv_history).performClick();
        HistoryAndFavoriteActivity shelf = AppDriver.next(HistoryAndFavoriteActivity.class);
        GridView grid = shelf.findViewById(R.id.hf_grid_list);
        // The history tab is the one shown first, which is why three items are expected before any
        // tab is chosen.
        AppDriver.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals("The Long Road, Fog Lane, Quiet Harbour", names(grid));
        shelf.findViewById(R.id.hf_btn_favorite).performClick();
        AppDriver.await(() -> grid.getAdapter().getCount() == 2);
        assertEquals("The Long Road, Fog Lane", names(grid));

        // Clearing the favourites leaves the history.
        shelf.findViewById(R.id.hf_btn_clear).performClick();
        VodSteps.confirm();
        AppDriver.await(() -> grid.getAdapter().getCount() == 0);
        shelf.findViewById(R.id.hf_btn_history).performClick();
        // History still holds all three titles, which shows that clearing the favourites left it
        // alone.
        AppDriver.await(() -> grid.getAdapter().getCount() == 3);
        shelf.findViewById(R.id.hf_btn_clear).performClick();
        VodSteps.confirm();
        AppDriver.await(() -> grid.getAdapter().getCount() == 0);
        assertEquals("Total:0", ((TextView) shelf.findViewById(R.id.hf_tv_total)).getText().toString());
    }

    /** Speaks the phrase to the home screen's voice button, as the system recogniser hands it back. */
    private static VoiceActivity speak(IndexActivity index, String phrase) throws Exception {
        // Registering an activity for ACTION_RECOGNIZE_SPEECH lets the package manager resolve the
        // voice intent. Without it, the voice button would find no recogniser to start.
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "speech.recogniser";
        recogniser.activityInfo.name = "speech.recogniser.Listen";
        recogniser.activityInfo.applicationInfo = new ApplicationInfo();
        recogniser.activityInfo.applicationInfo.packageName = "speech.recogniser";
        shadowOf(index.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
        ShadowActivity home = shadowOf(index);
        // Drains the start-for-result records left by screens opened earlier, so the record read
        // below is the recogniser's.
        while (home.getNextStartedActivityForResult() != null) {
            // Screens opened before; the recogniser is the one asked for a result.
        }
        index.findViewById(R.id.index_iv_voice).performClick();
        // Voice search may first ask to watch an ad.
        AppDriver.await(() -> {
            // The ad prompt is accepted inside the polling loop because it can appear at any point
            // before the recogniser starts.
            if (index.tipsDialog != null && index.tipsDialog.isShowing()) {
                index.tipsDialog.findViewById(R.id.choose_btn_positive).performClick();
            }
            // Peek leaves the record queued, so the get below still returns it.
            return home.peekNextStartedActivityForResult() != null;
        });
        ShadowActivity.IntentForResult request = home.getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        // The result carries a single recognised phrase, as a recogniser returning one match
        // would.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(phrase)));
        // Delivers the result to the home screen as if the recogniser had finished, which then
        // opens the voice results screen.
        home.receiveResult(request.intent, Activity.RESULT_OK, result);
        VoiceActivity voice = AppDriver.next(VoiceActivity.class);
        // The searches post their rows in turn, the titles' last: once that row is shown or hidden, all are.
        AppDriver.await(() -> voice.binding.vodList.getAdapter() != null || voice.binding.vodList.getVisibility() == View.GONE);
        return voice;
    }

    @Test
    public void voiceListsMatchingChannelsAndTitles() throws Exception {
        IndexActivity index = AppDriver.login("voice");
        // The series' one category is kids-locked, so the title found asks for the password before it opens.
        index.findViewById(R.id.index_fl_series).performClick();
        ListView categories = AppDriver.next(VodActivity.class).binding.categoryList;
        AppDriver.await(() -> categories.getAdapter() != null);
        // Long-pressing category position 1 opens a password input, and the answer of 123456 puts
        // that category under the kids lock.
        categories.getOnItemLongClickListener().onItemLongClick(categories, null, 1, 1);
        Dialog set = VodSteps.answer("123456");
        AppDriver.await(() -> !set.isShowing());
        // "ne" occurs in "Demo News", ignoring case, and in "Fog Lane", but in none of the other
        // titles used here, hence one channel and one title.
        VoiceActivity voice = speak(index, "ne");
        assertEquals(View.VISIBLE, voice.binding.liveList.getVisibility());
        assertEquals(1, voice.liveChannels.size());
        assertEquals("Demo News", voice.liveChannels.get(0).getLiveName());
        assertEquals(View.VISIBLE, voice.binding.vodList.getVisibility());
        assertEquals(1, voice.vodItems.size());
        VodSteps.tap(voice.binding.vodList, 0);
        // Opening the locked series asks for the same password that was set above.
        VodSteps.answer("123456");
        VodInfoActivity info = AppDriver.next(VodInfoActivity.class);
        AppDriver.await(() -> "Fog Lane".equals(info.infoBinding.nameText.getText().toString()));
        // The voice screen is still alive under the details page, so its channel row can be tapped
        // to open live TV.
        VodSteps.tap(voice.binding.liveList, 0);
        assertNotNull(AppDriver.next(LiveActivity.class));

        // "weather" matches nothing, so all three result rows are hidden rather than shown empty.
        VoiceActivity nothing = speak(index, "weather");
        assertEquals(View.GONE, nothing.binding.liveList.getVisibility());
        assertEquals(View.GONE, nothing.binding.vodList.getVisibility());
        assertEquals(View.GONE, nothing.binding.youtubeList.getVisibility());
    }
}
