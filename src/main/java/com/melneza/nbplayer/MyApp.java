package com.melneza.nbplayer;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.google.gson.Gson;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.tv.utils.glideutils.MyGilde;
import com.melneza.nbplayer.util.AppUtils;
import com.melneza.nbplayer.util.ToastUtil;

import org.json.JSONObject;

import java.util.UUID;

import ad.AppConfig;
import ad.UdpRemoteControl;
import prefs.PrefsUtil;

/**
 * The application: app-wide state, start-up of the helpers and of the LAN services.
 */
public class MyApp extends Application {

    private static MyApp instance;

    /** The active account (never null). */
    public static AccountBean currentAccount = new AccountBean();
    /** Connected to a cast peer. */
    public static volatile boolean isDebugMode = false;
    /** IP address of the paired TV, "" when none. */
    public static volatile String sessionToken = "";
    /** Projection mode: this device drives playback on the paired TV. */
    public static volatile boolean isVipUser = false;
    public static String userId = "";
    /** The last videoData payload from the TV. */
    public static JSONObject appConfig;
    public static boolean isTvMode = false;
    /** Kind of the current playback source: live, movie, series, playback or fileExplorer. */
    public static String userName = "";
    /** Extras of the last push (pushData), to reopen the player as a remote. */
    public static Bundle launchExtras;

    public volatile long lastSyncTime = 0L;
    public volatile long accumulatedTime = 0L;
    private boolean favoriteMode = false;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsUtil.init(this);
        ToastUtil.init(this);
        // Glide takes the app's options from MyGilde (there is no generated Glide module here)
        GlideBuilder glideBuilder = new GlideBuilder();
        try {
            new MyGilde().applyOptions(this, glideBuilder);
        } catch (IllegalArgumentException tagIdSet) {
            // Glide takes its view tag id once per process: an Application created again in one process (each
            // Robolectric test creates one) finds it set by the first
        }
        Glide.init(this, glideBuilder);

        AccountBean saved = new Gson().fromJson(PrefsUtil.getString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", ""), AccountBean.class);
        if (saved != null) {
            currentAccount = saved;
        }
        AppConfig.isTvMode = PrefsUtil.get("UkVWV1NVTkZYMDFQUkVV", AppUtils.isTv(this) ? 1 : 0) == 1;
        AppConfig.isLargeScreen = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        AppConfig.isTouchDevice = getPackageManager().hasSystemFeature("android.hardware.touchscreen");
        AppConfig.uid = PrefsUtil.getString("uid", "");
        if (TextUtils.isEmpty(AppConfig.uid)) {
            AppConfig.uid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            PrefsUtil.putString("uid", AppConfig.uid);
        }
        registerActivityLifecycleCallbacks(UdpRemoteControl.getInstance());
        restartServices();
    }

    /** Stops the LAN services and starts the one the device mode and the wireless-cast setting ask for. */
    public void restartServices() {
        Intent connect = new Intent().setClassName(this, "com.melneza.nbplayer.service.ConnectService");
        Intent multicast = new Intent().setClassName(this, "com.melneza.nbplayer.service.NbMulticastService");
        stopService(connect);
        stopService(multicast);
        if (!AppConfig.isTvMode) {
            startService(connect);
        } else if (PrefsUtil.get("VDFCRlRsOU9RbDlOVlV4VVNVTkJVMVE", AppConfig.multicastDefault)) {
            startService(multicast);
        }
    }

    /** Pref key of the last live category index of the current account. */
    public String getCategoryIndexKey() {
        return "live_category_index_" + currentAccount.anyName;
    }

    /** Pref key of the last live channel index within the category. */
    public String getChannelIndexKey() {
        return "live_channel_index_" + currentAccount.anyName;
    }

    /** Whether the playing or browsed live group is the favorites group. */
    public void setFavoriteMode(boolean favoriteMode) {
        this.favoriteMode = favoriteMode;
    }

    public boolean isFavoriteMode() {
        return favoriteMode;
    }
}
