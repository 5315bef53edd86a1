/*
 * Sends feedback from the settings screen's menu through a form dialog to the backend, which keeps
 * it in feedback.txt. A submission without an e-mail is refused with a toast and writes nothing
 * that contains its title. Once the e-mail is added, the same form goes through and the kept text
 * holds the e-mail, the title and the content, each on its own line.
 */
package com.melneza.nbplayer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.activity.FreshAppTest;
import com.melneza.nbplayer.activity.IndexActivity;
import com.melneza.nbplayer.activity.PersonActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the settings screen's form (BaseActivity's InputDialog) to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends FreshAppTest {

    /**
     * The view with the id must be an EditText in the form.
     */
    private static void typeInto(Dialog form, int id, String text) {
        ((android.widget.EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void filledFormReachesBackendAndMissingEmailIsRefused() throws Exception {
        Path kept = AppDriver.backendData().resolve("feedback.txt");
        IndexActivity home = AppDriver.login("feedback");
        home.findViewById(R.id.index_iv_user).performClick();
        PersonActivity person = AppDriver.next(PersonActivity.class);
        // Main menu: account, kids lock, more settings, feedback / review, about
        shadowOf((ListView) person.findViewById(R.id.person_lv_enter)).performItemClick(3);
        // A choice dialog comes first, and its positive button leads to the feedback form.
        AppDriver.shownDialog().findViewById(R.id.choose_btn_positive).performClick();
        Dialog form = AppDriver.shownDialog();
        assertTrue(form == person.submitDialog && form.isShowing());

        typeInto(form, R.id.feedback_et_title, "No sound");
        typeInto(form, R.id.feedback_et_content, "Channel 5 plays without sound.");
        form.findViewById(R.id.feedback_btn_submit).performClick();
        AppDriver.shownDialog();
        assertEquals(person.getString(R.string.input_your_email), ShadowToast.getTextOfLatestToast());
        // The file may not exist yet. Either way, it must not hold the refused entry.
        assertFalse(Files.exists(kept) && new String(Files.readAllBytes(kept), StandardCharsets.UTF_8).contains("No sound"));

        typeInto(form, R.id.feedback_et_email, "viewer@example.com");
        form.findViewById(R.id.feedback_btn_submit).performClick();
        AppDriver.await(() -> person.getString(R.string.thanks_your_feedback).equals(ShadowToast.getTextOfLatestToast()));
        String text = new String(Files.readAllBytes(kept), StandardCharsets.UTF_8);
        // The text is passed as the assertion message, so a failure prints what the backend
        // actually kept.
        assertTrue(text, text.contains("E-mail: viewer@example.com\nTitle: No sound\nChannel 5 plays without sound."));
    }
}
