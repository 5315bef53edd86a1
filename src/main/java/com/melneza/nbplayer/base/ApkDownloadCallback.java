/*
 * Reports an APK download's progress, failure and completion back to the activity that started it.
 * While that activity's download progress dialog exists and is showing, each event is posted to
 * the activity's handler so the dialog is moved or closed on the UI thread. Success passes the
 * downloaded file to AppUtils.installApk, and failure shows a toast, whether or not the dialog was
 * showing.
 */
package com.melneza.nbplayer.base;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.util.AppUtils;
import com.melneza.nbplayer.util.DownloadManager;
import com.melneza.nbplayer.util.ToastUtil;

import logging.Logger;

import java.io.File;

import okhttp3.Request;

public class ApkDownloadCallback extends DownloadManager.DownloadCallback<String> {
    private final BaseActivity activity;
    /**
     * Same path given to DownloadManager as the target, so the installer receives the file the
     * download wrote.
     */
    private final File file;

    public ApkDownloadCallback(BaseActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onProgress(long currentSize, long totalSize, float progress) {
        super.onProgress(currentSize, totalSize, progress);
        if (BaseActivity.getUpdateDialog(activity) != null && BaseActivity.getUpdateDialog(activity).isShowing()) {
            // The fraction runs 0..1 and is scaled in updateProgress. This post is skipped when
            // the dialog was hidden with its Hide button.
            activity.handler.post(() -> updateProgress(progress));
        }
        Logger.debug("Download the new version APK --- " + progress * 100 + "%");
    }

    @Override
    public void onFailure(Request request, Exception ex) {
        if (BaseActivity.getUpdateDialog(activity) != null && BaseActivity.getUpdateDialog(activity).isShowing()) {
            activity.handler.post(() -> dismissProgress());
        }
        ToastUtil.show(activity.getString(R.string.update_failed));
    }

    private void updateProgress(float value) {
        // The cast truncates: 0.426 becomes 42 and 0.999 becomes 99, so 100 shows only at exactly
        // 1.
        BaseActivity.getUpdateDialog(activity).setProgressValue((int) (value * 100));
    }

    @Override
    public void onSuccess(String result) {
        if (BaseActivity.getUpdateDialog(activity) != null && BaseActivity.getUpdateDialog(activity).isShowing()) {
            activity.handler.post(() -> dismissProgressOnDone());
        }

        // Installing does not depend on the dialog, so a download whose dialog was hidden still
        // installs.
        AppUtils.installApk(activity.context, file);
    }

    private void dismissProgress() {
        BaseActivity.getUpdateDialog(activity).dismiss();
    }

    private void dismissProgressOnDone() {
        BaseActivity.getUpdateDialog(activity).dismiss();
    }
}
