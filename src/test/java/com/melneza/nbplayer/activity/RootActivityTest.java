/*
 * Checks the app start in one pass: MyApp is the application class, the launcher intent targets
 * RootActivity, four buttons are visible with the expected login label and version text, and the
 * playlist button asks for LoadPlayListActivity.
 */
package com.melneza.nbplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher intent opens RootActivity, which shows its buttons and the version. */
@RunWith(RobolectricTestRunner.class)
public class RootActivityTest extends FreshAppTest {

    @Test
    public void launcherOpensRootWithButtonsAndVersion() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(MyApp.class, app.getClass());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(RootActivity.class.getName(), launch.getComponent().getClassName());

        // setup() takes the activity through create, start and resume, so its views exist before
        // they are read.
        RootActivity activity = Robolectric.buildActivity(RootActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.main_button, R.id.login_button, R.id.play_list_button, R.id.file_explorer_button}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(app.getString(R.string.login_with_iptv_api), ((TextView) activity.findViewById(R.id.login_button)).getText().toString());
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());

        activity.findViewById(R.id.play_list_button).performClick();
        // Robolectric records the intent instead of launching it, so the check reads the class
        // that was requested.
        assertEquals(LoadPlayListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
