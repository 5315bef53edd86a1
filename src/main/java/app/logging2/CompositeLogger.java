package app.logging2;

/**
 * A {@link Logger} that dispatches log calls to multiple underlying {@link Logger} instances.
 */
public class CompositeLogger implements Logger {

    /**
     * This is the varargs array itself, not a copy.
     */
    public final Logger[] loggers;

    public CompositeLogger(Logger... loggers) {
        this.loggers = loggers;
    }

    @Override
    public void log(int level, String tag, String message) {

        // Loggers are called in array order. An exception from one stops the ones after it.
        for (Logger logger : loggers) {

            logger.log(level, tag, message);
        }
    }
}
