/*
 * Checks the welcome screen: each of its four buttons starts its own screen, a scanned QR code is
 * accepted only when it carries account credentials, and a saved account logs in again on the next
 * launch. The scan helper feeds text to the scan button through a temporary file and a system
 * property.
 */
package com.melneza.nbplayer.activity;

import static com.melneza.nbplayer.AppDriver.launch;
import static com.melneza.nbplayer.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The welcome screen: its buttons, the QR scan, and the saved account's login on start. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest extends FreshAppTest {

    /**
     * The text is written next to a temporary image, in a file named after it plus ".txt", and the
     * property points the scan at the image.
     */
    private static void scan(RootActivity root, String text) throws Exception {
        File image = File.createTempFile("qrcode", ".png");
        Files.write(new File(image.getPath() + ".txt").toPath(), text.getBytes("UTF-8"));
        System.setProperty("top.jessi.scan.file", image.getPath());
        root.findViewById(R.id.scan_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsOpenTheirScreensAndAScannedAccountLogsIn() throws Exception {
        // Sets up the backend data before the first launch.
        AppDriver.backendData();
        Application app = RuntimeEnvironment.getApplication();
        RootActivity root = launch();
        // buttons[i] must open screens[i]. Reading the next started activity consumes it, so every
        // button is checked against its own start.
        int[] buttons = {R.id.login_button, R.id.play_list_button, R.id.file_explorer_button, R.id.user_list_button};
        Class<?>[] screens = {LoginActivity.class, LoadPlayListActivity.class, FileExplorerActivity.class, UserListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            root.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // A playlist URL without username and password is rejected with a toast.
        scan(root, "http://127.0.0.1/get.php?type=m3u");
        assertEquals(app.getString(R.string.qrcode_incorrect_tips), ShadowToast.getTextOfLatestToast());

        String url = AppDriver.xtreamUrl();
        scan(root, url + "/get.php?username=" + AppDriver.USER + "&password=" + AppDriver.PASSWORD);
        next(LoginActivity.class);
        next(IndexActivity.class);

        // the saved account logs in when the app starts again
        launch();
        next(LoginActivity.class);
        next(IndexActivity.class);
    }
}
