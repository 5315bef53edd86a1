package com.melneza.nbplayer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources that aapt builds, as the app reads them. */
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
}
