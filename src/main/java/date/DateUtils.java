package date;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time and duration formatting.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** A position in ms as "HH:mm:ss", or "mm:ss" under an hour. */
    public static String formatTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /** The current time in the pattern. */
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
