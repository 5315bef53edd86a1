// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service not rebuilt here: a
// plain stand-in written from this app's callers, with no network.
package com.google.android.gms.ads;

/** Events of a native ad: its load failed; it was clicked and opened. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }
}
