/*
 * Derives a MIME type from the last extension of a file name, using the platform's MimeTypeMap
 * plus a fixed entry for apk, and picks a stock system icon by MIME type prefix.
 */
package files;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Locale;

/**
 * MIME types and type icons of local files.
 */
public final class MimeTypeUtils {

    private MimeTypeUtils() {
    }

    /** Lower-case extension without the dot, "" when there is none. */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // "movie.MKV" gives "mkv", "archive.tar.gz" gives "gz", and a name ending in a dot gives
        // "".
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** From the extension; "*\/*" when it is unknown. */
    public static String getMimeType(File file) {
        String extension = getExtension(file.getName());
        // Checked before MimeTypeMap, so apk always maps to the package-archive type whatever the
        // platform table holds.
        if ("apk".equals(extension)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // An unknown or empty extension yields the wildcard type, which falls through to the
        // generic icon below.
        return type == null ? "*/*" : type;
    }

    public static Drawable getFileIcon(Context context, String mimeType) {
        int icon;
        if (mimeType.startsWith("video/")) {
            icon = android.R.drawable.ic_media_play;
        } else if (mimeType.startsWith("audio/")) {
            icon = android.R.drawable.ic_lock_silent_mode_off;
        } else if (mimeType.startsWith("image/")) {
            icon = android.R.drawable.ic_menu_gallery;
        } else if (mimeType.equals("application/vnd.android.package-archive")) {
            icon = android.R.drawable.sym_def_app_icon;
        } else if (mimeType.startsWith("text/")) {
            icon = android.R.drawable.ic_menu_edit;
        } else {
            icon = android.R.drawable.ic_menu_agenda;
        }
        return ContextCompat.getDrawable(context, icon);
    }
}
