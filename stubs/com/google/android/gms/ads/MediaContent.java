// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service not rebuilt here: a
// plain stand-in written from this app's callers, with no network.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

/** A native ad's media: a still image here, so its video never plays. */
public class MediaContent {
    private final Drawable mainImage;
    private final VideoController videoController = new VideoController();

    public MediaContent(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public Drawable getMainImage() {
        return mainImage;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
