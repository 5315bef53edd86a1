/*
 * Single-method log sink taking a priority level, tag and message.
 */
package app.logging2;

public interface Logger {

    void log(int level, String tag, String message);

}
