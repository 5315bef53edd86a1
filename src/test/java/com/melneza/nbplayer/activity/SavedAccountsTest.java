package com.melneza.nbplayer.activity;

import static com.melneza.nbplayer.AppDriver.await;
import static com.melneza.nbplayer.AppDriver.launch;
import static com.melneza.nbplayer.AppDriver.next;
import static com.melneza.nbplayer.AppDriver.shownDialog;
import static com.melneza.nbplayer.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.dao.MyDB;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.channel.ChannelManager;

/** The saved accounts: the grid, opening an account, and its edit, details and delete. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest extends FreshAppTest {

    /** The card of the account in the grid. */
    private static View card(UserListActivity list, String anyName) {
        shadowOf(Looper.getMainLooper()).idle();
        View name = find(list.findViewById(R.id.rv_users), anyName);
        assertNotNull(anyName, name);
        return (View) name.getParent();
    }

    /** Long-presses the card and picks the entry of the overlay. */
    private static void manage(UserListActivity list, String anyName, int entry) {
        card(list, anyName).performLongClick();
        find(list.getWindow().getDecorView(), list.getString(entry)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int channels(String anyName) {
        return MyDB.getInstance(RuntimeEnvironment.getApplication()).getLiveDataDao().getAll(anyName).size();
    }

    @Test
    public void gridOpensEditsShowsAndDeletesAccounts() throws Exception {
        launch().findViewById(R.id.play_list_button).performClick();
        LoadPlayListActivity playlist = next(LoadPlayListActivity.class);
        type(playlist, R.id.loadFile_et_anyName, "Saved m3u");
        type(playlist, R.id.loadFile_et_Url, AppDriver.xtreamUrl() + "/get.php?username=demo&password=demo-pass");
        playlist.findViewById(R.id.loadPlaylist_ll_addUser).performClick();
        next(LiveActivity.class);
        await(() -> channels("Saved m3u") == 3);
        IndexActivity home = AppDriver.login("Saved xc");
        await(() -> channels("Saved xc") == 3);

        // the home screen's user icon, then Account, Switch account
        home.findViewById(R.id.index_iv_user).performClick();
        PersonActivity settings = next(PersonActivity.class);
        pick(settings.findViewById(R.id.person_lv_enter), settings.getString(R.string.account));
        pick(settings.findViewById(R.id.person_lv_info), settings.getString(R.string.switch_account));
        UserListActivity list = next(UserListActivity.class);
        // the playlist, then the account: Live TV lists the account's channels, not the playlist's
        card(list, "Saved m3u").performClick();
        next(LiveActivity.class);
        card(list, "Saved xc").performClick();
        next(LoginActivity.class);
        next(IndexActivity.class).findViewById(R.id.index_fl_live).performClick();
        next(LiveActivity.class);
        assertEquals("Saved xc", ChannelManager.getInstance(null).channelList.get(0).getUser());

        // details: the account's information from its own server, as the home screen's start-up fetched it
        manage(list, "Saved xc", R.string.details);
        Dialog details = shownDialog();
        String expiry = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy", Locale.getDefault()).format(new Date(1924992000000L));
        assertNotNull(find(details.getWindow().getDecorView(), expiry));
        details.dismiss();

        // edit: verified against the server; that account's rows follow its new name
        manage(list, "Saved xc", R.string.edit);
        Dialog edit = shownDialog();
        ((EditText) edit.findViewById(R.id.editUser_et_anyName)).setText("Saved renamed");
        edit.findViewById(R.id.editUser_btn_update).performClick();
        toast("UPDATE SUCCESS");
        await(() -> channels("Saved renamed") == 3 && channels("Saved xc") == 0);
        card(list, "Saved renamed");

        // delete: the account and only its rows go
        manage(list, "Saved m3u", R.string.delete);
        shownDialog().findViewById(R.id.choose_btn_positive).performClick();
        await(() -> channels("Saved m3u") == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(list.findViewById(R.id.rv_users), "Saved m3u"));
        assertEquals(3, channels("Saved renamed"));
    }
}
