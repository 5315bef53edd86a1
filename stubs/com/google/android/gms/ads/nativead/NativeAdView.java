// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service not rebuilt here: a
// plain stand-in written from this app's callers, with no network.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The root view of a native ad's layout; its asset views are named to it before setNativeAd. */
public class NativeAdView extends FrameLayout {
    private View iconView;
    private View headlineView;
    private MediaView mediaView;
    private View advertiserView;
    private View starRatingView;
    private View bodyView;
    private View priceView;
    private View storeView;
    private View callToActionView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the ad: a click on any of its asset views opens it. */
    public void setNativeAd(NativeAd nativeAd) {
        View[] assets = {iconView, headlineView, mediaView, advertiserView, starRatingView, bodyView,
                priceView, storeView, callToActionView};
        for (View asset : assets) {
            if (asset != null) {
                asset.setOnClickListener(v -> nativeAd.click());
            }
        }
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }
}
