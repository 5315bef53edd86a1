/*
 * Reads the device-wide received-byte counter once a second on its own scheduled thread and passes
 * the difference to the listener as text. start() replaces any earlier timer, and stop() can be
 * called at any time, more than once. pause() only silences the listener; sampling goes on.
 */
package com.melneza.nbplayer.util;

import android.net.TrafficStats;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Once a second, on a background thread, hands on the download speed of the last second ("12 KB/s").
 */
public final class NetSpeed {

    public interface SpeedListener {
        void onSpeed(String speed);
    }

    private final SpeedListener listener;
    private ScheduledExecutorService timer;
    private volatile boolean paused;
    private long lastBytes;

    public NetSpeed(SpeedListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        stop();
        // The baseline is taken before the first tick, so the first report covers only the first
        // second.
        lastBytes = TrafficStats.getTotalRxBytes();
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    private void tick() {
        long bytes = TrafficStats.getTotalRxBytes();
        // Clamped at zero, so a counter that reads lower than last time gives 0 rather than a
        // negative speed.
        long perSecond = Math.max(bytes - lastBytes, 0);
        // Updated even while paused, so the first report after resume() covers one second and not
        // the whole pause.
        lastBytes = bytes;
        if (!paused) {
            // Below 1 MB the speed is whole KB: 5000 bytes gives 5000 / 1024 = "4 KB/s", while
            // 1572864 bytes gives "1.5 MB/s".
            listener.onSpeed(perSecond >= 1024 * 1024
                    ? String.format(Locale.US, "%.1f MB/s", perSecond / 1024f / 1024f)
                    : perSecond / 1024 + " KB/s");
        }
    }
}
