/*
 * Drives three home-screen jobs from a fresh login, each reading files or preferences the backend
 * data and the app write. The notice test shows the notice on the first start, then rewrites
 * notice.json so that a second start only lights the badge. The theme test waits for the backend's
 * background list, applies the first background and checks that another screen shows it. The
 * review test makes a store package present and moves the first-use time back, so
 * AppConfig.lastCheckTime shows whether and how often the review was asked.
 */
package com.melneza.nbplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ad.AppConfig;
import app.dialog.ThemeSwitchDialog;
import app.dialog.WebDialog;
import prefs.PrefsUtil;

/** The home screen's notice, backgrounds and review jobs, from the app's start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class IndexJobsTest extends FreshAppTest {

    /**
     * Calls AppDriver.shownDialog and discards its result, then scans every shown dialog for a
     * WebDialog that is still showing. It returns null when there is none, which the second start
     * relies on to prove that no notice opened by itself.
     */
    private static WebDialog shownWebDialog() {
        AppDriver.shownDialog();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof WebDialog && dialog.isShowing()) {
                return (WebDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void newNoticeLightsBadgeAndOpensOncePerVersion() throws Exception {
        IndexActivity home = AppDriver.login("notice");
        WebDialog notice = shownWebDialog();
        assertNotNull(notice);
        // The WebView's last URL must start with the base URL from the nbplayer.backend system
        // property, followed by the notice path and type=android.
        String url = shadowOf((WebView) notice.findViewById(R.id.webview_dialog)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("nbplayer.backend") + "/notice.php?type=android"));
        // The stored value under this key goes from its default "0" to "1", the version in
        // notice.json, before the screen is finished.
        AppDriver.await(() -> "1".equals(PrefsUtil.get("VGs5VVNVTkZYMVpGVWxOSlQwNA", "0")));
        notice.dismiss();
        home.finish();

        Path json = AppDriver.backendData().resolve("notice.json");
        // Version "2" is newer than the stored "1", so the next start should only light the badge;
        // the finally block writes "1" back even when an assertion fails.
        Files.write(json, "{\"version\": \"2\"}".getBytes(StandardCharsets.UTF_8));
        try {
            IndexActivity again = Robolectric.buildActivity(IndexActivity.class).setup().get();
            assertNull(shownWebDialog());
            View badge = again.findViewById(R.id.index_iv_notice);
            // The badge is set asynchronously, so the test waits for it; a click opens the notice
            // and clears the badge.
            AppDriver.await(badge::isActivated);
            badge.performClick();
            assertNotNull(shownWebDialog());
            assertFalse(badge.isActivated());
        } finally {
            Files.write(json, "{\"version\": \"1\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void backendBackgroundAppliedBecomesScreensBackground() throws Exception {
        IndexActivity home = AppDriver.login("themes");
        View badge = home.findViewById(R.id.index_iv_theme);
        // The stored background list must include /bg/2.png, and the badge must be lit, before it
        // is clicked.
        AppDriver.await(() -> PrefsUtil.getString("UWtGRFMwZFNUMVZPUkY5TVNWTlU", "").contains("/bg/2.png"));
        AppDriver.await(badge::isActivated);
        AppDriver.await(() -> ad.NativeAdManager.Companion.getInstance().isInitialized());
        badge.performClick();
        ThemeSwitchDialog themes = (ThemeSwitchDialog) AppDriver.shownDialog();
        assertFalse(badge.isActivated());
        RecyclerView grid = themes.findViewById(R.id.switchTheme_rv_bg);
        // The grid shows three backgrounds.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Tapping the first background opens a confirmation dialog whose positive button must be
        // pressed before the preview appears.
        grid.getChildAt(0).findViewById(R.id.switchTheme_iv_bg).performClick();
        Dialog gate = AppDriver.shownDialog();
        gate.findViewById(R.id.choose_btn_positive).performClick();
        View preview = themes.findViewById(R.id.switchTheme_include_preview);
        AppDriver.await(() -> preview.getVisibility() == View.VISIBLE);
        themes.findViewById(R.id.previewImage_btn_apply).performClick();
        // After Apply, the key read here holds a path ending in /bg/1.png, the background tapped
        // in the first cell.
        String background = PrefsUtil.getString("UWtGRFMwZFNUMVZPUkY5UVNVTQ", "");
        assertTrue(background, background.endsWith("/bg/1.png"));

        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        ImageView shown = person.findViewById(R.id.person_iv_background);
        // A newly built PersonActivity loads the applied background into its ImageView
        // asynchronously, so the test waits for a drawable.
        AppDriver.await(() -> shown.getDrawable() != null);
    }

    @Test
    public void reviewIsAskedOnceFifteenDaysAfterFirstUse() throws Exception {
        // A package named com.android.vending is installed in Robolectric's package manager before
        // login.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);

        AppDriver.login("review");
        // Login stores a first-use time under this key, and the test waits for it to be nonzero.
        AppDriver.await(() -> PrefsUtil.get("UmtsU1UxUmZWVk5GWDFSSlRVVQ", 0L) > 0);
        // Fewer than 15 days since the first use: not asked
        AppConfig.lastCheckTime = 0;
        Robolectric.buildActivity(IndexActivity.class).setup();
        assertEquals(0, AppConfig.lastCheckTime);

        // The first use is moved back 16 days (16 × 24 × 3,600,000 = 1,382,400,000 ms), past the
        // 15-day threshold.
        PrefsUtil.put("UmtsU1UxUmZWVk5GWDFSSlRVVQ", System.currentTimeMillis() - 16 * 24 * 3600_000L);
        Robolectric.buildActivity(IndexActivity.class).setup();
        long asked = AppConfig.lastCheckTime;
        assertTrue(asked > 0);
        // A third start must leave lastCheckTime unchanged, so the review is asked only once.
        Robolectric.buildActivity(IndexActivity.class).setup();
        assertEquals(asked, AppConfig.lastCheckTime);
    }
}
