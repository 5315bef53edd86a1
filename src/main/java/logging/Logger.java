/*
 * Static calls that each send one message at a fixed Android log priority, under the tag NBPlayer,
 * to a single shared AndroidLogger.
 */
package logging;

import android.util.Log;

import app.logging2.AndroidLogger;

/**
 * The app's static log facade, written through app.logging2.
 */
public final class Logger {

    private static final String TAG = "NBPlayer";
    private static final app.logging2.Logger sink = new AndroidLogger();

    private Logger() {
    }

    public static void verbose(String message) {
        // String.valueOf turns a null message into the text null before it reaches the sink.
        sink.log(Log.VERBOSE, TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        sink.log(Log.DEBUG, TAG, String.valueOf(message));
    }

    public static void info(String message) {
        sink.log(Log.INFO, TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        sink.log(Log.WARN, TAG, String.valueOf(message));
    }

    public static void error(String message) {
        sink.log(Log.ERROR, TAG, String.valueOf(message));
    }

    /** Logs a numeric event or message code. */
    public static void logCode(int code) {
        // Codes go out at debug priority, so 42 is logged as code 42.
        debug("code " + code);
    }
}
