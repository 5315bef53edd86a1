/*
 * Writes log messages to Android's Log.println, cutting each message into chunks of at most
 * maxChunkLength characters. Newline characters at a chunk start are dropped, so blank lines never
 * produce output and an empty message produces nothing. log walks the message with an index, and
 * findLineBreak moves a chunk's end back to a newline when one lies inside it.
 */
package app.logging2;

import android.util.Log;

/**
 * A {@link Logger} implementation that forwards to {@link android.util.Log}.
 * Messages longer than the maximum chunk length are split into chunks.
 */
public class AndroidLogger implements Logger {

    public final boolean splitOnNewline;
    public final int maxChunkLength;

    public AndroidLogger() {
        // Defaults: no splitting on each line, and chunks of up to 4000 characters.
        this(false, 4000);
    }

    public AndroidLogger(boolean splitOnNewline, int maxChunkLength) {
        this.splitOnNewline = splitOnNewline;
        this.maxChunkLength = maxChunkLength;
    }

    @Override
    public void log(int level, String tag, String message) {

        int length = message.length();
        int i = 0;
        while (i < length) {
            if (message.charAt(i) == '\n') {
                i += 1;
                continue;
            }
            int end = Math.min(i + maxChunkLength, length);

            if (splitOnNewline) {
                int nextNewline = message.indexOf('\n', i);
                if (nextNewline != -1) {
                    end = Math.min(end, nextNewline);
                }
            } else {
                // Example with maxChunkLength 5 and "ab\ncdef": end 5 is moved back to the newline
                // at 2, giving "ab"; the newline is then skipped and "cdef" follows.
                end = findLineBreak(message, i, end);
            }
            printChunk(level, tag, message.substring(i, end));
            i = end;
        }
    }

    public void printChunk(int level, String tag, String message) {
        Log.println(level, tag, message);
    }

    public static int findLineBreak(String message, int start, int end) {
        if (end == message.length()) {
            return end;
        }

        if (message.charAt(end) == '\n') {
            return end;
        }

        // Prefer breaking at the last newline inside the chunk
        for (int j = end - 1; j > start; j--) {
            if (message.charAt(j) == '\n') {
                return j;
            }
        }

        return end;
    }
}
