// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service not rebuilt here: a
// plain stand-in written from this app's callers, with no network.
package com.google.android.gms.ads;

/** Events of a full-screen (rewarded) ad. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
