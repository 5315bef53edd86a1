// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service not rebuilt here: a
// plain stand-in written from this app's callers, with no network.
package com.google.android.gms.ads.internal.util;

import android.os.Build;
import android.view.WindowManager;

/** A window helper of the SDK, under the name the caller uses: a(attributes, mode) sets the
 * window's display-cutout mode (1: lay out into the short edges' cutout). */
public final class i_2 {
    private i_2() {
    }

    public static void a(WindowManager.LayoutParams attributes, int cutoutMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = cutoutMode;
        }
    }
}
