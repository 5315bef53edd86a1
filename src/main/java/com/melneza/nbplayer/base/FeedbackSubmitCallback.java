/*
 * Turns the result of a feedback submission into a toast: a fixed thank-you string from the
 * activity's resources on success, or the failure message as it arrives.
 */
package com.melneza.nbplayer.base;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.util.ToastUtil;

import app.service.FeedbackManager;

public class FeedbackSubmitCallback implements FeedbackManager.FeedbackCallback {
    private final BaseActivity activity;

    public FeedbackSubmitCallback(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onSuccess() {
        ToastUtil.show(activity.getString(R.string.thanks_your_feedback));
    }

    @Override
    public void onFailure(String message) {
        ToastUtil.show(message);
    }
}
