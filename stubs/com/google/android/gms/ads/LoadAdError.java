// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service not rebuilt here: a
// plain stand-in written from this app's callers, with no network.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
