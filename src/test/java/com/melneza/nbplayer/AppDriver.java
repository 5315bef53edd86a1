package com.melneza.nbplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melneza.nbplayer.activity.IndexActivity;
import com.melneza.nbplayer.activity.LoginActivity;
import com.melneza.nbplayer.activity.RootActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.dao.MyDB;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ad.VodRepository;
import backend.BackendServer;
import prefs.PrefsUtil;
import xtream.XtreamServer;

/**
 * Test support shared by the job tests: the Xtream and backend stand-ins on loopback, and the app driven through its
 * screens as a user drives it (the launcher intent, clicks and typed text).
 */
public final class AppDriver {
    /** The stand-in's one account. */
    public static final String USER = "demo";
    public static final String PASSWORD = "demo-pass";

    private static XtreamServer xtream;
    private static Path backendData;
    private static String backendUrl;
    /** The screens that launch() and next() created, destroyed by closeScreens(). */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private AppDriver() {
    }

    /** The Xtream stand-in's address; it starts once per test run. */
    public static synchronized String xtreamUrl() throws IOException {
        if (xtream == null) {
            xtream = new XtreamServer(0, new File("stubs/xtream/catalogue.json"));
        }
        return xtream.getUrl();
    }

    /**
     * The backend stand-in, started once per test run on a copy of its data files, which a test may change; the app is
     * pointed at it through its setting.
     */
    public static synchronized Path backendData() throws IOException {
        if (backendData == null) {
            Path source = new File("stubs/backend/data").toPath();
            Path copy = Files.createTempDirectory("backend");
            try (Stream<Path> files = Files.walk(source)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Files.copy(file, copy.resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            int port;
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            BackendServer.main(new String[]{String.valueOf(port), copy.toString()});
            backendUrl = "http://127.0.0.1:" + port;
            backendData = copy;
        }
        // Set on each call: another test may have pointed the app at a backend of its own
        System.setProperty("nbplayer.backend", backendUrl);
        return backendData;
    }

    /** Runs the main looper until the condition holds, while background work goes on; fails after 30 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /**
     * Runs the app's clock on in steps of 100 ms until the condition holds, while background work goes on; fails after
     * 30 s of it.
     */
    public static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** The app's launcher activity, started as the launcher starts it. */
    public static RootActivity launch() {
        // A new process holds no account; the sandbox keeps statics from the test before
        MyApp.currentAccount = new AccountBean();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return opened(Robolectric.buildActivity(RootActivity.class, intent)).get();
    }

    /** The activity started last (by any screen), created and resumed as Android would; it must be of the class. */
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        return nextController(expected).get();
    }

    /** As next(), with its controller, to pause, stop or destroy it as Android would. */
    public static <T extends Activity> ActivityController<T> nextController(Class<T> expected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return opened(Robolectric.buildActivity(expected, started));
    }

    private static <T extends Activity> ActivityController<T> opened(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup();
    }

    /** Destroys the screens that the test opened, as the system does when its process ends (servers, receivers). */
    public static void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // one that the test itself ended, or one of an earlier test's app, is gone already
            if (!screen.get().isDestroyed() && screen.get().getApplication() == RuntimeEnvironment.getApplication()) {
                screen.destroy();
            }
        }
        screens.clear();
    }

    /** Types the text into the activity's view with the id. */
    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        assertNotNull(field);
        field.setText(text);
    }

    /** The dialog shown last, once the main looper has run. */
    public static Dialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Logs in to the Xtream stand-in from the app's start: the welcome screen's login button, the login form typed in,
     * the disclaimer confirmed, and the home screen opened; it returns once home's start-up sync has stored the
     * account's categories, channels with their guide, movies and series, as a user waits for them.
     */
    public static IndexActivity login(String anyName) throws Exception {
        backendData();
        RootActivity root = launch();
        root.findViewById(R.id.login_button).performClick();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.login_et_url, xtreamUrl());
        type(login, R.id.login_et_anyName, anyName);
        type(login, R.id.login_et_userName, USER);
        type(login, R.id.login_et_psw, PASSWORD);
        login.findViewById(R.id.login_btn_addUser).performClick();
        Dialog disclaimer = shownDialog();
        if (disclaimer != null && disclaimer.isShowing()) {
            disclaimer.findViewById(R.id.choose_btn_positive).performClick();
        }
        IndexActivity home = next(IndexActivity.class);
        MyDB db = MyDB.getInstance(home);
        await(() -> !db.getLiveDataDao().getAll(anyName).isEmpty() && (long) PrefsUtil.get("V0VOZlJWQkhYMU5CVmtWZlZFbE5SUQ", 0L) > 0
                && VodRepository.getCategories(home, 1).size() > 1 && VodRepository.getCategories(home, 2).size() > 1
                && VodRepository.getAllVodCount(home, 1) > 0 && VodRepository.getAllVodCount(home, 2) > 0);
        return home;
    }
}
