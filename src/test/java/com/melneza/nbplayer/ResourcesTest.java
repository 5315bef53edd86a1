package com.melneza.nbplayer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources and the manifest that aapt builds, as the app reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /** The code reads strings through the ids that the first commit's R.java gives them. */
    @Test
    public void stringsKeepTheirPinnedIds() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(2131886080, R.string.Accent_not_exist);
        assertEquals("Image", app.getString(R.string.image_item));
        assertEquals(app.getString(R.string.image_item), app.getString(2131886471));
        // a library string pinned by the first commit's com/bumptech/glide/R$string.java
        assertEquals(2131886879, androidx.appcompat.R.string.search_menu_title);
    }

    /** The launcher starts the welcome screen, on a phone and on Android TV. */
    @Test
    public void launcherOpensRootActivity() {
        Application app = RuntimeEnvironment.getApplication();
        for (String category : new String[]{Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER}) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            assertEquals(1, found.size());
            assertEquals("com.melneza.nbplayer.activity.RootActivity", found.get(0).activityInfo.name);
        }
    }
}
