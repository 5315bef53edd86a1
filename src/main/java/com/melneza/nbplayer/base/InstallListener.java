/*
 * Follows a flexible Play update started by BaseActivity. While the update downloads, it logs
 * bytes received against the total. Once downloaded, it unregisters itself and calls
 * completeUpdate so Play installs the update. Other install states are ignored.
 */
package com.melneza.nbplayer.base;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;

import logging.Logger;
import com.google.android.play.core.install.InstallStateUpdatedListener;


public class InstallListener implements InstallStateUpdatedListener {
    private final BaseActivity activity;
    private final AppUpdateManager appUpdateManager;

    public InstallListener(BaseActivity activity, AppUpdateManager appUpdateManager) {
        this.activity = activity;
        this.appUpdateManager = appUpdateManager;
    }

    @Override
    public void onStateUpdate(InstallState installState) {
        if (installState.installStatus() == 2) {// 2 InstallStatus.DOWNLOADING
            long bytesDownloaded = installState.bytesDownloaded();
            long totalBytesToDownload = installState.totalBytesToDownload();
            Logger.debug("下载中 --- " + bytesDownloaded + "/" + totalBytesToDownload);
        } else if (installState.installStatus() == 11) {// 11 InstallStatus.DOWNLOADED
            // Unregistering first means no later state change reaches this listener.
            appUpdateManager.unregisterListener(this);
            appUpdateManager.completeUpdate();
            Logger.info("下载已完成");
        }
    }
}
