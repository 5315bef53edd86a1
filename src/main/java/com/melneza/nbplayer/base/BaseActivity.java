/*
 * Base class for the app's screens. It keeps a static reference to the last resumed screen, scales
 * resources to a 720 design height, keeps the screen on and hides system UI, and on resume sends
 * most screens to RootActivity when no valid account is set. It runs the update flow: Google Play
 * builds use the in-app update API, while the others ask UpdateChecker and show a dialog whose
 * confirm button starts a background APK download reported through ApkDownloadCallback. It also
 * gates actions behind rewarded ads, times an hourly web ad dialog, collects feedback and asks for
 * Play reviews. Dialogs are built lazily and reused, and onPause drops every pending handler post.
 */
package com.melneza.nbplayer.base;

import ui.UiHandler;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.activity.ConnectActivity;
import com.melneza.nbplayer.activity.FileExplorerActivity;
import com.melneza.nbplayer.activity.IndexActivity;
import com.melneza.nbplayer.activity.LiveActivity;
import com.melneza.nbplayer.activity.LoadPlayListActivity;
import com.melneza.nbplayer.activity.LoginActivity;
import com.melneza.nbplayer.activity.PlayerActivity;
import com.melneza.nbplayer.activity.RemoteActivity;
import com.melneza.nbplayer.activity.RootActivity;
import com.melneza.nbplayer.activity.UserListActivity;
import com.melneza.nbplayer.activity.VodInfoActivity;
import com.melneza.nbplayer.bean.UpdateBean;
import com.melneza.nbplayer.util.AppUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.DownloadManager;
import com.melneza.nbplayer.util.ToastUtil;

import ad.AppConfig;
import ad.NativeAdManager;

import app.dialog.InputDialog;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialog2;
import app.dialog.WebDialog;

import app.service.FeedbackManager;
import app.service.UpdateChecker;

import logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;

import random.RandomUtil;

import prefs.PrefsUtil;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;
import com.bumptech.glide.load.engine.DiskCacheStrategy;


public class BaseActivity extends FragmentActivity {
    public MessageDialog updateDialog;
    public WebDialog adDialog;
    public WebDialog feedbackDialog;
    /**
     * Set in onResume, so it points at the most recently resumed screen. The Play update flow and
     * onDestroy read it through getInstance2.
     */
    public static BaseActivity instance;
    /**
     * Callbacks and timers post all their dialog work here. onPause removes everything still
     * pending, including delayed ad timers and download progress posts.
     */
    public final UiHandler handler = new UiHandler(this);
    public Context context = this;
    public final BaseActivity me = this;
    /**
     * Download progress dialog. ApkDownloadCallback reaches it through getUpdateDialog and only
     * touches it while it is showing.
     */
    public ProgressDialog2 forcedUpdateDialog;
    public MessageDialog tipsDialog;
    public InputDialog submitDialog;
    public Vibrator vibrator;

    public static BaseActivity getInstance2() {
        return instance;
    }

    public final void checkAppUpdate() {
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(BaseActivity.this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Only the success listener acts, so a failed info query does nothing.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            handleAppUpdateInfo(appUpdateManager, appUpdateInfo);
        });
    }

    private void handleAppUpdateInfo(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        // Values follow Play's UpdateAvailability constants: 0 unknown, 1 none available, 2
        // available, 3 an update already in progress.
        int i = appUpdateInfo.updateAvailability();
        switch (i) {
            case 0:
                Logger.info("GooglePlay更新未知异常");
                break;
            case 1:
                Logger.info("GooglePlay无可用版本");
                break;
            case 2:
                int priority = appUpdateInfo.updatePriority();

                // May be null, and is then logged as -1.
                Integer availableDays = appUpdateInfo.clientVersionStalenessDays();

                Logger.info("有可用更新: 优先级--" + priority + "  已发布--" + (availableDays == null ? -1 : availableDays) + "天  版本号--" + appUpdateInfo.availableVersionCode());

                // Prefer an immediate update, fall back to a flexible one
                if (appUpdateInfo.isUpdateTypeAllowed(1)) {
                    try {
                        // Type 1 is immediate. The flow is started from the last resumed screen
                        // with request code 102, and a SendIntentException is only printed.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, getInstance2(), AppUpdateOptions.defaultOptions(1), 102);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else if (appUpdateInfo.isUpdateTypeAllowed(0)) {
                    // A flexible update (type 0) downloads in the background. The listener
                    // installs it once the download finishes.
                    InstallListener installStateUpdatedListener = new InstallListener(BaseActivity.this, appUpdateManager);
                    appUpdateManager.registerListener(installStateUpdatedListener);
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, getInstance2(), AppUpdateOptions.defaultOptions(0), 102);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                Logger.info("GooglePlay正在更新");
                break;
        }
    }

    public void checkUpdate() {
        if (AppConfig.isGooglePlay) {
            checkAppUpdate();
        } else {
            String version = AppUtils.getAppVersion(BaseActivity.this);
            UpdateChecker updateChecker = new UpdateChecker();
            // The current version name and a fixed channel string are sent. The response is posted
            // to the handler before any dialog is built.
            updateChecker.checkUpdate(version, "nb_channel_mobile", UpdateBean -> postUpdateDialog(UpdateBean));
        }
    }

    private void postUpdateDialog(final UpdateBean UpdateBean) {
        handler.post(() -> runUpdateDialog(UpdateBean));
    }

    private void runUpdateDialog(UpdateBean UpdateBean) {
        showUpdateDialog(UpdateBean);
    }

    public final void showUpdateDialog(UpdateBean UpdateBean) {
        // Only the exact string "1" forces the update. Any other value, including null, leaves the
        // dialog cancelable.
        boolean forceUpdate = "1".equals(UpdateBean.getData().getForce_update());
        if (AppConfig.isGooglePlay || AppConfig.isLocalChannel || AppConfig.isOtherChannel) {
            // The dialog is built once per activity. Later calls reuse it with the first
            // UpdateBean's text and URL.
            if (updateDialog == null) {
                updateDialog = new MessageDialog(this).setTitle(getString(R.string.update)).setMessage(UpdateBean.getData().getContent()).setPositiveButton(getString(R.string.update), dialog -> {
                    downloadUpdate(UpdateBean, dialog);
                });
                // A forced update removes both the back-press exit and the cancel button, so the
                // update button is the only way out.
                if (forceUpdate) {
                    updateDialog.setCancelable(false);
                } else {
                    updateDialog.setNegativeButton(getString(R.string.cancel), Dialog::dismiss);
                }
            }
            if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
        } else {
            // Channels other than these get a plain AlertDialog whose positive button cancels and
            // whose negative button updates. This path shows no progress dialog.
            new AlertDialog.Builder(this).setTitle(getString(R.string.update)).setMessage(UpdateBean.getData().getContent()).setPositiveButton(getString(R.string.cancel), (dialog, which) -> {
                dialog.dismiss();
            }).setNegativeButton(getString(R.string.update), (dialog, which) -> {
                downloadUpdate(UpdateBean, dialog, which);
            }).create().show();
        }
    }

    private void downloadUpdate(UpdateBean UpdateBean, MessageDialog dialog) {
        String url = UpdateBean.getData().getUrl();
        // Shown first: the download's callback moves and closes the progress only while it shows
        showForcedUpdateDialog();
        startDownload(url);
        dialog.dismiss();
    }

    private void downloadUpdate(UpdateBean UpdateBean, DialogInterface dialog, int which) {
        String url = UpdateBean.getData().getUrl();
        // No progress dialog is shown, so the download callback skips progress and only toasts or
        // installs.
        startDownload(url);
        dialog.dismiss();
    }

    public final void showForcedUpdateDialog() {
        if (forcedUpdateDialog == null) {
            // The Hide button closes only the dialog, and the download goes on.
            // setCancelable(false) stops back-press from closing it.
            forcedUpdateDialog = new ProgressDialog2(this).setCompact(false).setDialogTitle(getString(R.string.update)).setPrimaryButton(getString(R.string.hide), Dialog::dismiss);
            forcedUpdateDialog.setCancelable(false);
        }
        if (!forcedUpdateDialog.isShowing()) {
            forcedUpdateDialog.show();
        }
    }

    public final void startDownload(String data) {
        // The download is started from a BackgroundExecutor thread, not the UI thread.
        BackgroundExecutor.getInstance().execute(() -> downloadApk(data));
    }

    private void downloadApk(String url) {
        String name = "nb_channel_mobile_update.apk";
        // Every update targets the same fixed path in internal storage.
        File dir = new File(getFilesDir().getAbsolutePath() + "/" + name);
        DownloadManager.getInstance().download(url, dir.getAbsolutePath(), new ApkDownloadCallback(this, dir));
    }

    public static ProgressDialog2 getUpdateDialog(BaseActivity baseActivity) {
        return baseActivity.forcedUpdateDialog;
    }

    public void requestStoragePermissions() {
        int osVersion = Build.VERSION.SDK_INT;
        // Below API 23 permissions are granted at install time, so nothing is requested.
        if (osVersion >= Build.VERSION_CODES.M) {
            String[] neededPermissions = null;
            // From API 33, media reads use the per-type READ_MEDIA permissions in place of
            // READ_EXTERNAL_STORAGE.
            if (osVersion >= 33) {
                neededPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES};
            } else {
                neededPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            List<String> permissionList = new ArrayList<>();
            boolean needToShowInfo = false;
            for (String permission : neededPermissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                    // The toast is shown if any missing permission has been refused before, as
                    // shouldShowRequestPermissionRationale reports.
                    if (shouldShowRequestPermissionRationale(permission)) {
                        needToShowInfo = true;
                    }
                }
            }
            if (permissionList.size() == 0) {
                return;
            }
            if (needToShowInfo) {
                ToastUtil.show("Please approve the relevant permissions");
            }
            // Only the permissions still missing are requested, with request code 0.
            requestPermissions(permissionList.toArray(new String[0]), 0);
        }
    }

    public void handleMessage(Message msg) {
    }

    public void startActivity2(Class<?> cls) {
        startActivityWithBundle(cls, null);
    }

    public void startActivityWithBundle(Class<?> cls, Bundle b) {
        Intent intent = new Intent(this, cls);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    // Shifts a screen's content right by the part of the real screen that AutoSize leaves out
    public void adaptView(View view) {
        view.setPadding(AppConfig.screenOffset, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public void openRemote() {
        startActivity2(RemoteActivity.class);
    }

    @Override
    public Resources getResources() {
        // Each time resources are read on the main thread, AutoSize's height-based density is
        // applied again for a 720 design height. Reads from other threads skip the conversion.
        if (AppUtils.isMainThread()) {
            AutoSizeCompat.autoConvertDensityBaseOnHeight(super.getResources(), 720f);
        }
        return super.getResources();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        if (forcedUpdateDialog != null && forcedUpdateDialog.isShowing()) {
            forcedUpdateDialog.dismiss();
        }

        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }

        // instance is the last resumed screen, which need not be this one. The backHome event is
        // posted unless that screen is PlayerActivity.
        if (AppConfig.isFeatureEnabled && !PlayerActivity.class.getSimpleName().equals(BaseActivity.getInstance2().getClass().getSimpleName())) {
            postBackHomeEvent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            feedbackDialog.dismiss();
        }
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        // Passing null clears every callback and message. This cancels pending ad timers and
        // queued dialog updates.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i : grantResults) {
            if (PackageManager.PERMISSION_DENIED == i) {
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set first, so getInstance2 names this screen during the checks that follow.
        instance = this;

        checkLoginRedirect();

        showRandomReward();
    }

    public void checkLoginRedirect() {
        // Only local, Google Play and other-channel builds enforce login.
        if (!AppConfig.isLocalChannel && !AppConfig.isGooglePlay && !AppConfig.isOtherChannel) {
            return;
        }
        String simpleName = this.getClass().getSimpleName();
        // Setup and browsing screens are exempt. Matching is by simple class name, so any class
        // that shares one of these names is exempt too.
        if (simpleName.equals(RootActivity.class.getSimpleName()) || simpleName.equals(ConnectActivity.class.getSimpleName()) || simpleName.equals(LoginActivity.class.getSimpleName()) || simpleName.equals(LoadPlayListActivity.class.getSimpleName()) || simpleName.equals(FileExplorerActivity.class.getSimpleName()) || simpleName.equals(RemoteActivity.class.getSimpleName()) || simpleName.equals(UserListActivity.class.getSimpleName())) {
            return;
        }
        if (simpleName.equals(PlayerActivity.class.getSimpleName()) || simpleName.equals(LiveActivity.class.getSimpleName())) {
            return;
        }
        // Stay on the page only while a valid account is present
        if (!AppUtils.isAllFieldsNull(MyApp.currentAccount) && MyApp.currentAccount.check()) {
            return;
        }

        // CLEAR_TASK with NEW_TASK empties the task so RootActivity starts alone. A fromIndexPage
        // flag goes with it.
        Intent intent = new Intent(this, RootActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromIndexPage", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        AppUtils.hideSystemUi(getWindow().getDecorView());
    }


    public void loadBackground(ImageView imageView) {
        String adUrl = PrefsUtil.get("UWtGRFMwZFNUMVZPUkY5UVNVTQ", "");
        // An empty or unset URL leaves the view as it is. A failed load shows bg_main.
        if (TextUtils.isEmpty(adUrl)) {
            return;
        }
        Glide.with(context).load(adUrl).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.bg_main).into(imageView);
    }

    public void showFeedbackDialog() {
        if (feedbackDialog == null) {
            // The dialog is built once. Each page load calls scheduleAd, so opening the feedback
            // page also starts the ad timer.
            feedbackDialog = new WebDialog(this).setExpanded(true).setActivity(this).setUrl("http://media-app.example/instructions.php").setPageLoadListener(this::scheduleAd).setButton(getString(R.string.feedback), dialog -> {
                onFeedbackClick(dialog);
            });
        }
        // A dialog that is already showing is closed and shown again.
        if (feedbackDialog.isShowing()) {
            feedbackDialog.dismiss();
        }
        if (!isFinishing() && !feedbackDialog.isShowing()) {
            feedbackDialog.show();
        }
    }

    // Shows the ad dialog at most once an hour after the last ad
    public void scheduleAd() {
        long timeInterval = 1 * 60 * 60 * 1000L;
        long delay = 0;
        // Once more than an hour has passed, the ad is shown through a post with no delay.
        if (System.currentTimeMillis() > AppConfig.lastShowAdTime + timeInterval) {
            showAdDelayed();
        } else {
            // For example, if the last ad was 20 minutes ago, the delay is 60 − 20 = 40 minutes.
            delay = AppConfig.lastShowAdTime + timeInterval - System.currentTimeMillis();
            // The timer lives on handler, so pausing the screen cancels it.
            handler.postDelayed(() -> showAdDelayed(), delay);
        }
    }

    public final void showAdDelayed() {
        handler.post(() -> showAdDialog());
    }

    private void showAdDialog() {
        if (adDialog == null) {

            // The ad page's own load also calls scheduleAd, so each shown ad schedules the next.
            adDialog = new WebDialog(this).setExpanded(false).setActivity(this).setUrl("http://ads-host.example/ad.php?type=Main_Channel").setPageLoadListener(this::scheduleAd);
        }
        if (adDialog.isShowing()) {
            adDialog.dismiss();
        }
        if (!isFinishing() && !adDialog.isShowing()) {
            // The time is stamped before show, so the scheduleAd call from this dialog's page load
            // waits a full hour.
            AppConfig.lastShowAdTime = System.currentTimeMillis();
            adDialog.show();
        }
    }

    /**
     * Builds the input dialog once, shows it if hidden and returns it.
     */
    public InputDialog getSubmitDialog() {
        if (submitDialog == null) {
            submitDialog = new InputDialog(this).setConfirm(getString(R.string.submit), (dialog, email, title, content) -> {
                submitFeedback(dialog, email, title, content);
            });
        }
        if (!submitDialog.isShowing()) {
            submitDialog.show();
        }
        return submitDialog;
    }

    private void onFeedbackClick(BaseDialog dialog) {
        getSubmitDialog();
    }

    private void submitFeedback(InputDialog dialog, String email, String title, String content) {
        // The checks run in order and stop at the first failure with a toast. For example, a valid
        // email with a 65-character title gets title_overlength.
        if (!AppUtils.isValidEmail(email)) {
            ToastUtil.show(getString(R.string.input_your_email));
            return;
        }
        if (email.length() > 64) {
            ToastUtil.show(getString(R.string.email_overlength));
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(getString(R.string.title_cannot_empty));
            return;
        }
        if (title.length() > 64) {
            ToastUtil.show(getString(R.string.title_overlength));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getString(R.string.content_cannot_empty));
            return;
        }
        if (content.length() > 2048) {
            ToastUtil.show(getString(R.string.content_overlength));
            return;
        }

        FeedbackManager manager = new FeedbackManager();
        // FeedbackSubmitCallback reports the result as a toast.
        manager.sendFeedbackAsync(context, email, title, content, new FeedbackSubmitCallback(this));
    }

    /**
     * Called on every resume and may start a rewarded ad. It passes only when all of these hold:
     * the ad manager is initialised, the channel allows it, the screen is not a live, index,
     * VOD-info or player screen, 30 minutes have passed since the last attempt, no reward time
     * remains for type 1, and the random roll succeeds.
     */
    public final void showRandomReward() {
        if (!NativeAdManager.Companion.getInstance().isInitialized()) {
            return;
        }
        if (!AppConfig.isLocalChannel && !AppConfig.isOtherChannel && !(AppConfig.isGooglePlay && AppConfig.isFeatureEnabled)) {
            Logger.info("目前版本不展示随机激励广告");
            return;
        }
        String simpleName = this.getClass().getSimpleName();
        if (simpleName.equals(LiveActivity.class.getSimpleName()) || simpleName.equals(IndexActivity.class.getSimpleName()) || simpleName.equals(VodInfoActivity.class.getSimpleName()) || simpleName.equals(PlayerActivity.class.getSimpleName())) {
            return;
        }

        long remainingTime = NativeAdManager.Companion.getInstance().getRewardedAdRemainingTime(1);
        // A missing key reads as 0, so the first attempt always passes the 30-minute check.
        long interval = System.currentTimeMillis() - PrefsUtil.get("VEVGVFZGOU1UMEZFWDFKQlRrUlBUVjlTUlZkQlVrUkZSRjlVU1UxRg", 0L);
        if (interval < 1800 * 1000) {
            return;
        }

        if (remainingTime > 0) {
            return;
        }
        if (AppConfig.randomRewardProbability == 0D) {
            return;
        }
        // The probability is truncated to an int and compared with the roll. With 30, rolls at or
        // below 30 go on.
        if (RandomUtil.nextInt(1, 100) > (int) AppConfig.randomRewardProbability) {
            return;
        }
        Logger.info("正在加载随机激励广告");
        // The attempt time is stored before loading, so a failed load still starts the 30-minute
        // wait.
        PrefsUtil.put("VEVGVFZGOU1UMEZFWDFKQlRrUlBUVjlTUlZkQlVrUkZSRjlVU1UxRg", System.currentTimeMillis());
        handler.post(() -> showRewardAd());
    }

    private void showRewardAd() {
        NativeAdManager.Companion.getInstance().loadRewardedAd(new ShowAdCallback(this));
    }

    /**
     * Asks the user to watch a rewarded ad before an action. callback.onSuccess runs at once when
     * no ad is needed: the manager is not initialised, reward time remains for this type, type 0
     * was watched under 30 minutes ago, or an ad is already loading. With a null callback none of
     * these exits apply, so the dialog is always shown.
     */
    public void requireAd(final int adType, NativeAdManager.AdCallback callback) {
        if (!NativeAdManager.Companion.getInstance().isInitialized() && callback != null) {
            callback.onSuccess();
            return;
        }

        long remaining = NativeAdManager.Companion.getInstance().getRewardedAdRemainingTime(adType);
        if (remaining > 0 && callback != null) {
            callback.onSuccess();
            return;
        }

        if (adType == 0) {
            long lastWatchTime = PrefsUtil.get("VEVGVFZGOU1UMEZFWDBOTVNVTkxYMUpGVjBGU1JFVkVYMVJKVFVV", 0L);
            long interval = System.currentTimeMillis() - lastWatchTime;
            if (interval < 1800 * 1000 && callback != null) {
                callback.onSuccess();
                return;
            }
        }

        if (AppConfig.adInProgress && callback != null) {
            callback.onSuccess();
            return;
        }

        String message = getString(R.string.watch_ad_to_continue_tips);
        // Types 2 and 3 get theme-specific texts, and all other types get the generic one.
        if (adType == 2) {
            message = getString(R.string.use_local_theme_tips);
        } else if (adType == 3) {
            message = getString(R.string.use_net_theme_tips);
        }

        // Any earlier tips dialog is closed and replaced, so only the latest request's buttons
        // remain.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        tipsDialog = new MessageDialog(this).setTitle(getString(R.string.tips)).setMessage(message).setPositiveButton(getString(R.string.confirm), dialog -> {
            onAdConfirmed(callback, adType, dialog);
        }).setNegativeButton(getString(R.string.cancel), dialog -> {
            onAdCancelled(callback, dialog);
        });

        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
        return;
    }

    private void onAdConfirmed(NativeAdManager.AdCallback callback, int adType, MessageDialog dialog) {
        if (callback != null) {
            // The action is allowed before the ad plays, so it goes ahead whether or not the ad
            // completes.
            callback.onSuccess();
        }
        dialog.dismiss();

        // No rewarded ad loaded yet: load one first, then show it
        if (NativeAdManager.Companion.getInstance().getRewardedAd() == null) {
            // While this is true, later requireAd calls pass straight through until
            // RewardedAdCallback clears it.
            AppConfig.adInProgress = true;
            if (adType == 0) {
                // The type 0 timestamp is written when loading starts, which opens its 30-minute
                // grace period.
                PrefsUtil.put("VEVGVFZGOU1UMEZFWDBOTVNVTkxYMUpGVjBGU1JFVkVYMVJKVFVV", System.currentTimeMillis());
            }
            NativeAdManager.Companion.getInstance().loadRewardedAd(new RewardedAdCallback(this, adType));
        } else {
            // An ad that is already loaded is shown at once.
            recordAdWatch(adType);
        }
    }

    /**
     * Cancelling reports failure to the caller and shows no ad.
     */
    public static void onAdCancelled(NativeAdManager.AdCallback callback, MessageDialog dialog) {
        if (callback != null) {
            callback.onFailure();
        }
        dialog.dismiss();
    }

    /**
     * Static entry used by RewardedAdCallback and ShowAdCallback once a load succeeds.
     */
    public static void grantReward(BaseActivity baseActivity, int adType) {
        baseActivity.recordAdWatch(adType);
    }

    /**
     * Shows the loaded rewarded ad. Only when showing succeeds is the current time stored under a
     * per-type key. Types outside 0..3 store nothing, and a failure is ignored.
     */
    public final void recordAdWatch(int adType) {
        NativeAdManager.Companion.getInstance().showRewardedAd(new NativeAdManager.AdCallback() {
            @Override
            public void onSuccess() {
                switch (adType) {
                    case 0:
                        PrefsUtil.put("UTB4SlEwdGZVa1ZYUVZKRVgwRkVYMHhCVTFSZlUwaFBWMTlVU1UxRg", System.currentTimeMillis());
                        break;
                    case 1:
                        PrefsUtil.put("VWtGT1JFOU5YMUpGVjBGU1JGOUJSRjlNUVZOVVgxTklUMWRmVkVsTlJR", System.currentTimeMillis());
                        break;
                    case 2:
                        PrefsUtil.put("VEU5RFFVeGZWRWhGVFVWZlVrVlhRVkpFWDBGRVgweEJVMVJmVTBoUFYxOVVTVTFG", System.currentTimeMillis());
                        break;
                    case 3:
                        PrefsUtil.put("VGtWVVgxUklSVTFGWDFKRlYwRlNSRjlCUkY5TVFWTlVYMU5JVDFkZlZFbE5SUQ", System.currentTimeMillis());
                        break;
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void requestReview() {
        // Stamped before the request, so it is updated even if the review flow fails.
        AppConfig.lastCheckTime = System.currentTimeMillis();
        final ReviewManager manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> launchReview(manager, task));
    }

    private void launchReview(ReviewManager manager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(result -> onReviewComplete(result));
        } else {
            // Only a failed request is logged, and no review is launched.
            Logger.error("请求评价失败 --- " + task.getException());
        }
    }

    /**
     * Runs on any completion of the launched flow.
     */
    public static void onReviewComplete(Task task) {
        Logger.info("用户评价成功");
    }

    public void vibrate() {
        // Vibrates for 100 ms through the service fetched in onCreate.
        vibrator.vibrate(100);
    }

    public final void postBackHomeEvent() {
        // LinkedHashMap keeps insertion order, so the JSON is
        // {"action":"launcherData","data":"backHome"}. It is sent on the default EventBus with the
        // tag backHome.
        Map<String, String> param = new LinkedHashMap<>();
        param.put("action", "launcherData");
        param.put("data", "backHome");
        Bundle b = new Bundle();
        b.putString("data", new Gson().toJson(param));
        EventBean event = new EventBean("backHome", b);
        EventBus.getDefault().post(event);
    }

}
