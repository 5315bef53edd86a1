/*
 * Exercises the settings screen, made of a left menu list and a right entries list, after logging
 * in as "Settings". The open helper must run first because it sets the settings field that menu,
 * entries and choose read. One test picks resolution and player for each of three sections and
 * checks the stored numbers. It also toggles audio and subtitle matching, switches to TV mode and
 * turns casting on, and sends feedback and follows the website link. The other test sets and
 * changes the kids-lock password.
 */
package com.melneza.nbplayer.activity;

import static com.melneza.nbplayer.AppDriver.next;
import static com.melneza.nbplayer.AppDriver.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.AppConfig;
import ad.VodRepository;
import prefs.PrefsUtil;

/** The settings screen: each choice is stored where the code that uses it reads it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends FreshAppTest {

    /**
     * Null until open() assigns it. Every helper below reads it.
     */
    private PersonActivity settings;

    private ListView menu() {
        return settings.findViewById(R.id.person_lv_enter);
    }

    private ListView entries() {
        return settings.findViewById(R.id.person_lv_info);
    }

    /**
     * Logs in as "Settings", taps the home screen's user icon and keeps the PersonActivity that
     * opens.
     */
    private PersonActivity open() throws Exception {
        AppDriver.login("Settings").findViewById(R.id.index_iv_user).performClick();
        return settings = next(PersonActivity.class);
    }

    /** Opens the entry's choice dialog, picks the row and confirms. */
    private void choose(String entry, String row) {
        // Picking the entry opens its choice dialog. After confirming, the dialog is also
        // dismissed so that the next shownDialog call finds a new one.
        pick(entries(), entry);
        Dialog dialog = shownDialog();
        pick(dialog.findViewById(R.id.select_lv_choose), row);
        dialog.findViewById(R.id.select_btn_confirm).performClick();
        dialog.dismiss();
    }

    /** Types into the shown one-line dialog and confirms. */
    private static void enter(String text) {
        // Acts on whichever dialog is shown now, so it must follow the pick or confirm that opened
        // that dialog.
        Dialog dialog = shownDialog();
        ((EditText) dialog.findViewById(R.id.input_et_box)).setText(text);
        dialog.findViewById(R.id.input_btn_confirm).performClick();
    }

    @Test
    public void choicesAreStoredWhereTheyAreUsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open();
        pick(menu(), settings.getString(R.string.account));
        // Account rows read "label: value", so each is found by its full text.
        assertNotNull(find(entries(), settings.getString(R.string.any_name) + ": Settings"));
        assertNotNull(find(entries(), settings.getString(R.string.user_name) + ": " + AppDriver.USER));
        pick(entries(), settings.getString(R.string.back));

        pick(menu(), settings.getString(R.string.more_settings));
        // The sections are visited in this order, and index i selects the matching pair of keys in
        // zoomKeys and playerKeys.
        String[] sections = {settings.getString(R.string.live_settings), settings.getString(R.string.vod_settings), settings.getString(R.string.local_settings)};
        // read by VlcPlayer / VodInfoActivity and PlayerActivity / PlayerActivity (local files); the players by PlayView and LiveActivity / PlayerActivity
        String[] zoomKeys = {"VEVsV1JWOWFUMDlO", "Vms5RVgxcFBUMDA", "VEU5RFFVeGZXazlQVFE"};
        String[] playerKeys = {"VEVsV1JWOUVSVU5QUkVV", "Vms5RVgwUkZRMDlFUlE", "VEU5RFFVeGZSRVZEVDBSRg"};
        // For each section, "4:3" must be stored as 3 and "SYS Player" as 1. For example, at i =
        // 0, live settings, zoomKeys[0] reads 3.
        for (int i = 0; i < sections.length; i++) {
            pick(entries(), sections[i]);
            choose(settings.getString(R.string.resolution), "4:3");
            choose(settings.getString(R.string.video_codec), "SYS Player");
            assertEquals(3, (int) PrefsUtil.get(zoomKeys[i], 0));
            assertEquals(1, (int) PrefsUtil.get(playerKeys[i], 0));
            pick(entries(), settings.getString(R.string.back));
        }

        // track matching: on, the track in the device's language is chosen; off, the first
        List<String> tracks = Arrays.asList("Disable", "English");
        // With the tracks "Disable" and "English", matching on picks index 1 and matching off
        // picks 0. Subtitle matching sits under vod settings, so that section is opened again
        // first.
        assertEquals(1, VodRepository.getAudioIndex(tracks));
        choose(settings.getString(R.string.audio_track_matching), settings.getString(R.string.close));
        assertEquals(0, VodRepository.getAudioIndex(tracks));
        pick(entries(), settings.getString(R.string.vod_settings));
        assertEquals(1, VodRepository.getSubtitleIndex(tracks));
        choose(settings.getString(R.string.subtitle_matching), settings.getString(R.string.close));
        assertEquals(0, VodRepository.getSubtitleIndex(tracks));
        pick(entries(), settings.getString(R.string.back));

        // device mode TV: the wireless cast entry appears; casting on starts the TV's multicast service
        choose(settings.getString(R.string.switch_device_mode), settings.getString(R.string.tv));
        assertTrue(AppConfig.isTvMode);
        // Pops every service start recorded so far, leaving the queue empty, so the later check
        // sees only the start caused by turning casting on.
        while (shadowOf(app).getNextStartedService() != null) {
            // services started so far
        }
        choose(settings.getString(R.string.wireless_cast_screen), settings.getString(R.string.open));
        // Turning casting on stores true under this key.
        assertTrue(PrefsUtil.get("VDFCRlRsOU9RbDlOVlV4VVNVTkJVMVE", false));
        assertEquals("com.melneza.nbplayer.service.NbMulticastService", shadowOf(app).getNextStartedService().getComponent().getClassName());
        pick(entries(), settings.getString(R.string.back));

        // feedback reaches the backend; about links the website
        pick(menu(), settings.getString(R.string.feedback) + " / " + settings.getString(R.string.review));
        // The first dialog asks before the feedback form; its positive button opens the form.
        shownDialog().findViewById(R.id.choose_btn_positive).performClick();
        Dialog form = shownDialog();
        ((EditText) form.findViewById(R.id.feedback_et_email)).setText("user@example.com");
        ((EditText) form.findViewById(R.id.feedback_et_title)).setText("Settings feedback");
        ((EditText) form.findViewById(R.id.feedback_et_content)).setText("Works");
        form.findViewById(R.id.feedback_btn_submit).performClick();
        toast(settings.getString(R.string.thanks_your_feedback));
        // The backend writes the submitted feedback into feedback.txt in its data folder, so the
        // title must appear there.
        assertTrue(new String(Files.readAllBytes(AppDriver.backendData().resolve("feedback.txt")), "UTF-8").contains("Settings feedback"));
        form.dismiss();
        pick(menu(), settings.getString(R.string.about));
        pick(entries(), settings.getString(R.string.website));
        // The website entry starts an activity whose data string is the site address.
        Intent website = shadowOf(app).getNextStartedActivity();
        assertEquals("http://mediabox.example", website.getDataString());
    }

    /**
     * "12345" (five characters) is refused, and "123456" is accepted and saved. Changing it asks
     * for the old password first: "654321" is refused, "123456" passes, and the ten-character
     * "abcdefghij" is saved in its place.
     */
    @Test
    public void kidsLockIsSixToTenCharactersAndTheOldOneIsAskedFirst() throws Exception {
        open();
        pick(menu(), settings.getString(R.string.kids_lock));
        pick(entries(), settings.getString(R.string.set_modify_password));
        enter("12345");
        toast(settings.getString(R.string.setting_kids_lock_password_character_tips));
        enter("123456");
        toast(settings.getString(R.string.successfully_set_kids_lock));

        pick(entries(), settings.getString(R.string.set_modify_password));
        enter("654321");
        toast(settings.getString(R.string.password_incorrect_tips));
        enter("123456");
        enter("abcdefghij");
        toast(settings.getString(R.string.successfully_set_kids_lock));
        // the lock of the live, movie and search screens reads it
        assertEquals("abcdefghij", PrefsUtil.get("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", ""));
    }
}
