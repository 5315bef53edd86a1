/*
 * Builds a LogFormatter that puts a millisecond timestamp and a one-letter level before each
 * tagged message.
 */
package nb;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import db.LogFormatter;

/**
 * Makes the default log formatter: "time level/tag: message".
 */
public final class LogFactory {

    private LogFactory() {
    }

    public static LogFormatter createFormatter() {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        return (timeMillis, level, tag, message) -> {
            // Android priorities run from VERBOSE 2 to ASSERT 7, so INFO 4 takes substring(2, 3),
            // which is I; a level outside that range prints as its number.
            String name = level >= Log.VERBOSE && level <= Log.ASSERT ? "VDIWEA".substring(level - 2, level - 1) : String.valueOf(level);
            return time.format(new Date(timeMillis)) + " " + name + "/" + tag + ": " + message;
        };
    }
}
