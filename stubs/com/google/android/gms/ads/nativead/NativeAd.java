// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service not rebuilt here: a
// plain stand-in written from this app's callers, with no network.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

/**
 * A placeholder native ad: a headline, a call to action, a plain icon and a plain still image.
 * A click on a view it is bound to (NativeAdView.setNativeAd) opens it, as a served ad opens.
 */
public class NativeAd {
    private final AdListener listener;
    private final Image icon = new Image(new ColorDrawable(Color.rgb(0x1E, 0x88, 0xE5)));
    private final MediaContent mediaContent = new MediaContent(new ColorDrawable(Color.DKGRAY));
    private boolean destroyed;

    public NativeAd(AdListener listener) {
        this.listener = listener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public String getBody() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public void destroy() {
        destroyed = true;
    }

    void click() {
        if (!destroyed) {
            listener.onAdOpened();
        }
    }
}
