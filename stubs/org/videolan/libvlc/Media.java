// Stand-in for libVLC (org.videolan.libvlc), a native renderer that cannot run on a JVM (its real
// constructor ends the process): a plain stand-in written from this app's callers. It decodes and
// draws nothing; see MediaPlayer for what it reports.
package org.videolan.libvlc;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** A source to play: a file path, a file:, content: or android.resource: URI, or an HTTP(S) URL. */
public class Media {
    /** Bit rate assumed to turn a source's size into its length. */
    private static final long ASSUMED_BITS_PER_SECOND = 1_000_000L;

    private final Context context;
    private final Uri uri;
    /** Set on opening an HTTP(S) source that the server types as audio: it has no video track. */
    boolean audioOnly;

    public Media(LibVLC libVLC, Uri uri) {
        this.context = libVLC.context;
        this.uri = uri;
    }

    /** Hardware decoding: there is no decoder here. */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    public void release() {
    }

    /**
     * Opens the source (blocking): its length in ms guessed from its size, 0 when that is unknown
     * (a live stream, an HLS playlist).
     *
     * @throws IOException when the source cannot be opened
     */
    long openForLength() throws IOException {
        String scheme = uri.getScheme();
        long bytes;
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(uri.getPath());
            if (!file.isFile() || !file.canRead()) {
                throw new FileNotFoundException(file.getPath());
            }
            bytes = file.length();
        } else if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
                if (fd == null) {
                    throw new FileNotFoundException(uri.toString());
                }
                bytes = fd.getLength();
            }
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            try {
                int code = connection.getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " for " + uri);
                }
                audioOnly = String.valueOf(connection.getContentType()).startsWith("audio/");
                String size = connection.getHeaderField("Content-Length");
                String path = uri.getPath();
                bytes = size == null || (path != null && path.endsWith(".m3u8")) ? 0 : Long.parseLong(size.trim());
            } finally {
                connection.disconnect();
            }
        } else {
            throw new IOException("Cannot open " + uri);
        }
        return bytes > 0 ? bytes * 8_000L / ASSUMED_BITS_PER_SECOND : 0;
    }

    /** The picture size of a video track. */
    public static class VideoTrack {
        public final int width;
        public final int height;

        VideoTrack(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
