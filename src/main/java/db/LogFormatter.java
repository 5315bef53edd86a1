package db;

/**
 * Turns one log call into the line that is printed.
 */
public interface LogFormatter {

    CharSequence format(long timeMillis, int level, String tag, String message);
}
