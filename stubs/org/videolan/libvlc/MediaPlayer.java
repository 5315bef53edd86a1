// Stand-in for libVLC (org.videolan.libvlc), a native renderer that cannot run on a JVM (its real
// constructor ends the process): a plain stand-in written from this app's callers. It decodes and
// draws nothing; see MediaPlayer for what it reports.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Plays a Media without decoding it. play() reports Opening, then opens the source on a worker
 * thread: if it cannot be opened, EncounteredError; else Buffering (100 %), Playing and, when the
 * source's length is known (Media guesses it from the size), LengthChanged. The time then runs
 * with the clock (SystemClock.uptimeMillis) while playing, and at the length EndReached comes.
 * stop() reports Stopped. Events come on the main thread, in order. An opened source lists one
 * audio track and a "Disable" entry (id -1) for audio and for subtitles, and a video track the
 * size of the attached layout unless it is audio only.
 */
public class MediaPlayer {
    public static class Event {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int LengthChanged = 0x111;

        public final int type;
        private final long value;

        Event(int type, long value) {
            this.type = type;
            this.value = value;
        }

        /** Percent buffered (Buffering). */
        public float getBuffering() {
            return value;
        }

        /** The length in ms (LengthChanged). */
        public long getLengthChanged() {
            return value;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public enum ScaleType { SURFACE_BEST_FIT, SURFACE_FILL, SURFACE_16_9, SURFACE_4_3, SURFACE_ORIGINAL }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final TrackDescription DISABLE = new TrackDescription(-1, "Disable");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable endOfMedia = this::reachEnd;
    private EventListener listener;
    private Media media;
    private VLCVideoLayout layout;
    /** Counts media changes and stops, so that an open finishing after one is dropped. */
    private int generation;
    private boolean opening;
    private boolean opened;
    private boolean playing;
    private boolean released;
    private long length;
    /** The time when the clock last started (or was set), and the clock reading then. */
    private long position;
    private long clockBase;

    public MediaPlayer(LibVLC libVLC) {
    }

    public synchronized void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public synchronized void setMedia(Media media) {
        reset();
        this.media = media;
    }

    public synchronized void play() {
        if (media == null || released || playing || opening) {
            return;
        }
        if (opened) {
            start();
            return;
        }
        opening = true;
        int openGeneration = generation;
        Media source = media;
        emit(Event.Opening, 0);
        new Thread(() -> {
            long openedLength;
            try {
                openedLength = source.openForLength();
            } catch (Exception e) {
                openedLength = -1;
            }
            long result = openedLength;
            main.post(() -> onOpened(openGeneration, result));
        }, "vlc-open").start();
    }

    private synchronized void onOpened(int openGeneration, long openedLength) {
        if (openGeneration != generation || released) {
            return;
        }
        opening = false;
        if (openedLength < 0) {
            emit(Event.EncounteredError, 0);
            return;
        }
        opened = true;
        length = openedLength;
        position = 0;
        emit(Event.Buffering, 100);
        start();
        if (length > 0) {
            emit(Event.LengthChanged, length);
        }
    }

    private void start() {
        playing = true;
        clockBase = SystemClock.uptimeMillis();
        emit(Event.Playing, 0);
        scheduleEnd();
    }

    public synchronized void pause() {
        if (playing) {
            position = getTime();
            playing = false;
            main.removeCallbacks(endOfMedia);
        }
    }

    public synchronized void stop() {
        boolean active = opening || opened;
        reset();
        if (active) {
            emit(Event.Stopped, 0);
        }
    }

    public synchronized void release() {
        reset();
        released = true;
        listener = null;
        media = null;
        layout = null;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** The time in ms. */
    public synchronized long getTime() {
        if (!playing) {
            return position;
        }
        long time = position + SystemClock.uptimeMillis() - clockBase;
        return length > 0 ? Math.min(time, length) : time;
    }

    public synchronized void setTime(long time) {
        position = Math.max(0, length > 0 ? Math.min(time, length) : time);
        clockBase = SystemClock.uptimeMillis();
        scheduleEnd();
    }

    /** Seeks to a fraction (0..1) of the length, when the length is known. */
    public synchronized void setPosition(float fraction) {
        if (length > 0) {
            setTime((long) (fraction * length));
        }
    }

    public synchronized void attachViews(VLCVideoLayout layout, Object displayManager, boolean subtitles, boolean textureView) {
        this.layout = layout;
    }

    public synchronized void detachViews() {
        layout = null;
    }

    /** The picture fills the attached layout; null with no open source, no layout or an audio-only source. */
    public synchronized Media.VideoTrack getCurrentVideoTrack() {
        return opened && layout != null && !media.audioOnly ? new Media.VideoTrack(layout.getWidth(), layout.getHeight()) : null;
    }

    public synchronized int getAudioTracksCount() {
        return getAudioTracks().length;
    }

    public synchronized TrackDescription[] getAudioTracks() {
        return opened ? new TrackDescription[]{DISABLE, new TrackDescription(1, "Track 1")} : new TrackDescription[0];
    }

    public synchronized int getSpuTracksCount() {
        return getSpuTracks().length;
    }

    public synchronized TrackDescription[] getSpuTracks() {
        return opened ? new TrackDescription[]{DISABLE} : new TrackDescription[0];
    }

    /** @return whether the source has that track */
    public synchronized boolean setAudioTrack(int id) {
        return hasTrack(getAudioTracks(), id);
    }

    public synchronized boolean setSpuTrack(int id) {
        return hasTrack(getSpuTracks(), id);
    }

    /** Scaling and aspect ratio shape a picture; there is none here. */
    public void setVideoScale(ScaleType scaleType) {
    }

    public void setAspectRatio(String aspectRatio) {
    }

    private static boolean hasTrack(TrackDescription[] tracks, int id) {
        for (TrackDescription track : tracks) {
            if (track.id == id) {
                return true;
            }
        }
        return false;
    }

    private void reset() {
        generation++;
        opening = false;
        opened = false;
        playing = false;
        position = 0;
        length = 0;
        main.removeCallbacks(endOfMedia);
    }

    private void scheduleEnd() {
        main.removeCallbacks(endOfMedia);
        if (playing && length > 0) {
            main.postDelayed(endOfMedia, length - position);
        }
    }

    private synchronized void reachEnd() {
        if (playing) {
            position = length;
            playing = false;
            opened = false;
            emit(Event.EndReached, 0);
        }
    }

    /** Delivers on the main thread to the listener set at that time. */
    private void emit(int type, long value) {
        Event event = new Event(type, value);
        main.post(() -> {
            EventListener target;
            synchronized (this) {
                target = listener;
            }
            if (target != null) {
                target.onEvent(event);
            }
        });
    }
}
