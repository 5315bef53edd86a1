// Stand-in for libVLC (org.videolan.libvlc), a native renderer that cannot run on a JVM (its real
// constructor ends the process): a plain stand-in written from this app's callers. It decodes and
// draws nothing; see MediaPlayer for what it reports.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

/** The engine instance that players and media are made with. Options are engine flags: unused. */
public class LibVLC {
    final Context context;

    public LibVLC(Context context, List<String> options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void release() {
    }
}
