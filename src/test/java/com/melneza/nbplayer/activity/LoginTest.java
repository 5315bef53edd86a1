/*
 * Tests the Xtream login form against a local server, driving it through the app's screens as a
 * user would. The form helper fills every field but does not send it, so a test can change one
 * field before sending. The submit helper sends the form and accepts the disclaimer dialog when
 * one is showing. The refusal test edits the backend's region file and restores it in a finally
 * block, so later checks and tests read the original file.
 */
package com.melneza.nbplayer.activity;

import static com.melneza.nbplayer.AppDriver.await;
import static com.melneza.nbplayer.AppDriver.launch;
import static com.melneza.nbplayer.AppDriver.next;
import static com.melneza.nbplayer.AppDriver.shownDialog;
import static com.melneza.nbplayer.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.UserBean;
import com.melneza.nbplayer.dao.MyDB;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.VodRepository;
import app.db.UserDataManager;
import prefs.PrefsUtil;
import xtream.XtreamServer;

/** The login form: a good login opens the home screen and saves the account; its refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends FreshAppTest {

    /**
     * Reaches the form through the root screen's login button and fills the URL, any-name, user
     * name and password, in that order. It does not send, so passwordWithQueryCharacters can still
     * replace the URL.
     */
    private static LoginActivity form(String anyName, String password) throws Exception {
        launch().findViewById(R.id.login_button).performClick();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.login_et_url, AppDriver.xtreamUrl());
        type(login, R.id.login_et_anyName, anyName);
        type(login, R.id.login_et_userName, AppDriver.USER);
        type(login, R.id.login_et_psw, password);
        return login;
    }

    /**
     * The disclaimer dialog may or may not appear after add-user, so it is confirmed only when
     * shownDialog returns one that is still showing. Otherwise nothing more is pressed.
     */
    private static void submit(LoginActivity login) {
        login.findViewById(R.id.login_btn_addUser).performClick();
        Dialog disclaimer = shownDialog();
        if (disclaimer != null && disclaimer.isShowing()) {
            disclaimer.findViewById(R.id.choose_btn_positive).performClick();
        }
    }

    /**
     * AppDriver.login runs the whole flow. The saved UserBean must then hold the driver's user
     * name, the server URL and an Active status, and the stored preference string must contain the
     * any-name.
     */
    @Test
    public void rightCredentialsOpenHomeAndSaveTheAccount() throws Exception {
        AppDriver.login("Login home");
        UserBean saved = UserDataManager.findUserByAnyName("Login home");
        assertEquals(AppDriver.USER, saved.getUserName());
        assertEquals(AppDriver.xtreamUrl(), saved.getUrl());
        assertEquals("Active", saved.getStatus());
        assertTrue(PrefsUtil.getString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "").contains("Login home"));
    }

    /** A password with characters that a query reserves logs in, and the account's channels, guide and titles load. */
    @Test
    public void passwordWithQueryCharacters() throws Exception {
        // Copies the stub catalogue into a temp directory and swaps the password "demo-pass" for
        // "demo&pass+1". In a query string, & separates parameters and + can be read as a space,
        // so the password must be escaped to reach the server unchanged.
        Path catalogue = Files.createTempDirectory("xtream").resolve("catalogue.json");
        Files.write(catalogue, new String(Files.readAllBytes(Paths.get("stubs/xtream/catalogue.json")), "UTF-8")
                .replace("\"demo-pass\"", "\"demo&pass+1\"").getBytes("UTF-8"));
        // Starts a second server given port 0 and reads its address back with getUrl, so it does
        // not collide with the driver's server.
        XtreamServer server = new XtreamServer(0, catalogue.toFile());
        try {
            AppDriver.backendData();
            LoginActivity login = form("Login reserved", "demo&pass+1");
            // Replaces the URL that form typed with the second server's URL before submitting.
            type(login, R.id.login_et_url, server.getUrl());
            submit(login);
            IndexActivity home = next(IndexActivity.class);
            // All three must hold together: live rows stored under the any-name, a stored value
            // read as a long above 0, and at least one type-1 title.
            await(() -> !MyDB.getInstance(home).getLiveDataDao().getAll("Login reserved").isEmpty()
                    && (long) PrefsUtil.get("V0VOZlJWQkhYMU5CVmtWZlZFbE5SUQ", 0L) > 0 && VodRepository.getAllVodCount(home, 1) > 0);
        } finally {
            // Stopped in finally so the second server closes even when the await fails.
            server.stop();
        }
    }

    /**
     * Four refusals share one form in order: wrong password, empty password, the access-code path,
     * then a duplicate any-name.
     */
    @Test
    public void refusals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.backendData();
        LoginActivity login = form("Login refused", "wrong");
        submit(login);
        toast("Error,please check");

        // With the password cleared, add-user is clicked directly rather than through submit, and
        // the refusal is the login_data_confirm toast.
        type(login, R.id.login_et_psw, "");
        login.findViewById(R.id.login_btn_addUser).performClick();
        toast(app.getString(R.string.login_data_confirm));

        // the region check refuses: only the access code goes on
        Path region = AppDriver.backendData().resolve("region.json");
        // The original bytes are kept for the finally block. Replacing every "true" with "false"
        // turns the region check into a refusal.
        byte[] allowed = Files.readAllBytes(region);
        Files.write(region, new String(allowed, "UTF-8").replace("true", "false").getBytes("UTF-8"));
        try {
            type(login, R.id.login_et_psw, AppDriver.PASSWORD);
            submit(login);
            // Waits for a dialog that has an input box, which is the access-code prompt.
            await(() -> shownDialog() != null && shownDialog().findViewById(R.id.input_et_box) != null);
            Dialog access = shownDialog();
            ((EditText) access.findViewById(R.id.input_et_box)).setText("123456");
            access.findViewById(R.id.input_btn_confirm).performClick();
            toast(app.getString(R.string.input_error));
            ((EditText) access.findViewById(R.id.input_et_box)).setText("112233");
            access.findViewById(R.id.input_btn_confirm).performClick();
            next(IndexActivity.class);
        } finally {
            // Restores the region file whether or not the access-code steps passed.
            Files.write(region, allowed);
        }

        // the any-name is taken now
        form("Login refused", AppDriver.PASSWORD).findViewById(R.id.login_btn_addUser).performClick();
        // The earlier steps saved "Login refused", so a new form with the same any-name is
        // refused.
        toast(app.getString(R.string.any_name_exists_tips));
    }
}
