/*
 * Ends a rewarded-ad load started by onAdConfirmed. Both outcomes clear AppConfig.adInProgress so
 * requireAd can prompt again, and success also shows the ad and records the watch time for the
 * stored type.
 */
package com.melneza.nbplayer.base;

import ad.AppConfig;
import ad.NativeAdManager;

public class RewardedAdCallback implements NativeAdManager.AdCallback {
    private final BaseActivity activity;
    private final int adType;

    public RewardedAdCallback(BaseActivity baseActivity, int adType) {
        this.activity = baseActivity;
        this.adType = adType;
    }

    @Override
    public void onSuccess() {
        AppConfig.adInProgress = false;
        BaseActivity.grantReward(activity, adType);
    }

    @Override
    public void onFailure() {
        AppConfig.adInProgress = false;
    }
}
