/*
 * Logs in as the account "Home" and waits for the start-up sync to fill the database, then checks,
 * in order, the Back warning, the screen each home tile or icon starts, and the notice and theme
 * dialogs. Later steps reuse the same home screen, so the first Back must leave it open for the
 * tile clicks that follow. The notice dialog that opened by itself is looked up only after every
 * tile has been clicked.
 */
package com.melneza.nbplayer.activity;

import static com.melneza.nbplayer.AppDriver.await;
import static com.melneza.nbplayer.AppDriver.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.dao.MyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.dialog.ThemeSwitchDialog;
import app.dialog.WebDialog;

/** The home screen: the start-up sync, each tile and icon, and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends FreshAppTest {

    @Test
    public void syncFillsTheDatabaseAndEachTileOpensItsScreen() throws Exception {
        IndexActivity home = AppDriver.login("Home");
        MyDB db = MyDB.getInstance(home);
        // await polls until the database holds three live rows for "Home", three from getVodPage
        // called with 1 as its second argument, and two called with 2.
        await(() -> db.getLiveDataDao().getAll("Home").size() == 3
                && db.getVodDao().getVodPage("Home", 1, 100, 0).size() == 3
                && db.getVodDao().getVodPage("Home", 2, 100, 0).size() == 2);

        // Back warns first; a second one within 2 s ends the process (not done here: it would end the test's JVM)
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The toast is posted through the main looper, so it is idled before the latest toast text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        // A single Back must only warn: had it finished the screen, the tile clicks below would
        // act on a dead activity.
        assertFalse(home.isFinishing());

        // tiles and screens are parallel arrays: the click on tiles[i] must start screens[i], so
        // both must keep the same length and order.
        int[] tiles = {R.id.index_fl_live, R.id.index_fl_movies, R.id.index_fl_series, R.id.index_fl_playback,
                R.id.index_fl_local, R.id.index_iv_favorite, R.id.index_iv_history, R.id.index_iv_search, R.id.index_iv_user};
        @SuppressWarnings("unchecked")
        Class<? extends Activity>[] screens = new Class[]{LiveActivity.class, VodActivity.class, VodActivity.class, PlaybackActivity.class,
                FileExplorerActivity.class, LiveActivity.class, HistoryAndFavoriteActivity.class, SearchActivity.class,
                PersonActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent intent = AppDriver.next(screens[i]).getIntent();
            // Series and favourites reuse VodActivity and LiveActivity, so only these intent
            // extras tell them apart from the Movies and Live tiles.
            if (tiles[i] == R.id.index_fl_series) {
                // The default 0 makes a missing extra fail, since series must send vodTypeId 2.
                assertEquals(2, intent.getIntExtra("vodTypeId", 0));
            } else if (tiles[i] == R.id.index_iv_favorite) {
                assertTrue(intent.getBooleanExtra("showFavorite", false));
            }
        }

        // the notice opened by itself on the first start; the icon opens it again, and the theme icon its dialog
        Dialog notice = shownDialog();
        assertTrue(notice instanceof WebDialog);
        notice.dismiss();
        home.findViewById(R.id.index_iv_notice).performClick();
        assertTrue(shownDialog() instanceof WebDialog && shownDialog().isShowing());
        shownDialog().dismiss();
        home.findViewById(R.id.index_iv_theme).performClick();
        assertTrue(shownDialog() instanceof ThemeSwitchDialog && shownDialog().isShowing());
        shownDialog().dismiss();

    }
}
