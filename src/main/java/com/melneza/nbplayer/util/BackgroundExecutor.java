package com.melneza.nbplayer.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The shared background thread. Jobs run one at a time, in the order they were queued.
 */
public final class BackgroundExecutor {

    private static final Executor executor = Executors.newSingleThreadExecutor();

    private BackgroundExecutor() {
    }

    public static Executor getInstance() {
        return executor;
    }
}
