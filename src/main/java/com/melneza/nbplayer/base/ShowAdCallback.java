/*
 * Ends the random reward ad's load. On success it shows the ad and records it as type 1 through
 * grantReward; a failed load does nothing.
 */
package com.melneza.nbplayer.base;

import ad.NativeAdManager;

public class ShowAdCallback implements NativeAdManager.AdCallback {
    private final BaseActivity activity;

    public ShowAdCallback(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onSuccess() {
        BaseActivity.grantReward(activity, 1);
    }

    @Override
    public void onFailure() {

    }
}
