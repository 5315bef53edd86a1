/*
 * Runs the app's update check at start against a rewritten update.json. With a newer forced
 * version, the offer cannot be dismissed with Back; accepting it downloads the APK into the files
 * directory, shows progress up to 100/100 and starts the package installer. The file is then
 * restored, and a fresh launch must offer nothing.
 */
package com.melneza.nbplayer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.activity.FreshAppTest;
import com.melneza.nbplayer.activity.RootActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.MessageDialog;

/** The update job from the app's start, against the backend stand-in's update.json and APK. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends FreshAppTest {

    @Test
    public void forcedNewerVersionDownloadsWithProgressAndStartsInstall() throws Exception {
        // Keeps the original bytes so the finally block can put them back.
        Path update = AppDriver.backendData().resolve("update.json");
        byte[] current = Files.readAllBytes(update);
        // The listed version becomes 1.0.1 instead of 1.0.0, and the force flag becomes 1 instead
        // of 0.
        Files.write(update, new String(current, StandardCharsets.UTF_8).replace("\"1.0.0\"", "\"1.0.1\"")
                .replace("\"force_update\": \"0\"", "\"force_update\": \"1\"").getBytes(StandardCharsets.UTF_8));
        try {
            RootActivity root = AppDriver.launch();
            AppDriver.await(() -> root.updateDialog != null && root.updateDialog.isShowing());
            MessageDialog offer = root.updateDialog;
            assertEquals(root.getString(R.string.update), ((TextView) offer.findViewById(R.id.choose_tv_title)).getText().toString());
            // Because the update is forced, Back leaves the offer open.
            offer.onBackPressed();
            assertTrue(offer.isShowing());

            offer.findViewById(R.id.choose_btn_positive).performClick();
            assertFalse(offer.isShowing());
            Application app = RuntimeEnvironment.getApplication();
            // The download runs in the background, so the test polls until the install intent has
            // been started.
            AppDriver.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(app.getFilesDir(), "nb_channel_mobile_update.apk");
            // The saved file has the same size as the served APK, which shows the whole file was
            // written.
            assertEquals(Files.size(AppDriver.backendData().resolve("nb_channel_mobile.apk")), apk.length());
            AppDriver.shownDialog();
            assertFalse(root.forcedUpdateDialog.isShowing());
            // The progress dialog has closed, but its text still shows the last count it reached.
            assertEquals("100/100", ((TextView) root.forcedUpdateDialog.findViewById(R.id.progress_tv_current)).getText().toString());
        } finally {
            // Restoring the file keeps the rewrite from leaking into the launch below or into
            // other tests.
            Files.write(update, current);
        }
        // Clears the recorded dialogs so that checks after the second launch do not see those from
        // the first.
        ShadowDialog.reset();
        RootActivity again = AppDriver.launch();
        // Leaves time for the update check to finish before its outcome is asserted.
        Thread.sleep(500);
        AppDriver.shownDialog();
        // With the original update.json, no offer is made.
        assertEquals(null, again.updateDialog);
    }
}
