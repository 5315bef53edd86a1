// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service not rebuilt here: a
// plain stand-in written from this app's callers, with no network.
package com.google.android.gms.ads.rewarded;

/** The reward a user earns by watching a rewarded ad to its end. */
public class RewardItem {
}
