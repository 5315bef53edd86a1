package app.logging2;

import db.LogFormatter;
import nb.LogFactory;

/**
 * A {@link Logger} implementation that forwards to {@link System#out}, formatting messages
 * with a {@link LogFormatter}.
 */
public class ConsoleLogger implements Logger {

    /**
     * One formatter is created per instance and reused for every call.
     */
    public final LogFormatter formatter = LogFactory.createFormatter();

    @Override
    public void log(int level, String tag, String message) {
        // Each message is stamped with the wall-clock time of this call.
        String formatted = formatter.format(System.currentTimeMillis(), level, tag, message).toString();
        System.out.println(formatted);
    }
}
