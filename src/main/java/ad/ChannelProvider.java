package ad;

import android.content.ContentProviderClient;
import android.content.Context;
import android.media.tv.TvContract;

/** The Android TV home screen's preview programs, kept by the system's TV provider (TvContract). */
public class ChannelProvider {

    /** Whether this device has the TV provider (Android TV devices do). */
    public boolean hasChannelProvider(Context context) {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(TvContract.AUTHORITY);
        if (client == null) {
            return false;
        }
        client.release();
        return true;
    }

    /** Removes a preview program from the home screen. */
    public void deleteProgram(Context context, long programId) {
        context.getContentResolver().delete(TvContract.buildPreviewProgramUri(programId), null, null);
    }
}
