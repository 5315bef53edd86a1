/*
 * Builds the live-player screen as a FrameLayout that stacks a video surface, an information bar,
 * a channel-number label, the channel list panel and several overlays: loading, gesture, back
 * button and function bar. The constructor adds them in a fixed order. After the first three, it
 * moves the video view to the end of the child order, so it draws over them while the later
 * overlays draw over it. Visibility methods coordinate these children through shared static flags
 * in AppConfig (ad mode, screen lock, channel flags). Buttons reach the hosting screen and ad code
 * through EventBus posts.
 */
package com.melneza.nbplayer.tv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.tv.view.element.ScreenSurfaceView;
import com.melneza.nbplayer.view.ShowChangeRelativeLayout;

import ad.AppConfig;
import ad.NativeAdManager;

import java.lang.ref.SoftReference;

import app.norroto.NorroTo;
import app.norroto.NorroToBase;

import logging.Logger;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.videolan.libvlc.util.VLCVideoLayout;

import callback.PlayListCallback;

import prefs.PrefsUtil;

import random.RandomUtil;


import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;
import androidx.core.content.ContextCompat;

public class PlayView extends FrameLayout {

    /**
     * Inflated from num_tv and pinned to the top-right corner; showNumber and hideNumber drive it.
     */
    public TextView numTextView;
    public PlayListViewDouble playListView;
    public NorroToBase informationBar;

    /**
     * Exactly one of vlcLayout and surfaceView is created, depending on the render preference read
     * in the constructor; the other stays null.
     */
    public VLCVideoLayout vlcLayout;

    public ScreenSurfaceView surfaceView;

    public View backView;
    public View functionView; // 功能键容器

    public View loadingView;
    public View gestureView;

    public ImageButton epgButton;
    public ImageButton screenLockButton;
    public FrameLayout adContainer;
    public TextView closeAdButton;
    public ShowChangeRelativeLayout gestureLayout;
    public final Context context;

    public PlayView(Context context, PlayListCallback callback) {
        super(context);
        this.setBackgroundColor(Color.BLACK);
        this.context = context;
        // A stored value of 0, which is also the default when nothing is stored, selects VLC's
        // layout; any other value selects ScreenSurfaceView.
        int renderType = PrefsUtil.getInt("VEVsV1JWOUVSVU5QUkVV", 0);
        if (renderType == 0) {
            vlcLayout = new VLCVideoLayout(context);
            addView(vlcLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        } else {
            surfaceView = new ScreenSurfaceView(context);
            addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 信息栏
        setNonceExplain(inflate);
        // 暂时 显示数字
        setNonceTvNumView(context);
        // 播放列表
        initPlayList(callback);

        // 播放器为全屏（Gravity.CENTER），先将其置前，后面添加的view 都在它的上面
        if (renderType == 0) {
            // Because bringToFront reorders children, the info bar, number label and play list
            // added above now draw beneath the video view.
            vlcLayout.bringToFront();
        } else {
            surfaceView.bringToFront();
        }
        // 播放等待条
        setLoading(inflate);
        // 手势调节亮度和音量
        setGestureView(inflate);
        // 返回按钮
        setBackBtn(inflate);
        // 功能容器
        setFunctionView(inflate);
    }

    // icon 广告显示
    public void showAdContainer() {
        // Outside ad mode this does nothing, so the container keeps whatever visibility it had.
        if (AppConfig.isAdMode) {
            adContainer.setVisibility(View.VISIBLE);
            NativeAdManager.Companion.getInstance().showIconAd(adContainer);
        }
    }

    public void refreshInformationBar() {
        // The information bar's ad is removed only when ad mode is off; otherwise the bar is left
        // unchanged.
        if (!AppConfig.isAdMode) {
            informationBar.removeAd();
        }
    }

    public void showEpgProgram(String name, String icon) {
        Logger.debug("EPG -- GetPlayProgrmAndImage - " + name);
        informationBar.refreshLogo(icon);
    }

    public boolean isInfoBarShown() {
        // Always reports false, whatever the information bar's actual state.
        return false;
    }

    public boolean isPlayListVisible() {
        return playListView.getVisibility() == View.VISIBLE;
    }


    // 退出按钮
    public static void onBackClicked(View v) {
        // 通知关闭直播页面
        EventBus.getDefault().post(new EventBean<>("finishLiveActivity", ""));
    }

    private void setBackBtn(LayoutInflater inflate) {
        backView = inflate.inflate(R.layout.element_live_back, null);
        Button backIcon = backView.findViewById(R.id.live_btn_back);
        // Setting the left arrow icon to button
        Drawable drawableLeft = ContextCompat.getDrawable(context, R.drawable.arror);
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, AutoSizeUtils.pt2px(context, 20.1f), AutoSizeUtils.pt2px(context, 35.8f));
            backIcon.setCompoundDrawables(drawableLeft, null, null, null);
        }
        backIcon.setOnClickListener(PlayView::onBackClicked);
        addView(backView);
        // In ad mode the back button starts hidden; setPlayListVisible and updateControls also
        // keep it hidden while ad mode is on.
        if (AppConfig.isAdMode) {
            backView.setVisibility(View.GONE);
        }
    }


    // 功能按钮
    private void onEpgClicked(View v) {
        // The panel toggles first, so the button's activated state mirrors the panel's new
        // epgShown value.
        playListView.togglePanel();
        epgButton.setActivated(playListView.epgShown);
    }

    private void onScreenLockClicked(View v) {
        // The button's activated state is the lock state. When locked, the shared screenLocked
        // flag makes updateControls return early and keeps setPlayListVisible from showing the
        // back button.
        screenLockButton.setActivated(!screenLockButton.isActivated());
        if (screenLockButton.isActivated()) {
            AppConfig.screenLocked = true;
            playListView.rootLayout.setVisibility(View.GONE);
            epgButton.setVisibility(View.GONE);
            backView.setVisibility(View.GONE);
        } else {
            AppConfig.screenLocked = false;
            playListView.rootLayout.setVisibility(View.VISIBLE);
            epgButton.setVisibility(View.VISIBLE);
            backView.setVisibility(View.VISIBLE);
        }
    }

    public static void onCloseAdClicked(View v) {
        // 控制点击关闭广告的概率
        if (AppConfig.closeNativeProbability == 0) {
            return;
        }
        // The ad closes only when the random draw is at most closeNativeProbability, so a larger
        // value makes a click more likely to close it.
        int random = RandomUtil.nextInt(1, 100);
        if (random <= AppConfig.closeNativeProbability) {
            NativeAdManager.Companion.getInstance().destroyIconAd();
            EventBus.getDefault().post(new EventBean<>("NativeAdClosed"));
        }
    }

    private void setFunctionView(LayoutInflater inflate) {
        functionView = inflate.inflate(R.layout.element_live_function, null);
        epgButton = functionView.findViewById(R.id.liveFunction_ib_epg);
        screenLockButton = functionView.findViewById(R.id.liveFunction_btn_screenLock);
        adContainer = functionView.findViewById(R.id.liveFunction_fl_iconAd);
        closeAdButton = functionView.findViewById(R.id.liveFunction_tv_closeAd);

        epgButton.setOnClickListener(this::onEpgClicked);
        screenLockButton.setOnClickListener(this::onScreenLockClicked);

        // In ad mode the screen-lock button is hidden, the icon ad is shown only if one is already
        // loaded, and the close button is wired. Outside ad mode the close button gets no
        // listener.
        if (AppConfig.isAdMode) {
            screenLockButton.setVisibility(GONE);
            NativeAdManager.Companion iconAd = NativeAdManager.Companion;
            if (iconAd.getInstance().getIconAd() != null) {
                adContainer.setVisibility(VISIBLE);
                iconAd.getInstance().showIconAd(adContainer);
            }
            closeAdButton.setOnClickListener(PlayView::onCloseAdClicked);
        }
        addView(functionView);
        // The function bar starts hidden; setFunctionVisible is what reveals it.
        functionView.setVisibility(GONE);
    }

    public void requestFunctionFocus() {
        functionView.requestFocus();
    }

    public void updatePlayerInfo(final String channelName, final String volume, final String codec,
                                 final int stream, final int streams, int videoTracks, int audioTracks) {
        ((NorroTo) informationBar).updateChannel(channelName, volume, codec, stream, streams, videoTracks, audioTracks);
    }

    public void showBrightness(int brightness) {
        gestureLayout.setProgress(brightness);
        gestureLayout.setImageResource(R.drawable.ic_brightness);
        gestureLayout.show(true);
    }

    public void setFunctionVisible(boolean functionVisible) {
        // The call only has an effect when at least one of these channel flags is set.
        if (AppConfig.isGooglePlay || AppConfig.isLocalChannel || AppConfig.isOtherChannel) {
            functionView.setVisibility(functionVisible ? VISIBLE : GONE);
            epgButton.setActivated(playListView.epgShown);
        }
    }


    public void setSpeed(String formatSize) {
        // Appending an empty string turns a null argument into the text null on the information
        // bar.
        informationBar.setSpeedText(formatSize + "");
        TextView tv_netSpeed = loadingView.findViewById(R.id.tv_netSpeed);
        tv_netSpeed.setText(formatSize);
    }

    // 返回所保存的 gson
    public SoftReference<Gson> gsonRef;

    /**
     * A soft reference lets the runtime reclaim the Gson instance under memory pressure; the
     * getter then builds and caches a fresh one.
     */
    public Gson getGson() {
        if (gsonRef == null) {
            Gson gson = new Gson();// Create a new Gson instance
            // Create a SoftReference to the Gson instance
            gsonRef = new SoftReference<>(gson);
            // Return the Gson object
            return gson;
        } else {
            // Retrieve the Gson instance from the SoftReference
            Gson gson = gsonRef.get();
            // The referent was cleared, so a new instance is built and a new reference is stored.
            if (gson == null) {
                gson = new Gson();
                gsonRef = new SoftReference<>(gson);
            }
            return gson;
        }
    }


    public NorroToBase getmInformationBar() {
        return informationBar;
    }

    // 设置播放列表（Tv列表）
    public final void initPlayList(PlayListCallback callback) {
        // The guard keeps repeated calls from adding a second panel. The panel is 1800 pt wide,
        // converted to pixels, and fills the height.
        if (playListView == null) {
            playListView = new PlayListViewDouble(context, callback);
            LayoutParams params = new LayoutParams(AutoSizeUtils.pt2px(context, 1800), ViewGroup.LayoutParams.MATCH_PARENT);
            addView(playListView, params);
        }

    }

    public void focusPlayList() {
        playListView.selectFavoriteItem();
    }

    public void resetPlayList() {
        playListView.restoreLastSelection();
    }

    public void showPlayList() {
        playListView.restoreCategoryAndChannel();
    }

    public void hidePlayList() {
        playListView.reloadCategoriesAsync();
    }


    public void showNumber(int num) {
        // Appending an empty string converts the number to text; bringToFront keeps the label
        // above later-added views such as the video surface.
        numTextView.setText(num + "");
        numTextView.setVisibility(VISIBLE);
        numTextView.bringToFront();
    }

    public void hideNumber() {
        numTextView.setVisibility(INVISIBLE);
        numTextView.setText("");
    }

    private void setNonceExplain(LayoutInflater ctx) {
        informationBar = new NorroTo(this, ctx);
    }

    // 右上角的频道数字
    private void setNonceTvNumView(Context context) {
        numTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.num_tv, null);
        ViewGroup.MarginLayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        // These margins are raw pixels, unlike the pt-converted sizes used elsewhere in this view.
        params.setMargins(0, 20, 20, 0);
        numTextView.setLayoutParams(params);
        addView(numTextView);
        numTextView.bringToFront();
    }

    public void setLoadingVisible(boolean visible) {
        informationBar.setControlsVisible(visible);
        // The information bar's controls always follow the argument, but the loading overlay
        // changes only while the play list is visible.
        if (playListView.getVisibility() == VISIBLE) {
            loadingView.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    public void showVolume(int volume) {
        // For example, 50 or above shows the higher icon, 10 shows the lower icon, and 0 or below
        // shows the muted icon.
        if (volume >= 50) gestureLayout.setImageResource(R.drawable.ic_volume_higher);
        else if (volume > 0) gestureLayout.setImageResource(R.drawable.ic_volume_lower);
        else gestureLayout.setImageResource(R.drawable.ic_volume_off);
        gestureLayout.setProgress(volume);
        gestureLayout.show(true);
    }

    private void setGestureView(LayoutInflater ctx) {
        gestureView = ctx.inflate(R.layout.element_gesture_view, null);
        gestureLayout = gestureView.findViewById(R.id.rl_gestureView);
        addView(gestureView);
    }


    private void setLoading(LayoutInflater ctx) {
        loadingView = ctx.inflate(R.layout.element_live_loading, null);
        addView(loadingView);
    }

    public void updateControls(boolean visible) {
        // 锁屏时不更新控件
        if (AppConfig.screenLocked) return;

        // Whenever the play list is not showing, the loading overlay is hidden, whatever the
        // argument.
        if (playListView.getVisibility() == View.GONE || playListView.getVisibility() == INVISIBLE) {
            loadingView.setVisibility(GONE);
        }

        // The back button shows when controls are requested or the list is open, but never in ad
        // mode.
        if ((visible || isPlayListVisible()) && !AppConfig.isAdMode && !AppConfig.screenLocked) {
            backView.setVisibility(VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
        // 信息栏已显示且要求显示时不再处理；播放列表可见时隐藏信息栏
        if (!(informationBar.isVisible() && visible)) {
            ((NorroTo) informationBar).showBar(visible && !(isPlayListVisible()));
        }
    }

    public void setPlayListVisible(boolean visible) {
        // Hiding controls first removes the back button and info bar; the back button is shown
        // again below once the panel opens.
        if (visible) {
            // 隐藏其他 UI 容器
            updateControls(false);
        }

        if (playListView != null) {
            playListView.animatePanel(visible, false);
            if (visible) {
                // Outside ad mode and while unlocked, the back button stays visible over the
                // opened list.
                if (!AppConfig.isAdMode && !AppConfig.screenLocked) {
                    backView.setVisibility(VISIBLE);
                }
            }
        }
    }
}
