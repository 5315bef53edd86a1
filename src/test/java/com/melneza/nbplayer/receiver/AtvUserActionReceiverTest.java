package com.melneza.nbplayer.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.os.Looper;

import com.android.providers.tv.TvProvider;
import com.melneza.nbplayer.activity.FreshAppTest;
import com.melneza.nbplayer.bean.LiveRecordBean;
import com.melneza.nbplayer.bean.VodRecordBean;
import com.melneza.nbplayer.dao.MyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A programme the user removes from the Android TV home screen unlinks its movie or live record. */
@RunWith(RobolectricTestRunner.class)
public class AtvUserActionReceiverTest extends FreshAppTest {

    private static long addProgramme(Application app, String title) {
        ContentValues values = new ContentValues();
        values.put(TvContract.PreviewPrograms.COLUMN_TITLE, title);
        return ContentUris.parseId(app.getContentResolver().insert(TvContract.PreviewPrograms.CONTENT_URI, values));
    }

    private static int programmes(Application app) {
        try (Cursor cursor = app.getContentResolver().query(TvContract.PreviewPrograms.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private static void removeFromHome(Application app, long programId) {
        app.sendBroadcast(new Intent(TvContract.ACTION_PREVIEW_PROGRAM_BROWSABLE_DISABLED)
                .putExtra(TvContract.EXTRA_PREVIEW_PROGRAM_ID, programId).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void removedProgrammeUnlinksItsMovieOrLiveRecord() {
        Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        MyDB db = MyDB.getInstance(app);
        long movieProgramme = addProgramme(app, "Movie");
        long liveProgramme = addProgramme(app, "Channel");
        VodRecordBean movie = new VodRecordBean("home", 1, 7, "Drama", "Movie", "", 1);
        movie.setAtvProgramId(movieProgramme);
        db.getVodRecordDao().insertRecord(movie);
        db.getLiveRecordDao().insert(new LiveRecordBean("home", 2, 3, "Channel", 1, null, liveProgramme));

        removeFromHome(app, liveProgramme);
        LiveRecordBean live = db.getLiveRecordDao().findRecord("home", 2, 3);
        assertEquals(-1, live.getAtvProgramId());
        assertEquals(0, live.getFlag());
        assertEquals(movieProgramme, db.getVodRecordDao().findRecord("home", 1, 7).getAtvProgramId());
        assertEquals(1, programmes(app));

        removeFromHome(app, movieProgramme);
        VodRecordBean unlinked = db.getVodRecordDao().findRecord("home", 1, 7);
        assertEquals(-1, unlinked.getAtvProgramId());
        assertEquals(0, unlinked.getFlag());
        assertEquals(0, programmes(app));
    }
}
