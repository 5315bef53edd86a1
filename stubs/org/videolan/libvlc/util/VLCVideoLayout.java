// Stand-in for libVLC (org.videolan.libvlc), a native renderer that cannot run on a JVM (its real
// constructor ends the process): a plain stand-in written from this app's callers. It decodes and
// draws nothing; see MediaPlayer for what it reports.
package org.videolan.libvlc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a player shows its video in (attachViews); the stand-in player draws nothing in it. */
public class VLCVideoLayout extends FrameLayout {
    public VLCVideoLayout(Context context) {
        super(context);
    }

    public VLCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
