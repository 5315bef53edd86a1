/*
 * Shows the detail page for one video item, either a single movie or a series, and plays it in an
 * embedded LibVLC player that can also go fullscreen. onCreate inflates the views and builds the
 * player, then readIntentExtras runs on BackgroundExecutor, reads the item id and type, and
 * fetches details from the account's player_api.php. The fetch callback builds a DataFilmDetail
 * and sends MSG_DETAIL_LOADED, which leads through prepareVodState, updateFavoriteButton and
 * bindFilmDetail to refreshPlayback and playCurrentUrl. A main-looper Handler carries most UI work
 * as message codes, and NetSpeed ticks poll the player to update currentPosition. The current
 * season and episode live in static VodRepository fields. Ad timing is kept as timestamps in
 * PrefsUtil.
 */
package com.melneza.nbplayer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.EpisodeAdapter;
import app.adapter.PosterGridAdapter;

import app.binding.FloatAdBinding;
import app.binding.InfoPanelBinding;
import app.binding.PlayerBinding;
import app.binding.VodInfoBinding;

import app.dialog.FullscreenDialog;
import app.dialog.MessageDialog;
import app.dialog.CastDeviceDialog;
import app.dialog.TrackSelectDialog;
import app.dialog.TrackSelectDialog2;

import ad.AppConfig;
import ad.NativeAdManager;
import ad.VodRepository;


import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.DataAudio;
import com.melneza.nbplayer.bean.DataSubtitle;
import com.melneza.nbplayer.bean.ImageAndText;
import com.melneza.nbplayer.bean.VodDataBean;
import com.melneza.nbplayer.bean.XcMovieInfoBean;
import com.melneza.nbplayer.bean.XcSeriesInfoBean;
import com.melneza.nbplayer.bean.data.DataFilmDetail;
import com.melneza.nbplayer.bean.data.DataFilmLink;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.AppUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.DownloadManager;
import com.melneza.nbplayer.util.NetSpeed;
import com.melneza.nbplayer.util.ToastUtil;
import com.melneza.nbplayer.view.GestureConstraintLayout;



import logging.Logger;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.utils.AutoSizeUtils;

import okhttp3.Request;

import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import prefs.PrefsUtil;

import random.RandomUtil;

import date.DateUtils;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;
import top.jessi.floatwindow.FloatWindow;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class VodInfoActivity extends BaseActivity {

    /**
     * Inflated in onCreate; infoBinding and playerBinding are bound from its two ViewStubs in
     * initPlayerViews, so they are null before that call.
     */
    public VodInfoBinding binding;
    public InfoPanelBinding infoBinding;
    public PlayerBinding playerBinding;

    public NetSpeed netSpeed;
    /**
     * Created in initPlayer together with mediaPlayer and released and set to null in onDestroy.
     */
    public LibVLC libVLC;
    /**
     * Most callers test for null first, because onDestroy sets it to null after releasing it.
     */
    public MediaPlayer mediaPlayer;

    public AudioManager audioManager;
    public Window window;
    public WindowManager.LayoutParams windowParams;
    /**
     * Main-looper handler whose callback is handleUiMessage; background tasks use it to get back
     * onto the UI thread, and onPause clears every message and callback queued on it.
     */
    public Handler handler;

    public FullscreenDialog fullscreenAdDialog;
    public MessageDialog errorDialog;
    public MessageDialog noDataDialog;
    public TrackSelectDialog trackDialog;
    public TrackSelectDialog2 trackSelectDialog;
    public FloatWindow<?> floatWindow;
    public PosterGridAdapter recommendAdapter;

    /**
     * "1" selects the movie path (get_vod_info, intro toggle, no episode lists); any other value
     * takes the series path. readIntentExtras overwrites it from the "Aid" extra.
     */
    public String vodType = "1";
    public String vodId;
    /**
     * Read from the "vod_multiple" extra; loadMovieInfo builds filmDetail only when this is 0.
     */
    public int vodMultiple;
    /**
     * Set only by setupSeriesMode from VodRepository.getLastEpisode; startPlayback copies it into
     * VodRepository.episodeIndex for movies.
     */
    public int lastEpisode;
    public String url;
    /**
     * Raw parsed response (XcSeriesInfoBean or XcMovieInfoBean), handed to
     * VodRepository.currentInfo in prepareVodState.
     */
    public Object infoBean;
    public DataFilmDetail filmDetail;
    public XcSeriesInfoBean seriesInfo;

    /**
     * Message codes dispatched by handleUiMessage; codes 41, 51 and 6 are also sent there as bare
     * numbers (show loading view, hide loading view, show load-error dialog).
     */
    public final int MSG_RECOMMEND_LOADED = 112;
    public final int MSG_DETAIL_LOADED = 1;
    public final int MSG_SEEK = 5;
    public final int MSG_SHOW_CONTROLS = 3;
    public final int MSG_HIDE_CONTROLS = 4;
    public final int MSG_PUSH = 7;
    public final int MSG_RETRY = 9944;
    public final int MSG_LOOP_AD = 9955;

    /**
     * For a series, the number of episode links; for a movie, the movie flag (1). startPlayback
     * refuses to play while it is 0, which is the case until bindFilmDetail has run.
     */
    public int playableCount = 0;
    public Boolean favorite = Boolean.FALSE;
    public boolean isFullscreen = false;
    /**
     * Whether the fullscreen overlay is considered visible; MSG_SHOW_CONTROLS and
     * MSG_HIDE_CONTROLS set it, and toggleOverlay flips it.
     */
    public boolean controlsShown;
    public boolean isBuffering;
    /**
     * While true, onNetSpeedUpdate stops overwriting currentPosition so the pending seek target
     * stays shown; MSG_SEEK clears it after applying the seek.
     */
    public boolean isSeeking;

    /**
     * Playback position in milliseconds, refreshed by each NetSpeed tick from mediaPlayer.getTime,
     * or moved ahead of the player during a seek.
     */
    public long currentPosition;
    public long duration;
    /**
     * Target in milliseconds for the next MSG_SEEK.
     */
    public long seekPosition;
    /**
     * Position in milliseconds to return to: loaded from history, or saved before a retry or a
     * codec change. Zero means nothing to restore.
     */
    public int resumePosition;
    /**
     * Copied from the stored codec index in readIntentExtras, where a stored 1 is turned into 0;
     * code paths that touch the player or its tracks are skipped when it equals 1.
     */
    public int decodeMode;

    /**
     * Gesture state: seekPercent and startPercent are 0..100 of duration; the volume fields are in
     * AudioManager stream units; startBrightness is a 0..1 window brightness.
     */
    public int seekPercent = 0;
    public int startPercent = 0;
    public int maxVolume = 0;
    public int startVolume = 0;
    public int targetVolume = 0;
    public float startBrightness = 1.0F;

    /**
     * False after the user pauses, so onResume does not restart playback the user paused.
     */
    public boolean playOnResume = true;
    /**
     * Set once the resume dialog has been offered or a retry has run, so the dialog is not shown
     * again.
     */
    public boolean resumeAsked = false;
    /**
     * Grows by one per left/right key press during a key seek, up to 60, making each press jump
     * further.
     */
    public int seekStep = 0;
    /**
     * Series list mode 0..3: 0 season list descending, 1 range list ascending, 2 range list
     * descending, 3 season list ascending. Movies use -1.
     */
    public int sortMode = 3;
    /**
     * Episodes of every season flattened in map order; range labels and onEpisodeItemClick index
     * into it with 1-based numbers.
     */
    public final List<XcSeriesInfoBean.EpisodesBean> allEpisodes = new ArrayList<>();
    /**
     * lastLoopAdTime paces MSG_LOOP_AD, lastVideoAdTime paces reloading the pause banner,
     * lastRetryTime spaces MSG_RETRY at least 15 s apart and, while above 0, lets the Playing
     * event restore resumePosition.
     */
    public long lastLoopAdTime = 0L;
    public long lastVideoAdTime = 0L;
    public long lastRetryTime = 0L;
    /**
     * Consecutive NetSpeed ticks in which the player time did not move while playing.
     */
    public int stuckCount = 0;

    /**
     * Each flag swallows the first onItemSelected of its spinner after setupSpinners sets an
     * adapter and a selection.
     */
    public boolean ignoreZoomSelect;
    public boolean ignoreCodecSelect;
    public boolean ignoreAudioSelect;
    public boolean ignoreSubtitleSelect;
    /**
     * Spinner positions currently shown or applied; audioIndex and subtitleIndex index the lists
     * built by getAudioTracks and getSubtitleTracks.
     */
    public int zoomIndex;
    public int audioIndex;
    public int subtitleIndex;
    public int codecIndex;
    public int degrees = 90;

    // Left/right keys on the seek bar step the position further the longer the key is held
    public View.OnKeyListener seekKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only key-down moves the target; a key-up of either arrow falls to the else branch
            // below, which applies the seek one second later.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // The first press of a burst starts from the live position and resets the
                    // step; later presses cancel the pending MSG_SEEK so it restarts from the
                    // key-up.
                    if (!isSeeking) {
                        seekPosition = currentPosition;
                        seekStep = 0;
                        isSeeking = true;
                    } else {
                        handler.removeMessages(MSG_SEEK);
                    }
                    handler.removeMessages(MSG_HIDE_CONTROLS);
                    if (isSeeking) {
                        if (seekPosition < 0L) {
                            seekPosition = 0L;
                        } else {
                            if (seekStep < 60) {
                                seekStep = seekStep + 1;
                            }
                            // Each press moves seekStep * 1000 + 10000 ms: the first press 11,000
                            // ms, the tenth 20,000 ms, and from the 60th press on 70,000 ms. The
                            // step keeps growing until MSG_SEEK clears isSeeking.
                            seekPosition = seekPosition - (seekStep * 1000L + 10000L);
                            if (seekPosition < 0L) {
                                seekPosition = 0L;
                            }
                            // currentPosition follows the target so the seek bar and time text
                            // preview where playback will land.
                            currentPosition = seekPosition;
                            postProgressUpdate();
                        }
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (!isSeeking) {
                        seekPosition = currentPosition;
                        seekStep = 0;
                        isSeeking = true;
                    } else {
                        handler.removeMessages(MSG_SEEK);
                    }
                    handler.removeMessages(MSG_HIDE_CONTROLS);
                    if (isSeeking) {
                        if (seekPosition > duration) {
                            seekPosition = duration;
                        } else {
                            if (seekStep < 60) {
                                seekStep = seekStep + 1;
                            }
                            // Same stepping as the left key: a first press from 60,000 ms lands on
                            // 71,000 ms, clamped to duration.
                            seekPosition = seekPosition + (seekStep * 1000L + 10000L);
                            if (seekPosition > duration) {
                                seekPosition = duration;
                            }
                            currentPosition = seekPosition;
                            postProgressUpdate();
                        }
                    }
                    return true;
                }
            } else if (isSeeking && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                handler.removeMessages(MSG_SEEK);
                handler.sendEmptyMessageDelayed(MSG_SEEK, 1000L);
                return true;
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((binding = VodInfoBinding.inflate(getLayoutInflater())).getRoot());
        loadBackground(binding.backgroundImage);
        // In IS_FOR_CI mode the page has no back button; the setting is applied again in
        // setupIconStyle.
        if (AppConfig.IS_FOR_CI) {
            binding.backButton.setVisibility(View.GONE);
        }
        createHandler();
        initPlayerViews();
        loadIntentAsync();
        // Ad events arrive through this bus and are handled in onEventMainThread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Subscriber
    public void onEventMainThread(EventBean<?> info) {
        String message = info.getMessage();
        switch (message) {
            case "createAtvChannel": {
                // The event data must be a Long channel id; it is sent with the TV framework's
                // request-channel-browsable action so the system can ask the user to show the
                // channel.
                long channelId = (Long) info.getData();
                Intent intent = new Intent("android.media.tv.action.REQUEST_CHANNEL_BROWSABLE");
                intent.putExtra("android.media.tv.extra.CHANNEL_ID", channelId);
                startActivityForResult(intent, 592119);
                break;
            }
            case "NativeAdLoadSuccess":
                // A newly loaded native ad is placed according to the rules in checkAdDisplay.
                checkAdDisplay();
                break;
            case "VideoNativeAdClick": {
                // Clicking the video ad closes the pause-ad dialog so playback controls become
                // usable again.
                Dialog dialog = fullscreenAdDialog;
                if (dialog != null && dialog.isShowing()) {
                    fullscreenAdDialog.dismiss();
                }
                break;
            }
            case "NativeAdClosed": {
                // Which timestamp is changed depends on whether a float window exists: without
                // one, the icon-ad timestamp is backdated below; with one, the window is recycled
                // and the float-ad timestamp is backdated instead.
                FloatWindow<?> window0 = this.floatWindow;
                if (window0 == null) {
                    double interval;
                    double shown;
                    // In IS_FOR_CI mode the float-ad timestamp is also stamped now, and the icon
                    // ad's shorter wait uses floatOffsetHours instead of closeWindowHours.
                    if (AppConfig.IS_FOR_CI) {
                        PrefsUtil.put("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", System.currentTimeMillis());
                        interval = AppConfig.clickCooldownHours * 3.6E06;
                        shown = AppConfig.floatOffsetHours;
                    } else {
                        interval = AppConfig.clickCooldownHours * 3.6E06;
                        shown = AppConfig.closeWindowHours;
                    }
                    // The stored timestamp is backdated so the icon-ad check in checkAdDisplay
                    // (now - stored > interval) passes again after "shown" hours. For example,
                    // with clickCooldownHours = 2 and shown = 0.5, interval is 7,200,000 ms and
                    // time is 5,400,000 ms, so the icon ad becomes due 1,800,000 ms (30 min) from
                    // now. 3.6E06 is the number of milliseconds in an hour.
                    long time = (long) (interval - shown * 3.6E06);
                    PrefsUtil.put("Vms5RVgwbERUMDVmUVVSZlRFRlRWRjlEVEVsRFMxOVVTVTFG", System.currentTimeMillis() - time);
                    // Closing the ad leaves focus on the seek bar so remote left/right keys seek
                    // straight away.
                    playerBinding.seekBar.requestFocus();
                    break;
                }
                window0.recycle();
                this.floatWindow = null;
                // The float-ad timestamp is backdated by (clickCooldownHours -
                // floatOffsetHours) hours, so the float ad becomes due again
                // floatOffsetHours hours from now instead of after the full
                // interval.
                long time = (long) ((AppConfig.clickCooldownHours - AppConfig.floatOffsetHours) * 3.6E06);
                PrefsUtil.put("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", System.currentTimeMillis() - time);
                break;
            }
            case "NativeAdOpened": {
                FloatWindow<?> window0 = this.floatWindow;
                // The opened ad was not the float ad, so its cooldown starts now rather than being
                // shortened as on close.
                if (window0 == null) {
                    // Stamping now means the icon ad waits the full clickCooldownHours hours
                    // before checkAdDisplay shows it again.
                    PrefsUtil.put("Vms5RVgwbERUMDVmUVVSZlRFRlRWRjlEVEVsRFMxOVVTVTFG", System.currentTimeMillis());
                    if (AppConfig.IS_FOR_CI) {
                        PrefsUtil.put("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", System.currentTimeMillis());
                    }
                    break;
                }
                window0.recycle();
                this.floatWindow = null;
                // Opening the float ad restarts its full clickCooldownHours wait, so
                // checkAdDisplay will not show it again before then.
                PrefsUtil.put("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", System.currentTimeMillis());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public Resources getResources() {
        if (AppUtils.isMainThread()) {
            AutoSizeCompat.autoConvertDensityBaseOnHeight(super.getResources(), 720.0F);
        }
        return super.getResources();
    }

    /**
     * Builds a new ad view on each call, fills it with the small banner, sizes it 850 x 370 pt,
     * and places it in a fresh FloatWindow 30 pt from the top; any older window is recycled first.
     * It becomes visible only if playback is fullscreen.
     */
    public final void showFloatAd() {
        FrameLayout floatAd = FloatAdBinding.inflate(getLayoutInflater()).getRoot();
        NativeAdManager.Companion.getInstance().showSmallBannerAd(floatAd);
        floatAd.setLayoutParams(new FrameLayout.LayoutParams(AutoSizeUtils.pt2px(context, 850.0F),
                AutoSizeUtils.pt2px(context, 370.0F)));
        FloatWindow<?> window0 = this.floatWindow;
        if (window0 != null) {
            window0.recycle();
        }
        (this.floatWindow = FloatWindow.with(this).setContentView(floatAd)).setGravity(49);
        this.floatWindow.setYOffset(AutoSizeUtils.pt2px(context, 30.0F));
        showFloatWindowIfNeeded();
    }

    /**
     * IS_FOR_CI mode hides the page back button and gives the four side buttons the
     * orange-cornered background; otherwise only the back arrow is set up.
     */
    public final void setupIconStyle() {
        if (AppConfig.IS_FOR_CI) {
            binding.backButton.setVisibility(View.GONE);
            infoBinding.fullscreenButton.setBackgroundResource(R.drawable.select_white35_corners10_orange);
            infoBinding.trackButton.setBackgroundResource(R.drawable.select_white35_corners10_orange);
            infoBinding.favoriteButton.setBackgroundResource(R.drawable.select_white35_corners10_orange);
            infoBinding.sortButton.setBackgroundResource(R.drawable.select_white35_corners10_orange);
        } else {
            setupBackArrow();
        }
    }

    /**
     * Movies show the introduce toggle; series show the icon and label matching sortMode. A
     * sortMode outside 0..3 keeps the season-ascending icon and leaves the label text unchanged.
     */
    public final void updateSideIcons() {
        Drawable fullscreenIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_full_screen);
        Drawable trackIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_language);
        Drawable sortIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_s_asc);
        if ("1".equals(vodType)) {
            sortIcon = ContextCompat.getDrawable(this, R.drawable.ic_vod_info_introduce_on);
            infoBinding.sortButton.setText(R.string.introduce);
        } else {
            switch (sortMode) {
                case 0:
                    sortIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_s_desc);
                    infoBinding.sortButton.setText(R.string.season_desc);
                    break;
                case 1:
                    sortIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_c_asc);
                    infoBinding.sortButton.setText(R.string.collection_asc);
                    break;
                case 2:
                    sortIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_c_desc);
                    infoBinding.sortButton.setText(R.string.collection_desc);
                    break;
                case 3:
                    sortIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_s_asc);
                    infoBinding.sortButton.setText(R.string.season_asc);
                    break;
                default:
                    break;
            }
        }
        // All side icons are squares of 58.7 pt; the negative drawable padding pulls each label
        // toward its icon.
        int iconSize = AutoSizeUtils.pt2px(this, 58.7F);
        if (fullscreenIcon != null) {
            fullscreenIcon.setBounds(0, 0, iconSize, iconSize);
            infoBinding.fullscreenButton.setCompoundDrawables(fullscreenIcon, null, null, null);
            infoBinding.fullscreenButton.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 16.0F));
        }
        if (trackIcon != null) {
            trackIcon.setBounds(0, 0, iconSize, iconSize);
            infoBinding.trackButton.setCompoundDrawables(trackIcon, null, null, null);
            infoBinding.trackButton.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 10.0F));
        }
        if (sortIcon != null) {
            sortIcon.setBounds(0, 0, iconSize, iconSize);
            infoBinding.sortButton.setCompoundDrawables(sortIcon, null, null, null);
            infoBinding.sortButton.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 12.7F));
        }
    }

    public final void initPlayerViews() {
        // Both stubs are inflated before anything else, since every following step reads
        // infoBinding or playerBinding.
        infoBinding = InfoPanelBinding.bind(binding.detailsStub.inflate());
        playerBinding = PlayerBinding.bind(binding.playerControllerStub.inflate());
        setupIconStyle();
        infoBinding.favoriteButton.setOnClickListener(this::onFavoriteClick);
        infoBinding.fullscreenButton.setOnClickListener(this::onFullscreenClick);
        infoBinding.trackButton.setOnClickListener(this::onTrackSelectClick);
        binding.videoLayout.setOnClickListener(this::onEnterFullscreenClick);
        infoBinding.sortButton.setOnClickListener(this::onSortClick);
        // The player must exist before setupListeners below, which registers the player event
        // listener and the gesture handlers that call into mediaPlayer.
        initPlayer();
        setupSeekBar();
        playerBinding.pushButton.setOnClickListener(this::onPushClick);
        playerBinding.settingsButton.setOnClickListener(this::onPlayMenuClick);
        playerBinding.playPauseButton.setVisibility(View.VISIBLE);
        playerBinding.playPauseButton.setOnClickListener(this::onPlayPauseClick);
        setupArrowButton();
        playerBinding.previousButton.setOnClickListener(this::onPreviousEpisodeClick);
        playerBinding.nextButton.setOnClickListener(this::onNextEpisodeClick);
        if (AppConfig.IS_FOR_CI) {
            playerBinding.pushButton.setVisibility(View.GONE);
            playerBinding.backButton.setVisibility(View.GONE);
            playerBinding.settingsButton.setVisibility(View.GONE);
        }
        binding.videoLayout.requestFocus();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) playerBinding.controlBar.getLayoutParams();
        // The control bar is inset by screenOffset + 104 pt on both sides.
        lp.leftMargin = AutoSizeUtils.pt2px(MyApp.getInstance(), AppConfig.screenOffset + 104);
        lp.rightMargin = AutoSizeUtils.pt2px(MyApp.getInstance(), AppConfig.screenOffset + 104);
        if (AppConfig.IS_FOR_CI) {
            playerBinding.controlBar.getLayoutParams().height = AutoSizeUtils.pt2px(this, 145.0F);
            playerBinding.ciLabel.setVisibility(View.VISIBLE);
            playerBinding.ciIcon.setVisibility(View.VISIBLE);
            playerBinding.ciHint.setVisibility(View.VISIBLE);
        }
        setupListeners();
        if (AppConfig.IS_FOR_CI) {
            playerBinding.lockButton.setVisibility(View.GONE);
        }
        playerBinding.lockButton.setOnClickListener(this::onScreenLockClick);
        // The thin bottom progress bar only displays progress; it is never a seek control.
        binding.bottomProgress.setEnabled(false);
    }

    /**
     * Toggles a screen lock: when locked, the global AppConfig.IS_FOR_CI_CAN_FAKE is set, which
     * makes every gesture handler return early and keeps buffering spinners hidden, and all
     * overlay controls are hidden.
     */
    private void onScreenLockClick(View view) {
        View lockButton = playerBinding.lockButton;
        lockButton.setActivated(!lockButton.isActivated());
        if (playerBinding.lockButton.isActivated()) {
            AppConfig.IS_FOR_CI_CAN_FAKE = true;
            playerBinding.controlBar.setVisibility(View.GONE);
            playerBinding.typeIcon.setVisibility(View.GONE);
            playerBinding.pushButton.setVisibility(View.GONE);
            playerBinding.settingsButton.setVisibility(View.GONE);
            playerBinding.playPauseButton.setVisibility(View.GONE);
            playerBinding.previousButton.setVisibility(View.GONE);
            playerBinding.nextButton.setVisibility(View.GONE);
            playerBinding.backButton.setVisibility(View.GONE);
            playerBinding.loadingProgress.setVisibility(View.GONE);
            playerBinding.netSpeedText.setVisibility(View.GONE);
            // While locked in fullscreen, outside IS_FOR_CI mode, only the thin bottom progress
            // bar remains.
            if (isFullscreen && !AppConfig.IS_FOR_CI) {
                binding.bottomProgress.setVisibility(View.VISIBLE);
            }
        } else {
            AppConfig.IS_FOR_CI_CAN_FAKE = false;
            playerBinding.controlBar.setVisibility(View.VISIBLE);
            playerBinding.typeIcon.setVisibility(View.VISIBLE);
            playerBinding.pushButton.setVisibility(View.VISIBLE);
            playerBinding.settingsButton.setVisibility(View.VISIBLE);
            playerBinding.playPauseButton.setVisibility(View.VISIBLE);
            playerBinding.backButton.setVisibility(View.VISIBLE);
            binding.bottomProgress.setVisibility(View.GONE);
            // Previous and next come back only for a series with episodes (movie flag other than
            // 1); the spinner and speed text are left for the next buffering event to show.
            if (filmDetail.getMovieFlag() != 1) {
                playerBinding.previousButton.setVisibility(View.VISIBLE);
                playerBinding.nextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onTrackSelectClick(View view) {
        // Tracks are only known after the LengthChanged event sets duration, so the button does
        // nothing before that.
        if (duration <= 0L) {
            return;
        }
        if (trackSelectDialog == null) {
            // The dialog is built once, with the track names known at that moment; later opens
            // reuse the same lists and only move the selection to the current indices.
            trackSelectDialog = new TrackSelectDialog2(context)
                    .setSubtitleTracks(Arrays.asList(buildSubtitleNames()), this::applySubtitle)
                    .setAudioTracks(Arrays.asList(buildAudioNames()), this::applyAudioTrack);
        }
        if (!trackSelectDialog.isShowing()) {
            trackSelectDialog.show();
            trackSelectDialog.selectSubtitle(subtitleIndex);
            trackSelectDialog.selectAudio(audioIndex);
        }
    }

    /**
     * For a movie the button shows or hides the introduction. For a series it cycles sortMode 3 ->
     * 0 -> 1 -> 2 -> 3 (season ascending, season descending, range ascending, range descending),
     * rebuilds the lists and stores the new mode for the next visit.
     */
    private void onSortClick(View view) {
        Drawable sortIcon;
        if ("1".equals(vodType)) {
            if (binding.introLabel.getVisibility() == View.VISIBLE) {
                binding.introLabel.setVisibility(View.GONE);
                binding.introText.setVisibility(View.GONE);
                sortIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_introduce_on);
            } else {
                binding.introLabel.setVisibility(View.VISIBLE);
                binding.introText.setVisibility(View.VISIBLE);
                sortIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_upload);
            }
        } else {
            sortMode++;
            if (sortMode == 4) {
                sortMode = 0;
            }
            if (sortMode == 0) {
                sortIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_s_desc);
                infoBinding.sortButton.setText(R.string.season_desc);
                showSeasonList();
            } else if (sortMode == 1) {
                sortIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_c_asc);
                infoBinding.sortButton.setText(R.string.collection_asc);
                showRangeList();
            } else if (sortMode == 2) {
                sortIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_c_desc);
                infoBinding.sortButton.setText(R.string.collection_desc);
                showRangeList();
            } else {
                sortIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_s_asc);
                infoBinding.sortButton.setText(R.string.season_asc);
                showSeasonList();
            }
            PrefsUtil.put("VTBWU1NVVlRYMU5QVWxSZlRVOUVSUQ", sortMode);
        }
        // Same 58.7 pt icon sizing as updateSideIcons, so both paths render the button alike.
        int iconSize = AutoSizeUtils.pt2px(this, 58.7F);
        if (sortIcon != null) {
            sortIcon.setBounds(0, 0, iconSize, iconSize);
            infoBinding.sortButton.setCompoundDrawables(sortIcon, null, null, null);
            infoBinding.sortButton.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 12.7F));
        }
    }

    private void onPushClick(View view) {
        requestPushDialog();
    }

    private void onPlayMenuClick(View view) {
        // vibrator is inherited from BaseActivity.
        vibrator.vibrate(100L);
        if (playerBinding.settingsPanel.panelLayout.getVisibility() == View.VISIBLE) {
            playerBinding.settingsPanel.panelLayout.setVisibility(View.GONE);
        } else {
            playerBinding.settingsPanel.panelLayout.setVisibility(View.VISIBLE);
            // The stored codec index and zoom index (default 2) are reloaded each time the panel
            // opens; with codec 1 stored, track indices are reset to 0 because no track lists are
            // built in that mode.
            codecIndex = PrefsUtil.get("Vms5RVgwUkZRMDlFUlE", 0).intValue();
            zoomIndex = PrefsUtil.get("Vms5RVgxcFBUMDA", 2).intValue();
            if (PrefsUtil.get("Vms5RVgwUkZRMDlFUlE", Integer.valueOf(0)).intValue() == 1) {
                audioIndex = 0;
                subtitleIndex = 0;
            }
            setupSpinners(buildAudioNames(), buildSubtitleNames());
        }
    }

    /**
     * Acts only when the stored codec index changes: it stores the new index, keeps the current
     * position in resumePosition, and reloads the current URL with hardware decoding.
     * resumePosition is consumed by the Playing event only once a retry has set lastRetryTime.
     */
    public final void applyCodec(int index) {
        if (PrefsUtil.get("Vms5RVgwUkZRMDlFUlE", Integer.valueOf(0)).intValue() != index) {
            PrefsUtil.put("Vms5RVgwUkZRMDlFUlE", index);
            resumePosition = (int) currentPosition;
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.stop();
                Uri uri = Uri.parse(VodRepository.getPlayUrl());
                Media media = new Media(libVLC, uri);
                media.setHWDecoderEnabled(true, true);
                this.mediaPlayer.setMedia(media);
                media.release();
                this.mediaPlayer.play();
            }
        }
    }

    /**
     * The index refers to getAudioTracks, which drops entries with id -1. The index is recorded
     * even when it cannot be applied (decodeMode 1, no player, index out of range), so the UI
     * keeps showing the pick.
     */
    public final void applyAudioTrack(int index) {
        if (audioIndex != index) {
            if (decodeMode != 1 && mediaPlayer != null && getAudioTracks().size() > index) {
                mediaPlayer.setAudioTrack(getAudioTracks().get(index).getAudio());
            }
            audioIndex = index;
        }
    }

    // 0, 1, 2, 3: best fit, original, 16:9, 4:3 (0 and 2 swap in CI mode)
    public final void applyScale(int position) {
        if (position == 0) {
            if (AppConfig.IS_FOR_CI) {
                mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_16_9);
            } else {
                mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);
            }
        } else if (position == 1) {
            mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_ORIGINAL);
        } else if (position == 2) {
            if (AppConfig.IS_FOR_CI) {
                mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);
            } else {
                mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_16_9);
            }
        } else if (position == 3) {
            mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_4_3);
        }
        // The stored index is read back when entering fullscreen (default 2) and when the settings
        // panel opens.
        PrefsUtil.put("Vms5RVgxcFBUMDA", position);
    }

    /**
     * Same rules as applyAudioTrack, except that getSubtitleTracks keeps every entry regardless of
     * id, so positions in the two lists are counted differently.
     */
    public final void applySubtitle(int index) {
        if (subtitleIndex != index) {
            if (decodeMode != 1 && mediaPlayer != null && getSubtitleTracks().size() > index) {
                mediaPlayer.setSpuTrack(getSubtitleTracks().get(index).getSubtitle());
            }
            subtitleIndex = index;
        }
    }

    /**
     * The overlay's own back arrow toggles fullscreen instead of finishing the activity.
     */
    public final void setupArrowButton() {
        Drawable arrow = AppCompatResources.getDrawable(this, R.drawable.arror);
        if (arrow != null) {
            arrow.setBounds(0, 0, AutoSizeUtils.pt2px(this, 20.1F), AutoSizeUtils.pt2px(this, 35.8F));
            playerBinding.backButton.setCompoundDrawables(arrow, null, null, null);
        }
        playerBinding.backButton.setOnClickListener(this::onArrowClick);
    }

    private void onPlayPauseClick(View view) {
        // Pausing keeps the controls on screen, queues checkAdAndPlay to show the pause ad, and
        // clears playOnResume so onResume will not restart it. Playing again re-shows the float ad
        // window if one exists.
        vibrator.vibrate(100L);
        MediaPlayer player = this.mediaPlayer;
        if (player != null && player.isPlaying()) {
            this.mediaPlayer.pause();
            handler.removeMessages(MSG_HIDE_CONTROLS);
            handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
            playerBinding.playPauseButton.setBackgroundResource(R.drawable.ic_play);
            handler.post(this::checkAdAndPlay);
            playOnResume = false;
        } else {
            if (decodeMode != 1) {
                MediaPlayer player1 = this.mediaPlayer;
                if (player1 != null) {
                    player1.play();
                }
            }
            playOnResume = true;
            playerBinding.playPauseButton.setBackgroundResource(R.drawable.ic_pause);
            showFloatWindowIfNeeded();
        }
    }

    /**
     * Runs on the background executor. The stream is set to targetVolume, already computed in
     * stream units by the gesture; level is the 0..100 percentage used for the indicator and for
     * the remote device in push mode. Flag 0 shows no system volume UI.
     */
    private void applyVolume(int level) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
        if (MyApp.isVipUser) {
            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("setVolume", String.valueOf(level));
            AppUtils.sendDataAsync("controlPushAction", new JSONObject(extraMap));
        }
        handler.post(() -> updateVolumeUi(level));
    }

    private void updateVolumeUi(int level) {
        // Icon thresholds: 50..100 high, 1..49 low, 0 muted.
        if (level >= 50) {
            playerBinding.gestureIndicator.setImageResource(R.drawable.ic_volume_higher);
        } else if (level > 0) {
            playerBinding.gestureIndicator.setImageResource(R.drawable.ic_volume_lower);
        } else {
            playerBinding.gestureIndicator.setImageResource(R.drawable.ic_volume_off);
        }
        playerBinding.gestureIndicator.setProgress(level);
        playerBinding.gestureIndicator.show(true);
    }

    /**
     * The seek bar works in per-mille of duration. Its max stays 0 until updateProgressViews sees
     * a positive duration and sets 1000. A touch seek is applied 200 ms after release through
     * MSG_SEEK.
     */
    public final void setupSeekBar() {
        SeekBar.OnSeekBarChangeListener seekChange = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                handler.removeMessages(MSG_HIDE_CONTROLS);
                // Only drags that started through onStartTrackingTouch move the target: with
                // duration 3,600,000 ms, progress 250 gives 900,000 ms.
                if (isSeeking && duration > 0L) {
                    seekPosition = duration * progress / 1000L;
                    currentPosition = seekPosition;
                    postProgressUpdate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.sendEmptyMessageDelayed(MSG_SEEK, 200L);
            }
        };
        playerBinding.seekBar.setMax(0);
        playerBinding.seekBar.setOnSeekBarChangeListener(seekChange);
        playerBinding.seekBar.setOnKeyListener(seekKeyListener);
    }

    /**
     * episodesMap keys are 1-based season numbers as strings, while VodRepository.seasonIndex and
     * episodeIndex are 0-based. Example: seasonIndex 0, episodeIndex 9, and season "1" has 10
     * episodes: 10 is not below 10, so if key "2" exists playback moves to seasonIndex 1,
     * episodeIndex 0.
     */
    private void onNextEpisodeClick(View view) {
        vibrate();
        Map<String, List<XcSeriesInfoBean.EpisodesBean>> episodesMap = seriesInfo.episodesMap;
        List<XcSeriesInfoBean.EpisodesBean> nextEp = episodesMap.get(String.valueOf(VodRepository.seasonIndex + 1));
        if (nextEp != null) {
            if (VodRepository.episodeIndex + 1 < nextEp.size()) {
                VodRepository.episodeIndex++;
                MediaPlayer player = this.mediaPlayer;
                if (player != null) {
                    player.stop();
                }
                // The player is stopped first, then resetEpisodeState zeroes duration and starts
                // the episode now named by VodRepository.
                resetEpisodeState();
                ToastUtil.show(getString(R.string.switching_to_the_next_episode));
                // For a series the history is written with the position reached when the switch
                // was made.
                if ("2".equals(vodType)) {
                    VodRepository.saveHistory((int) currentPosition, filmDetail.getInfo(), filmDetail.getBackgroudImg());
                }
                // The visible list is rebuilt in the current mode so the highlight follows the new
                // episode.
                if (sortMode != 1 && sortMode != 2) {
                    showSeasonList();
                } else {
                    showRangeList();
                }
                return;
            }
            if (episodesMap.get(String.valueOf(VodRepository.seasonIndex + 2)) != null) {
                VodRepository.seasonIndex++;
                VodRepository.episodeIndex = 0;
                MediaPlayer player = this.mediaPlayer;
                if (player != null) {
                    player.stop();
                }
                resetEpisodeState();
                ToastUtil.show(getString(R.string.switching_to_the_next_episode));
                if ("2".equals(vodType)) {
                    VodRepository.saveHistory((int) currentPosition, filmDetail.getInfo(), filmDetail.getBackgroudImg());
                }
                if (sortMode != 1 && sortMode != 2) {
                    showSeasonList();
                } else {
                    showRangeList();
                }
                return;
            }
        }
        // Reached when the season is missing, or when this is the last episode of the last season.
        ToastUtil.show(R.string.currently_the_last_one);
    }

    /**
     * Moves back one episode, or to the last episode of the previous season. Example: seasonIndex
     * 1, episodeIndex 0, and key "1" holds 8 episodes: seasonIndex becomes 0 and episodeIndex 7.
     */
    private void onPreviousEpisodeClick(View view) {
        vibrate();
        Map<String, List<XcSeriesInfoBean.EpisodesBean>> episodesMap = seriesInfo.episodesMap;
        if (episodesMap.get(String.valueOf(VodRepository.seasonIndex + 1)) != null) {
            int episode = VodRepository.episodeIndex;
            if (episode > 0) {
                VodRepository.episodeIndex = episode - 1;
                MediaPlayer player = this.mediaPlayer;
                if (player != null) {
                    player.stop();
                }
                resetEpisodeState();
                ToastUtil.show(R.string.switching_to_the_previous_episode);
                if ("2".equals(vodType)) {
                    VodRepository.saveHistory((int) currentPosition, filmDetail.getInfo(), filmDetail.getBackgroudImg());
                }
                if (sortMode != 1 && sortMode != 2) {
                    showSeasonList();
                } else {
                    showRangeList();
                }
                return;
            }
            // Key seasonIndex, without +1, is the 1-based number of the previous season.
            List<XcSeriesInfoBean.EpisodesBean> prevSeason = episodesMap.get(String.valueOf(VodRepository.seasonIndex));
            if (prevSeason != null) {
                VodRepository.seasonIndex--;
                VodRepository.episodeIndex = prevSeason.size() - 1;
                MediaPlayer player = this.mediaPlayer;
                if (player != null) {
                    player.stop();
                }
                resetEpisodeState();
                ToastUtil.show(R.string.switching_to_the_previous_episode);
                if ("2".equals(vodType)) {
                    VodRepository.saveHistory((int) currentPosition, filmDetail.getInfo(), filmDetail.getBackgroudImg());
                }
                if (sortMode != 1 && sortMode != 2) {
                    showSeasonList();
                } else {
                    showRangeList();
                }
                return;
            }
        }
        ToastUtil.show(R.string.currently_the_first_one);
    }

    /**
     * Posted from readIntentExtras, because the type icon and side icons depend on vodType, which
     * is only known after the extras are read.
     */
    private void setupPlayerUi() {
        updateSideIcons();
        if ("1".equals(vodType)) {
            playerBinding.typeIcon.setBackgroundResource(R.drawable.icon_video);
        } else {
            playerBinding.typeIcon.setBackgroundResource(R.drawable.icon_series);
        }
    }

    public final void setupBackArrow() {
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.arror);
        if (drawable != null) {
            drawable.setBounds(0, 0, AutoSizeUtils.pt2px(this, 20.1F), AutoSizeUtils.pt2px(this, 35.8F));
            binding.backButton.setCompoundDrawables(drawable, null, null, null);
        }
        binding.backButton.setOnClickListener(this::onBackClick);
    }

    private void onFullscreenClick(View view) {
        // XOR with true flips the flag; updateLayoutForMode then resizes the video area for the
        // new state.
        isFullscreen ^= true;
        updateLayoutForMode();
    }

    private void onFavoriteClick(View view) {
        // The action is chosen by comparing the button text with the cancel string. The new state
        // is then read back from VodRepository rather than assumed.
        if (infoBinding.favoriteButton.getText().equals(getString(R.string.cancel))) {
            VodRepository.removeFavorite();
        } else {
            VodRepository.addFavorite(filmDetail.getInfo(), filmDetail.getBackgroudImg());
        }
        if (favorite = VodRepository.isFavorite()) {
            Drawable favIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_favorite_sel);
            int iconSize = AutoSizeUtils.pt2px(this, 58.7F);
            if (favIcon != null) {
                favIcon.setBounds(0, 0, iconSize, iconSize);
                infoBinding.favoriteButton.setCompoundDrawables(favIcon, null, null, null);
                infoBinding.favoriteButton.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 12.7F));
            }
            infoBinding.favoriteButton.setText(getString(R.string.cancel));
        } else {
            Drawable favIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_favorite);
            int iconSize = AutoSizeUtils.pt2px(this, 58.7F);
            if (favIcon != null) {
                favIcon.setBounds(0, 0, iconSize, iconSize);
                infoBinding.favoriteButton.setCompoundDrawables(favIcon, null, null, null);
                infoBinding.favoriteButton.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 12.7F));
            }
            infoBinding.favoriteButton.setText(getString(R.string.favorite));
        }
    }

    /**
     * Runs on the main thread after prepareVodState. Besides drawing the favorite state, it calls
     * bindFilmDetail, which fills the page and starts playback, then shows the scroll view in
     * place of the loading view.
     */
    private void updateFavoriteButton() {
        if (favorite) {
            Drawable favIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_favorite_sel);
            int iconSize = AutoSizeUtils.pt2px(this, 58.7F);
            if (favIcon != null) {
                favIcon.setBounds(0, 0, iconSize, iconSize);
                infoBinding.favoriteButton.setCompoundDrawables(favIcon, null, null, null);
                infoBinding.favoriteButton.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 12.7F));
            }
            infoBinding.favoriteButton.setText(getString(R.string.cancel));
        } else {
            Drawable favIcon = AppCompatResources.getDrawable(this, R.drawable.ic_vod_info_favorite);
            int iconSize = AutoSizeUtils.pt2px(this, 58.7F);
            if (favIcon != null) {
                favIcon.setBounds(0, 0, iconSize, iconSize);
                infoBinding.favoriteButton.setCompoundDrawables(favIcon, null, null, null);
                infoBinding.favoriteButton.setCompoundDrawablePadding(-AutoSizeUtils.pt2px(this, 12.7F));
            }
            infoBinding.favoriteButton.setText(getString(R.string.favorite));
        }
        bindFilmDetail();
        binding.scrollView.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on the background executor after details load. It registers the item with VodRepository
     * (parseInt throws if vodId is not numeric) and restores the last season, episode and
     * position. This must happen before bindFilmDetail, which reads those values to build the
     * lists and choose what to play.
     */
    private void prepareVodState() {
        VodRepository.currentInfo = infoBean;
        VodRepository.currentId = Integer.parseInt(vodId);
        VodRepository.seasonIndex = VodRepository.getLastSeason();
        VodRepository.episodeIndex = VodRepository.getLastEpisode();
        resumePosition = VodRepository.getLastPosition();
        if (!isFinishing()) {
            favorite = VodRepository.isFavorite();
        }
        handler.post(this::updateFavoriteButton);
    }

    private void onEnterFullscreenClick(View view) {
        // Tapping the windowed video only enters fullscreen; leaving goes through back, the arrow
        // or the fullscreen button.
        if (!isFullscreen) {
            isFullscreen = true;
            updateLayoutForMode();
        }
    }

    private void onArrowClick(View view) {
        isFullscreen ^= true;
        updateLayoutForMode();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Fills the four settings-panel spinners. A list with fewer than two names is shown disabled;
     * a single empty name, which buildAudioNames or buildSubtitleNames return when decodeMode is
     * 1, becomes "Default".
     */
    public final void setupSpinners(String[] audioNames, String[] subtitleNames) {
        if (audioNames.length < 2) {
            if (audioNames.length == 1 && TextUtils.isEmpty(audioNames[0])) {
                audioNames = new String[]{"Default"};
            }
            playerBinding.settingsPanel.audioSpinner.setEnabled(false);
            playerBinding.settingsPanel.audioSpinner.setBackgroundResource(R.drawable.selector_player_spinner_unable);
        } else {
            playerBinding.settingsPanel.audioSpinner.setEnabled(true);
            playerBinding.settingsPanel.audioSpinner.setBackgroundResource(R.drawable.selector_player_spinner);
        }
        if (subtitleNames.length < 2) {
            if (subtitleNames.length == 1 && TextUtils.isEmpty(subtitleNames[0])) {
                subtitleNames = new String[]{"Default"};
            }
            playerBinding.settingsPanel.subtitleSpinner.setEnabled(false);
            playerBinding.settingsPanel.subtitleSpinner.setBackgroundResource(R.drawable.selector_player_spinner_unable);
        } else {
            playerBinding.settingsPanel.subtitleSpinner.setEnabled(true);
            playerBinding.settingsPanel.subtitleSpinner.setBackgroundResource(R.drawable.selector_player_spinner);
        }
        // The first selection after setting an adapter comes from the spinner itself, not from the user
        ignoreZoomSelect = true;
        ignoreAudioSelect = true;
        ignoreSubtitleSelect = true;
        ignoreCodecSelect = true;
        String[] zoom = getResources().getStringArray(R.array.player_resolution);
        ArrayAdapter<String> zoomAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, zoom);
        playerBinding.settingsPanel.zoomSpinner.setAdapter(zoomAdapter);
        playerBinding.settingsPanel.zoomSpinner.setSelection(zoomIndex);
        playerBinding.settingsPanel.zoomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ignoreZoomSelect) {
                    // In push mode the choice is sent to the remote device as a controlPushAction
                    // instead of being applied to the local player; the same holds for the codec,
                    // audio and subtitle spinners below.
                    if (MyApp.isVipUser) {
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("switchZoomMode", String.valueOf(position));
                        AppUtils.sendDataAsync("controlPushAction", new JSONObject(extraMap));
                    } else {
                        applyScale(position);
                    }
                }
                // Cleared on every call, so only the first callback after setupSpinners is
                // swallowed, whether it came from the user or not.
                ignoreZoomSelect = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        String[] codecs = getResources().getStringArray(R.array.player_video_codec);
        ArrayAdapter<String> codecAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, codecs);
        // The old listener is detached before the adapter changes, so it cannot react to the
        // replaced data.
        playerBinding.settingsPanel.codecSpinner.setOnItemSelectedListener(null);
        playerBinding.settingsPanel.codecSpinner.setAdapter(codecAdapter);
        playerBinding.settingsPanel.codecSpinner.setSelection(codecIndex);
        playerBinding.settingsPanel.codecSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ignoreCodecSelect) {
                    if (MyApp.isVipUser) {
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("switchDecoding", String.valueOf(position));
                        AppUtils.sendDataAsync("controlPushAction", new JSONObject(extraMap));
                    } else {
                        applyCodec(position);
                    }
                }
                ignoreCodecSelect = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> audioAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, audioNames);
        playerBinding.settingsPanel.audioSpinner.setAdapter(audioAdapter);
        // The stored index is applied only when it exists in the new list; otherwise the spinner
        // keeps its default first item.
        if (audioNames.length > audioIndex) {
            playerBinding.settingsPanel.audioSpinner.setSelection(audioIndex);
        }
        playerBinding.settingsPanel.audioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ignoreAudioSelect) {
                    if (MyApp.isVipUser) {
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("switchAudioTrack", String.valueOf(position));
                        AppUtils.sendDataAsync("controlPushAction", new JSONObject(extraMap));
                    } else {
                        applyAudioTrack(position);
                    }
                }
                ignoreAudioSelect = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> subtitleAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, subtitleNames);
        playerBinding.settingsPanel.subtitleSpinner.setAdapter(subtitleAdapter);
        if (subtitleNames.length > subtitleIndex) {
            playerBinding.settingsPanel.subtitleSpinner.setSelection(subtitleIndex);
        }
        playerBinding.settingsPanel.subtitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ignoreSubtitleSelect) {
                    if (MyApp.isVipUser) {
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("switchSubtitle", String.valueOf(position));
                        AppUtils.sendDataAsync("controlPushAction", new JSONObject(extraMap));
                    } else {
                        applySubtitle(position);
                    }
                }
                ignoreSubtitleSelect = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void onSingleTap() {
        toggleOverlay();
    }

    /**
     * Local mode: tapping with controls shown hides them, except while paused, when the auto-hide
     * is cancelled and the flag is left unchanged. Push mode shows or hides the settings panel
     * together with the controls. Messages are only queued, so the flip at the end happens before
     * the handler runs them.
     */
    public final void toggleOverlay() {
        if (!MyApp.isVipUser) {
            if (controlsShown) {
                MediaPlayer player = this.mediaPlayer;
                if (player != null && !player.isPlaying()) {
                    handler.removeMessages(MSG_HIDE_CONTROLS);
                    return;
                }
                handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
            } else {
                handler.removeMessages(MSG_HIDE_CONTROLS);
                handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
            }
        } else if (controlsShown) {
            handler.removeMessages(MSG_HIDE_CONTROLS);
            handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
            playerBinding.settingsPanel.panelLayout.setVisibility(View.VISIBLE);
        } else {
            handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
            playerBinding.settingsPanel.panelLayout.setVisibility(View.INVISIBLE);
        }
        controlsShown ^= true;
    }

    /**
     * Returning true in fullscreen consumes touches on the scroll view, so the page behind the
     * fullscreen video cannot scroll.
     */
    private boolean onScrollTouch(View view, MotionEvent event) {
        return isFullscreen;
    }

    /**
     * Fullscreen: scroll to top, offer resume, then either push the stream to the remote device
     * and stop (push mode, layout left as is) or stretch the video over the screen, reapply the
     * stored zoom, show the controls and hide them after 10 s. Windowed: a fixed 536 x 327.3 pt
     * box with margins and 8 pt padding, best-fit scaling, overlay hidden, float window cancelled
     * and series lists rebuilt.
     */
    public final void updateLayoutForMode() {
        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) binding.videoLayout.getLayoutParams();
        if (isFullscreen) {
            binding.scrollView.scrollTo(0, 0);
            showResumeDialog();
            if (MyApp.isVipUser) {
                AppUtils.sendPushNotification("pushVideo", VodRepository.getPlayUrl(), VodRepository.getTitle(),
                        filmDetail.getImg(), filmDetail.getBackgroudImg(), (int) currentPosition);
                return;
            }
            lp.topMargin = 0;
            lp.bottomMargin = 0;
            lp.leftMargin = 0;
            binding.videoLayout.setPadding(0, 0, 0, 0);
            binding.videoLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_go_enter));
            applyScale(PrefsUtil.get("Vms5RVgxcFBUMDA", 2).intValue());
            binding.loadingProgress.setVisibility(View.GONE);
            binding.netSpeedText.setVisibility(View.GONE);
            binding.backButton.setVisibility(View.GONE);
            binding.fullscreenMask.setVisibility(View.VISIBLE);
            binding.pushingHint.setVisibility(View.GONE);
            binding.scrollView.setPadding(0, 0, 0, 0);
            lp.height = AppUtils.getScreenHeight(this);
            // The width includes screenOffset as raw pixels, matching the scroll view's left
            // padding used in windowed mode.
            lp.width = AppUtils.getScreenWidth(this) + AppConfig.screenOffset;
            binding.videoLayout.setBackground(null);
            handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 10000L);
            if (AppConfig.IS_FOR_CI_CAN_FAKE && isFullscreen && !AppConfig.IS_FOR_CI) {
                binding.bottomProgress.setVisibility(View.VISIBLE);
            }
        } else {
            lp.topMargin = AutoSizeUtils.pt2px(this, 30.7F);
            lp.bottomMargin = AutoSizeUtils.pt2px(this, 41.3F);
            lp.leftMargin = AutoSizeUtils.pt2px(this, 36.0F);
            lp.height = AutoSizeUtils.pt2px(this, 327.3F);
            lp.width = AutoSizeUtils.pt2px(this, 536.0F);
            int padding = AutoSizeUtils.pt2px(this, 8.0F);
            binding.videoLayout.setPadding(padding, padding, padding, padding);
            binding.videoLayout.setBackground(AppCompatResources.getDrawable(this, R.drawable.selector_player_bg));
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);
            }
            playerBinding.getRoot().setVisibility(View.GONE);
            // The buffering spinner moves from the overlay to the page, since the overlay is
            // hidden in windowed mode.
            if (isBuffering && !MyApp.isVipUser) {
                binding.loadingProgress.setVisibility(View.VISIBLE);
                binding.netSpeedText.setVisibility(View.VISIBLE);
            }
            binding.pushingHint.setVisibility(MyApp.isVipUser ? View.VISIBLE : View.GONE);
            if (!AppConfig.IS_FOR_CI) {
                binding.backButton.setVisibility(View.VISIBLE);
            }
            binding.fullscreenMask.setVisibility(View.GONE);
            binding.scrollView.setPadding(AppConfig.screenOffset, 0, 0, 0);
            binding.bottomProgress.setVisibility(View.GONE);
            FloatWindow<?> window0 = this.floatWindow;
            if (window0 != null && window0.isShowing()) {
                this.floatWindow.cancel();
            }
            if ("2".equals(vodType)) {
                // Series lists need seriesInfo, which is only set once the series fetch succeeded.
                if (seriesInfo == null) {
                    return;
                }
                if (sortMode != 1 && sortMode != 2) {
                    showSeasonList();
                } else {
                    showRangeList();
                }
            }
        }
        binding.videoLayout.setLayoutParams(lp);
    }

    /**
     * Player events: buffering drives both sets of spinners; Playing restores a saved position
     * after a retry; Stopped and EndReached with more than 10 s left are treated as a dropped
     * stream and retried; a real end advances a series; LengthChanged records duration and picks
     * stored tracks.
     */
    private void onPlayerEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.Opening:
                Logger.error("vlc已填充播放链接");
                break;
            case MediaPlayer.Event.Buffering:
                Logger.info("vlc buffering：" + event.getBuffering());
                // At 100 % the spinners in both layouts are hidden and the icon-ad container
                // returns; the overlay's auto-hide is restarted if it was showing in fullscreen.
                if (event.getBuffering() >= 100.0F) {
                    isBuffering = false;
                    binding.loadingProgress.setVisibility(View.GONE);
                    binding.netSpeedText.setVisibility(View.GONE);
                    playerBinding.loadingProgress.setVisibility(View.GONE);
                    playerBinding.netSpeedText.setVisibility(View.GONE);
                    if (playerBinding.controlBar.getVisibility() == View.VISIBLE && isFullscreen) {
                        handler.removeMessages(MSG_HIDE_CONTROLS);
                        handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                    }
                    playerBinding.iconAdContainer.setVisibility(View.VISIBLE);
                    break;
                }
                isBuffering = true;
                // While the screen lock is on, no spinner is shown. Otherwise the overlay spinner
                // is used in fullscreen, with the icon ad hidden, and the page spinner when
                // windowed.
                if (!AppConfig.IS_FOR_CI_CAN_FAKE) {
                    if (isFullscreen) {
                        playerBinding.loadingProgress.setVisibility(View.VISIBLE);
                        playerBinding.netSpeedText.setVisibility(View.VISIBLE);
                        playerBinding.iconAdContainer.setVisibility(View.GONE);
                        break;
                    }
                    binding.loadingProgress.setVisibility(View.VISIBLE);
                    binding.netSpeedText.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.Event.Playing:
                Logger.error("vlc正在播放");
                // lastRetryTime above 0 means a MSG_RETRY has run; the saved position is applied
                // once and then cleared so later Playing events do not seek again.
                if (lastRetryTime > 0L) {
                    int position = resumePosition;
                    if (position > 0) {
                        this.mediaPlayer.setTime(position);
                        resumePosition = 0;
                    }
                }
                break;
            case MediaPlayer.Event.Stopped:
                Logger.error("vlc Stopped");
                // Retries are spaced at least 15 s apart. Example: the last retry was 6,000 ms
                // ago, so MSG_RETRY is sent in 9,000 ms; after more than 15,000 ms it is sent at
                // once.
                if (duration - currentPosition > 10000L) {
                    Logger.error("vlc重试重连");
                    if (System.currentTimeMillis() - lastRetryTime > 15000L) {
                        handler.sendEmptyMessage(MSG_RETRY);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_RETRY, 15000L - (System.currentTimeMillis() - lastRetryTime));
                    }
                }
                break;
            case MediaPlayer.Event.EndReached:
                Logger.error("vlc EndReached");
                if (duration - currentPosition > 10000L) {
                    Logger.error("vlc重试重连");
                    if (System.currentTimeMillis() - lastRetryTime > 15000L) {
                        handler.sendEmptyMessage(MSG_RETRY);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_RETRY, 15000L - (System.currentTimeMillis() - lastRetryTime));
                    }
                    return;
                }
                Logger.error("vlc视频播放完毕");
                // MyApp.userName is set to "series" or "movie" by setupSeriesMode and
                // setupMovieMode and chooses what happens at the end.
                if ("series".equals(MyApp.userName)) {
                    // Same advance rules as onNextEpisodeClick, but without saving history or
                    // rebuilding the lists.
                    Map<String, List<XcSeriesInfoBean.EpisodesBean>> episodesMap = seriesInfo.episodesMap;
                    List<XcSeriesInfoBean.EpisodesBean> nextEp = episodesMap.get(String.valueOf(VodRepository.seasonIndex + 1));
                    if (nextEp != null) {
                        if (VodRepository.episodeIndex + 1 < nextEp.size()) {
                            VodRepository.episodeIndex++;
                            MediaPlayer player = this.mediaPlayer;
                            if (player != null) {
                                player.stop();
                            }
                            resetEpisodeState();
                            ToastUtil.show(getString(R.string.switching_to_the_next_episode));
                            return;
                        }
                        if (episodesMap.get(String.valueOf(VodRepository.seasonIndex + 2)) != null) {
                            VodRepository.seasonIndex++;
                            VodRepository.episodeIndex = 0;
                            MediaPlayer player = this.mediaPlayer;
                            if (player != null) {
                                player.stop();
                            }
                            resetEpisodeState();
                            ToastUtil.show(getString(R.string.switching_to_the_next_episode));
                            return;
                        }
                    }
                    ToastUtil.show("Play End");
                    // Fullscreen is left one second after the end message.
                    if (isFullscreen) {
                        handler.postDelayed(this::hideControlsAfterSeriesEnd, 1000L);
                    }
                    ToastUtil.show(R.string.currently_the_last_one);
                } else if ("movie".equals(MyApp.userName)) {
                    ToastUtil.show("Play End");
                    if (isFullscreen) {
                        handler.postDelayed(this::hideControlsAfterMovieEnd, 1000L);
                    }
                }
                break;
            case MediaPlayer.Event.EncounteredError:
                Logger.error("vlc EncounteredError");
                break;
            case MediaPlayer.Event.LengthChanged:
                // Track lists are available once length is known, so both indices are reset and
                // then set to the track VodRepository picks from the names, but only when there is
                // more than one track.
                duration = event.getLengthChanged();
                subtitleIndex = 0;
                audioIndex = 0;
                if (getSubtitleTracks().size() > 1) {
                    applySubtitle(VodRepository.getSubtitleIndex(Arrays.asList(buildSubtitleNames())));
                }
                if (getAudioTracks().size() > 1) {
                    applyAudioTrack(VodRepository.getAudioIndex(Arrays.asList(buildAudioNames())));
                }
                // The resume offer needs a known duration, so it is retried here for a player that
                // went fullscreen before the length arrived.
                if (isFullscreen) {
                    showResumeDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both helpers only leave fullscreen; they are posted one second after the end of a series or
     * a movie.
     */
    private void hideControlsAfterSeriesEnd() {
        isFullscreen = false;
        updateLayoutForMode();
    }

    private void hideControlsAfterMovieEnd() {
        isFullscreen = false;
        updateLayoutForMode();
    }

    /**
     * Offered only in local fullscreen playback with a saved position and a known duration.
     * "Restart" just dismisses the dialog, keeping playback from the start; "continue" seeks in
     * onResumeConfirmed. Nothing in this class sets resumeAsked back to false, so it appears at
     * most once per activity instance.
     */
    public final void showResumeDialog() {
        if (resumePosition > 0 && !resumeAsked && duration > 0L && isFullscreen && !MyApp.isVipUser) {
            new MessageDialog(this).setTitle(getString(R.string.record))
                    .setMessage(getString(R.string.last_play) + DateUtils.formatTime(resumePosition) + " ,"
                            + getString(R.string.continue_play))
                    .setPositiveButton(getString(R.string.restart), Dialog::dismiss)
                    .setNegativeButton(getString(R.string.continues), this::onResumeConfirmed).show();
            resumeAsked = true;
        }
    }

    public final void refreshPlayback() {
        // Code 41 shows the page loading view; playCurrentUrl hides it again with code 51 once a
        // URL is found.
        handler.sendEmptyMessage(41);
        startPlayback();
    }

    /**
     * Stops if the activity is finishing or nothing is playable. For a series the outgoing
     * position is saved to history first; for a movie the episode index is set to lastEpisode. The
     * URL is then resolved and opened on the background executor.
     */
    public final void startPlayback() {
        if (isFinishing()) {
            return;
        }
        if (playableCount == 0) {
            Toast.makeText(this, R.string.no_film_list, Toast.LENGTH_SHORT).show();
            return;
        }
        if ("2".equals(vodType)) {
            long position = currentPosition;
            if (position > 0L) {
                VodRepository.saveHistory((int) position, filmDetail.getInfo(), filmDetail.getBackgroudImg());
            }
        } else {
            VodRepository.episodeIndex = lastEpisode;
        }
        BackgroundExecutor.getInstance().execute(this::playCurrentUrl);
    }

    /**
     * Flattens episodesMap in its iteration order. currentEpisodeIndex walks the same map in the
     * same order, so 1-based positions agree between the two.
     */
    private void addEpisodesToList() {
        allEpisodes.clear();
        for (Map.Entry<String, List<XcSeriesInfoBean.EpisodesBean>> entry : seriesInfo.episodesMap.entrySet()) {
            if (entry.getValue() != null) {
                allEpisodes.addAll(entry.getValue());
            }
        }
    }

    /**
     * Runs on the background executor. An empty URL shows the load-error dialog through code 6.
     * Otherwise the loading view is hidden and, in local mode, the URL is stored on filmDetail and
     * opened with hardware decoding; in push mode only the spinners are hidden because the remote
     * device plays it.
     */
    private void playCurrentUrl() {
        String playUrl = VodRepository.getPlayUrl();
        handler.post(this::setTitleText);
        if (TextUtils.isEmpty(playUrl)) {
            handler.sendEmptyMessage(6);
        } else {
            handler.sendEmptyMessage(51);
            if (!MyApp.isVipUser) {
                filmDetail.setUrl(playUrl);
                Uri uri = Uri.parse(playUrl);
                Media media = new Media(libVLC, uri);
                media.setHWDecoderEnabled(true, true);
                mediaPlayer.setMedia(media);
                media.release();
                mediaPlayer.play();
            } else {
                handler.post(this::hideLoading);
            }
        }
    }

    private void hideLoading() {
        binding.loadingProgress.setVisibility(View.GONE);
        binding.netSpeedText.setVisibility(View.GONE);
    }

    /**
     * Passed to CastDeviceDialog; switching MyApp.isVipUser on routes later volume, seek, track
     * and zoom actions to the remote device as well.
     */
    private void pushToDevice() {
        MyApp.isVipUser = true;
        AppUtils.sendPushNotification("pushVideo", VodRepository.getPlayUrl(), VodRepository.getTitle(),
                filmDetail.getImg(), filmDetail.getBackgroudImg(), (int) currentPosition);
    }

    /**
     * The volume call runs off the main thread; applyVolume posts its own indicator update back.
     */
    public final void setVolumeInBackground(int level) {
        BackgroundExecutor.getInstance().execute(() -> applyVolume(level));
    }

    /**
     * Closes this page and opens a new instance for the picked poster, using the same extra keys
     * readIntentExtras reads: "Aid" gets the category id and "vod_multiple" the type id.
     */
    private void onRecommendItemClick(List<ImageAndText> poster, AdapterView<?> parent, View view, int position, long id) {
        finish();
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("url", poster.get(position).getPlayurl());
        extras.putString("id", String.valueOf(poster.get(position).getMid()));
        extras.putString("Aid", String.valueOf(poster.get(position).getCid()));
        extras.putInt("vod_multiple", poster.get(position).getTypeId());
        intent.setClass(context, VodInfoActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only left and right in fullscreen are handled here. A hidden overlay is revealed with a
        // 10 s auto-hide; a visible one gives focus to the seek bar, whose key listener handles
        // the following presses.
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || !isFullscreen) {
            return super.onKeyDown(keyCode, event);
        }
        if (!playerBinding.getRoot().isShown()) {
            handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
            handler.removeMessages(MSG_HIDE_CONTROLS);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 10000L);
            return true;
        }
        playerBinding.seekBar.requestFocus();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFullscreen && playerBinding.adContainer.hasFocus()
                    && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
                handler.removeMessages(MSG_HIDE_CONTROLS);
                handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                // Leaving the ad's last button to the right moves focus to the seek bar
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // The child positions walked here follow the ad layout that NativeAdManager
                    // places in the container.
                    ViewGroup adFrame = (FrameLayout) playerBinding.adContainer.getChildAt(0);
                    if (adFrame != null) {
                        ViewGroup adLayout = (ConstraintLayout) adFrame.getChildAt(1);
                        if (adLayout != null && adLayout.getChildAt(adLayout.getChildCount() - 1).hasFocus()) {
                            playerBinding.seekBar.requestFocus();
                            return true;
                        }
                    }
                }
                // Leaving the ad's first button to the left moves focus to the seek bar
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    ViewGroup adFrame = (FrameLayout) playerBinding.adContainer.getChildAt(0);
                    if (adFrame != null) {
                        ViewGroup adLayout = (ConstraintLayout) adFrame.getChildAt(1);
                        if (adLayout != null && adLayout.getChildAt(adLayout.getChildCount() - 4).hasFocus()) {
                            playerBinding.seekBar.requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back in fullscreen first hides a visible overlay while playing; the next
                    // press leaves fullscreen. Windowed, it falls through to the default handling.
                    if (isFullscreen) {
                        if (playerBinding.getRoot().isShown()) {
                            MediaPlayer player = this.mediaPlayer;
                            if (player != null && player.isPlaying()) {
                                handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
                                return true;
                            }
                        }
                        isFullscreen = false;
                        updateLayoutForMode();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Center toggles play and pause, as the play button does, unless the ad
                    // container holds focus.
                    if (isFullscreen && !playerBinding.adContainer.hasFocus()) {
                        handler.removeMessages(MSG_HIDE_CONTROLS);
                        handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                        MediaPlayer player = this.mediaPlayer;
                        if (player != null && player.isPlaying()) {
                            this.mediaPlayer.pause();
                            playerBinding.playPauseButton.setBackgroundResource(R.drawable.ic_play);
                            handler.post(this::checkAdAndPlay);
                        } else {
                            if (decodeMode != 1) {
                                MediaPlayer player1 = this.mediaPlayer;
                                if (player1 != null) {
                                    player1.play();
                                }
                            }
                            playOnResume = true;
                            playerBinding.playPauseButton.setBackgroundResource(R.drawable.ic_pause);
                            if (playerBinding.getRoot().getVisibility() == View.VISIBLE) {
                                playerBinding.adContainer.setVisibility(View.VISIBLE);
                            }
                            showFloatWindowIfNeeded();
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    // Menu opens the track dialog, created once with the names and indices of that
                    // moment.
                    if (isFullscreen) {
                        if (trackDialog == null) {
                            trackDialog = new TrackSelectDialog(context, buildAudioNames(), buildSubtitleNames(),
                                    audioIndex, subtitleIndex, new TrackSelectDialog.TrackListener() {
                                @Override
                                public void onAudioSelected(int position) {
                                    applyAudioTrack(position);
                                }

                                @Override
                                public void onScaleSelected(int position) {
                                    applyScale(position);
                                }

                                @Override
                                public void onSubtitleSelected(int position) {
                                    applySubtitle(position);
                                }

                                @Override
                                public void onCodecSelected(int index) {
                                    applyCodec(index);
                                }
                            });
                        }
                        trackDialog.show();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down moves from the ad back to the seek bar; otherwise it opens the same
                    // track dialog as Menu.
                    if (isFullscreen) {
                        if (playerBinding.adContainer.hasFocus()) {
                            playerBinding.seekBar.requestFocus();
                            handler.removeMessages(MSG_HIDE_CONTROLS);
                            handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                        } else {
                            if (trackDialog == null) {
                                trackDialog = new TrackSelectDialog(context, buildAudioNames(), buildSubtitleNames(),
                                        audioIndex, subtitleIndex, new TrackSelectDialog.TrackListener() {
                                    @Override
                                    public void onAudioSelected(int position) {
                                        applyAudioTrack(position);
                                    }

                                    @Override
                                    public void onScaleSelected(int position) {
                                        applyScale(position);
                                    }

                                    @Override
                                    public void onSubtitleSelected(int position) {
                                        applySubtitle(position);
                                    }

                                    @Override
                                    public void onCodecSelected(int index) {
                                        applyCodec(index);
                                    }
                                });
                            }
                            trackDialog.show();
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up reveals the overlay if needed, then focuses the ad button at childCount -
                    // 4, the one the left-key rule above treats as the ad's first button.
                    if (isFullscreen && !playerBinding.getRoot().isShown()) {
                        playerBinding.getRoot().setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                        handler.removeMessages(MSG_HIDE_CONTROLS);
                        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 10000L);
                    }
                    if (isFullscreen && playerBinding.getRoot().getVisibility() == View.VISIBLE) {
                        playerBinding.adContainer.requestFocus();
                        ViewGroup adFrame = (FrameLayout) playerBinding.adContainer.getChildAt(0);
                        if (adFrame != null) {
                            ViewGroup adLayout = (ConstraintLayout) adFrame.getChildAt(1);
                            if (adLayout != null) {
                                adLayout.getChildAt(adLayout.getChildCount() - 4).requestFocus();
                            }
                        }
                        handler.removeMessages(MSG_HIDE_CONTROLS);
                        handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * requireAd comes from BaseActivity; only a successful ad sends MSG_PUSH, which opens the
     * device dialog.
     */
    public final void requestPushDialog() {
        requireAd(0, new NativeAdManager.AdCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(MSG_PUSH);
            }
        });
    }

    /**
     * Runs after a pause. Example: with clickCooldownHours 2, nothing happens while the stored
     * timestamp is under 7,200,000 ms old. Past that, an existing banner is reused if the last
     * video-ad load was within KA_TIME_OF_INTERSTITIAL_CD hours; otherwise the time is recorded
     * and a new banner is loaded and shown on success.
     */
    public final void checkAdAndPlay() {
        if (mediaPlayer == null) {
            return;
        }
        // Does nothing until the stored timestamp is at least clickCooldownHours hours old. The
        // float window and in-player ad are hidden before the pause ad is chosen.
        if (System.currentTimeMillis()
                - PrefsUtil.get("VmtsRVJVOWZUa0ZVU1ZaRlgwRkVYMHhCVTFSZlEweEpRMHRmVkVsTlJR", 0L).longValue()
                >= AppConfig.clickCooldownHours * 3.6E06) {
            playerBinding.adContainer.setVisibility(View.GONE);
            FloatWindow<?> window0 = this.floatWindow;
            if (window0 != null && window0.isShowing()) {
                this.floatWindow.cancel();
            }
            NativeAdManager.Companion companion = NativeAdManager.Companion;
            if (companion.getInstance().getBannerAd() != null
                    && !(System.currentTimeMillis() - lastVideoAdTime >= AppConfig.KA_TIME_OF_INTERSTITIAL_CD * 3.6E06)) {
                showFullscreenAd();
            } else {
                lastVideoAdTime = System.currentTimeMillis();
                companion.getInstance().loadVideoBannerAd(new NativeAdManager.AdCallback() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess() {
                        showFullscreenAd();
                    }
                });
            }
        }
    }

    /**
     * The dialog is created once and shown only while the player is paused and fullscreen, so a
     * banner that arrives after play resumed is not shown.
     */
    public final void showFullscreenAd() {
        if (fullscreenAdDialog == null) {
            fullscreenAdDialog = new FullscreenDialog(context);
        }
        if (!fullscreenAdDialog.isShowing() && !mediaPlayer.isPlaying() && isFullscreen) {
            fullscreenAdDialog.show();
        }
    }

    private void setTitleText() {
        playerBinding.titleText.setText(VodRepository.getTitle());
    }

    /**
     * Runs when a native ad finishes loading. It makes sure the overlay is requested, then chooses
     * the in-player banner in IS_FOR_CI mode, otherwise the float ad or the icon ad by their
     * timestamps.
     */
    public final void checkAdDisplay() {
        if (playerBinding.getRoot().getVisibility() != View.VISIBLE) {
            handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        }
        if (AppConfig.IS_FOR_CI) {
            showPlayerAd();
            return;
        }
        // At most one ad path runs per call. IS_FOR_CI always uses the in-player banner. Otherwise
        // the float ad wins when its timestamp is more than clickCooldownHours hours old, and
        // only then is the icon-ad timestamp checked.
        long lastShowTime = PrefsUtil.get("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", 0L).longValue();
        if (System.currentTimeMillis() - lastShowTime > AppConfig.clickCooldownHours * 3.6E06) {
            showFloatAd();
            return;
        }
        long lastIconTime = PrefsUtil.get("Vms5RVgwbERUMDVmUVVSZlRFRlRWRjlEVEVsRFMxOVVTVTFG", 0L).longValue();
        if (System.currentTimeMillis() - lastIconTime > AppConfig.clickCooldownHours * 3.6E06) {
            NativeAdManager.Companion.getInstance().showIconAd(playerBinding.iconAdContainer);
        }
    }

    /**
     * Zeroing duration makes updateProgressViews reset the seek bar to max 0 until the next
     * LengthChanged; refreshPlayback then plays whatever VodRepository now points to.
     */
    public final void resetEpisodeState() {
        duration = 0L;
        postProgressUpdate();
        refreshPlayback();
    }

    /**
     * Runs on the background executor. Nothing is shown if the item or its category is missing
     * from the local database. Up to 60 items of the same category are turned into posters;
     * RandomUtil.pick is asked for 8 indices in 0..size-1 with the current item's position passed,
     * and out-of-range indices are skipped.
     */
    private void loadRecommendData() {
        VodDataBean info = MyDB.getInstance(this).getVodDao().query(MyApp.currentAccount.anyName,
                Integer.parseInt(vodType), Integer.parseInt(vodId));
        if (info == null) {
            return;
        }
        String category = info.getCategory();
        if (TextUtils.isEmpty(category)) {
            return;
        }
        List<VodDataBean> movieList = VodRepository.getVodsByCategory(this, Integer.parseInt(vodType), category, 60, 0);
        List<ImageAndText> poster = new ArrayList<>();
        for (VodDataBean it : movieList) {
            poster.add(new ImageAndText(it.getPosterUrl(), it.getName(), "", 0, it.getVodId(), it.getTypeId(),
                    it.getCategory()));
        }
        int curPos = -1;
        for (int i = 0; i < poster.size(); i++) {
            if (poster.get(i).getMid() == Integer.parseInt(vodId)) {
                curPos = i;
                break;
            }
        }
        // curPos stays -1 when the current item is not among the loaded posters.
        ArrayList<Integer> picked = RandomUtil.pick(8, 0, poster.size() - 1, curPos);
        List<ImageAndText> recommend = new ArrayList<>();
        for (Integer index : picked) {
            int value = index;
            if (poster.size() > value) {
                recommend.add(poster.get(value));
            }
        }
        recommendAdapter = new PosterGridAdapter(this, recommend, PosterGridAdapter.LayoutType.RECOMMEND);
        // The adapter and click listener are prepared here; the grid gets the adapter on the main
        // thread through MSG_RECOMMEND_LOADED.
        binding.recommendGrid.setOnItemClickListener(
                (parent, view, position, id) -> onRecommendItemClick(recommend, parent, view, position, id));
        handler.sendEmptyMessage(MSG_RECOMMEND_LOADED);
    }

    public final void loadRecommendAsync() {
        BackgroundExecutor.getInstance().execute(this::loadRecommendData);
    }

    private void onSeasonItemClick(List<String> seasons, View view, int position) {
        // Label "S03" becomes 3, so seasonIndex becomes 2 and that season's episodes are listed.
        showEpisodeList(VodRepository.seasonIndex = Integer.parseInt(seasons.get(position).replaceAll("S", "")) - 1);
    }

    /**
     * Builds the season strip from episodesMap keys, padded to two characters by AppUtils.padStart
     * and prefixed "S", reversed in mode 0. The highlighted row is the stored last season,
     * mirrored when reversed: with 5 seasons and last season 1, |1 - 5 + 1| = 3.
     */
    public final void showSeasonList() {
        List<String> seasons = new ArrayList<>();
        for (Map.Entry<String, List<XcSeriesInfoBean.EpisodesBean>> entry : seriesInfo.episodesMap.entrySet()) {
            seasons.add("S" + AppUtils.padStart(entry.getKey(), 2, true));
        }
        if (sortMode == 0) {
            Collections.reverse(seasons);
        }
        EpisodeAdapter adapter = new EpisodeAdapter(this, seasons, EpisodeAdapter.EpisodeMode.SEASON,
                (view, position) -> onSeasonItemClick(seasons, view, position));
        int selected = VodRepository.getLastSeason();
        if (sortMode == 0) {
            selected = Math.abs(selected - seasons.size() + 1);
        }
        int season = VodRepository.seasonIndex;
        // A seasonIndex of 0 is replaced by the first label's season. In any mode but 3 it is
        // mirrored: with labels S04..S01, "S04" gives 3 and |3 - 4 + 1| = 0.
        if (season == 0) {
            season = Integer.parseInt(seasons.get(0).replaceAll("S", "")) - 1;
            if (sortMode != 3) {
                season = Math.abs(season - seasons.size() + 1);
            }
            VodRepository.seasonIndex = season;
        }
        adapter.setSelectedPosition(selected);
        binding.seasonList.scrollToPosition(selected);
        binding.seasonList.setAdapter(adapter);
        showEpisodeList(season);
    }

    private void onRangeItemClick(List<String> ranges, View view, int position) {
        // ranges is already in the order shown, reversed or not.
        showEpisodeRange(ranges.get(position));
    }

    /**
     * More than 10 episodes give groups of 10 by playableCount. Example: 23 gives 2 full groups
     * plus remainder 3, so "1-10", "11-20", "21-23"; 21 ends with "21"; 20 has remainder 0, which
     * becomes 10, giving "1-10", "11-20". Mode 2 reverses the groups.
     */
    public final void showRangeList() {
        List<String> ranges = new ArrayList<>();
        if (allEpisodes.size() > 10) {
            int count = playableCount;
            int groupCount = count / 10;
            int remainder = count % 10;
            if (remainder > 0) {
                groupCount++;
            } else {
                remainder = 10;
            }
            for (int i = 1; i <= groupCount; i++) {
                String range;
                if (i != groupCount) {
                    int end = i * 10;
                    range = end - 9 + "-" + end;
                } else {
                    int start = i * 10 - 9;
                    int end = (i - 1) * 10 + remainder;
                    range = start != end ? start + "-" + end : "" + start;
                }
                ranges.add(range);
            }
        } else if (allEpisodes.size() == 1) {
            ranges.add("1");
        } else {
            ranges.add("1-" + allEpisodes.size());
        }
        if (sortMode == 2) {
            Collections.reverse(ranges);
        }
        EpisodeAdapter rangeAdapter = new EpisodeAdapter(this, ranges, EpisodeAdapter.EpisodeMode.SEASON,
                (view, position) -> onRangeItemClick(ranges, view, position));
        // Group of the current 1-based episode: 23 gives 23 / 10 = 2, the third group; 20 gives 2
        // with remainder 0, stepped back to 1, the second group; mode 2 mirrors the position.
        int current = currentEpisodeIndex();
        int remainder = current % 10;
        int pos = current / 10;
        if (remainder == 0 && pos != 0) {
            pos--;
        }
        if (sortMode == 2) {
            pos = Math.abs(pos - ranges.size() + 1);
        }
        rangeAdapter.setSelectedPosition(pos);
        binding.seasonList.scrollToPosition(pos);
        binding.seasonList.setAdapter(rangeAdapter);
        if (ranges.size() > pos) {
            showEpisodeRange(ranges.get(pos));
        }
    }

    /**
     * Lists the season's episodes as "EP" plus the padded episode number, reversed in mode 0. The
     * highlight uses the stored last episode, and only when the shown season is the stored last
     * season; otherwise nothing is highlighted.
     */
    public final void showEpisodeList(int season) {
        List<String> episodes = new ArrayList<>();
        List<XcSeriesInfoBean.EpisodesBean> list = seriesInfo.episodesMap.get(String.valueOf(season + 1));
        if (list == null) {
            list = new ArrayList<>();
        }
        for (XcSeriesInfoBean.EpisodesBean item : list) {
            episodes.add("EP" + AppUtils.padStart(String.valueOf(item.episodeNum), 2, true));
        }
        if (sortMode == 0) {
            Collections.reverse(episodes);
        }
        EpisodeAdapter adapter = new EpisodeAdapter(this, episodes, EpisodeAdapter.EpisodeMode.EPISODE,
                (view, position) -> onEpisodeIndexClick(episodes, view, position));
        int lastSeason = VodRepository.getLastSeason();
        if (VodRepository.seasonIndex == lastSeason) {
            int lastEpisodeIndex = VodRepository.getLastEpisode();
            if (sortMode == 0) {
                lastEpisodeIndex = Math.abs(lastEpisodeIndex - list.size() + 1);
            }
            adapter.setSelectedPosition(lastEpisodeIndex);
            binding.episodeList.scrollToPosition(lastEpisodeIndex);
        } else {
            adapter.setSelectedPosition(-1);
        }
        binding.episodeList.setAdapter(adapter);
    }

    private void onEpisodeIndexClick(List<String> episodes, View view, int position) {
        // Maps a reversed position back: with 12 episodes in mode 0, position 0 becomes |0 - 12 +
        // 1| = 11.
        VodRepository.episodeIndex = sortMode == 0 ? Math.abs(position - episodes.size() + 1) : position;
        resetEpisodeState();
    }

    /**
     * Expands a range label into one entry per episode number, reversed in mode 2, and highlights
     * the current episode if it falls inside the range.
     */
    public final void showEpisodeRange(String item) {
        List<String> data = new ArrayList<>();
        String[] bounds = item.split("-");
        // "a-b" is expanded; a single number such as "21" is a range of one.
        int start = Integer.parseInt(bounds[0]);
        int end = Integer.parseInt(bounds[bounds.length - 1]);
        for (; start <= end; start++) {
            data.add(String.valueOf(start));
        }
        if (sortMode == 2) {
            Collections.reverse(data);
        }
        EpisodeAdapter adapter = new EpisodeAdapter(this, data, EpisodeAdapter.EpisodeMode.EPISODE,
                (view, position) -> onEpisodeItemClick(data, view, position));
        String playing = String.valueOf(currentEpisodeIndex());
        if (data.contains(playing)) {
            int playingIndex = Integer.parseInt(playing);
            // Position inside the group: episode 5 gives 5 % 10 - 1 = 4; 23 in "21-23" gives 2; a
            // multiple of ten such as 20 in "11-20" gives data.size() - 1 = 9.
            int pos = (playingIndex / 10 != 0 && playingIndex % 10 == 0 ? data.size() : playingIndex % 10) - 1;
            if (sortMode == 2) {
                pos = Math.abs(pos - data.size() + 1);
            }
            adapter.setSelectedPosition(pos);
            binding.episodeList.scrollToPosition(pos);
        } else {
            adapter.setSelectedPosition(-1);
        }
        binding.episodeList.setAdapter(adapter);
    }

    private void onEpisodeItemClick(List<String> data, View view, int position) {
        // The label is a 1-based position in allEpisodes; season and episode indices come from
        // that entry's own season and episode number.
        int index = Integer.parseInt(data.get(position)) - 1;
        VodRepository.seasonIndex = allEpisodes.get(index).season.intValue() - 1;
        VodRepository.episodeIndex = allEpisodes.get(index).episodeNum.intValue() - 1;
        startPlayback();
    }

    /**
     * Fills the page from filmDetail and starts playback. The order matters: setupMovieMode or
     * setupSeriesMode sets playableCount before refreshPlayback, because startPlayback stops when
     * it is 0.
     */
    public final void bindFilmDetail() {
        binding.introText.setText(filmDetail.getInfo());
        updateLayoutForMode();
        if (AppConfig.KA_IS_SHOW_RECEMMMEND) {
            loadRecommendAsync();
        } else {
            binding.recommendText.setVisibility(View.GONE);
        }
        infoBinding.nameText.setText(filmDetail.getName());
        infoBinding.actorsText.setText(filmDetail.getAct());
        infoBinding.directorText.setText(filmDetail.getDirector());
        infoBinding.typeText.setText(filmDetail.getType());
        infoBinding.areaText.setText(filmDetail.getArea());
        infoBinding.yearText.setText(filmDetail.getYear());
        infoBinding.durationText.setText(filmDetail.getDuration());
        infoBinding.ratingText.setText(filmDetail.getRating());
        if (!isFinishing()) {
            Glide.with(this.context).load(filmDetail.getImg()).placeholder(R.drawable.def_vod_img).error(R.drawable.def_vod_img)
                    .transform(new RoundedCorners(AutoSizeUtils.pt2px(this.context, 26.7F))).into(playerBinding.posterImage);
        }
        if (!TextUtils.isEmpty(filmDetail.getBackgroudImg()) && !isFinishing()) {
            ImageView backgroundImage = findViewById(R.id.vodInfo_iv_vodBackground);
            RequestBuilder<Drawable> requestBuilder = Glide.with(this.context)
                    .load(TextUtils.isEmpty(filmDetail.getBackgroudImg()) ? "null-error"
                            : new GlideUrl(filmDetail.getBackgroudImg()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                         boolean isFirstResource) {
                            // Fades the background in over 800 ms; returning false lets Glide
                            // still set the image on the target.
                            Animation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                            alphaAnimation.setDuration(800L);
                            backgroundImage.startAnimation(alphaAnimation);
                            return false;
                        }
                    }).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
            binding.backgroundView.setVisibility(View.VISIBLE);
            requestBuilder.into(backgroundImage);
        }
        if (filmDetail.getMovieFlag() == 1) {
            setupMovieMode();
        } else {
            setupSeriesMode();
        }
        refreshPlayback();
        if (filmDetail.getDataFilmLinkList() == null) {
            VodRepository.linkCount = 1;
        } else {
            VodRepository.linkCount = filmDetail.getDataFilmLinkList().size();
        }
    }

    /**
     * Marks the session as a series for the EndReached handling, shows previous and next outside
     * IS_FOR_CI mode, counts the episode links and builds the season or range lists.
     */
    public final void setupSeriesMode() {
        MyApp.userName = "series";
        if (!AppConfig.IS_FOR_CI) {
            playerBinding.previousButton.setVisibility(View.VISIBLE);
            playerBinding.nextButton.setVisibility(View.VISIBLE);
        }
        playableCount = filmDetail.getDataFilmLinkList().size();
        favorite = VodRepository.isFavorite();
        lastEpisode = VodRepository.getLastEpisode();
        setupRecyclerViews();
    }

    /**
     * A movie has no lists, and its movie flag (1) serves as its playable count.
     */
    public final void setupMovieMode() {
        MyApp.userName = "movie";
        playableCount = filmDetail.getMovieFlag();
        binding.episodeList.setVisibility(View.GONE);
        binding.seasonList.setVisibility(View.GONE);
    }

    /**
     * Both strips scroll horizontally and share one decoration that adds a 16.7 pt gap on the
     * right of each item, then the list for the current mode is built.
     */
    public final void setupRecyclerViews() {
        int spacing = AutoSizeUtils.pt2px(this, 16.7F);
        LinearLayoutManager seasonManager = new LinearLayoutManager(this);
        seasonManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.seasonList.setLayoutManager(seasonManager);
        LinearLayoutManager episodeManager = new LinearLayoutManager(this);
        episodeManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.episodeList.setLayoutManager(episodeManager);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = spacing;
            }
        };
        binding.episodeList.addItemDecoration(decoration);
        binding.seasonList.addItemDecoration(decoration);
        if (sortMode != 1 && sortMode != 2) {
            showSeasonList();
        } else {
            showRangeList();
        }
    }

    /**
     * Callers include the NetSpeed callback off the main thread, so the views are updated through
     * the handler.
     */
    public final void postProgressUpdate() {
        handler.post(this::updateProgressViews);
    }

    /**
     * Progress is per-mille: 900,000 ms of 3,600,000 ms gives 250. With no duration everything
     * reads zero; a position beyond a positive duration leaves the views unchanged.
     */
    private void updateProgressViews() {
        long total = duration;
        if (total > 0L && currentPosition <= total) {
            playerBinding.seekBar.setMax(1000);
            int progress = (int) (currentPosition * 1000L / duration);
            playerBinding.seekBar.setProgress(progress);
            playerBinding.currentTimeText.setText(DateUtils.formatTime((int) currentPosition));
            playerBinding.totalTimeText.setText(DateUtils.formatTime((int) duration));
            binding.bottomProgress.setMax(1000);
            binding.bottomProgress.setProgress(progress);
        } else if (total <= 0L) {
            playerBinding.seekBar.setMax(0);
            playerBinding.seekBar.setProgress(0);
            playerBinding.currentTimeText.setText(DateUtils.formatTime(0));
            playerBinding.totalTimeText.setText(DateUtils.formatTime(0));
            binding.bottomProgress.setMax(0);
            binding.bottomProgress.setProgress(0);
        }
    }

    /**
     * Builds spinner labels from the player's audio tracks: a name containing "(" keeps the text
     * before the first "-", so "Track 1 - English (AC3)" becomes "Track 1"; otherwise a name
     * containing "[" keeps the bracket text. No tracks give "Default"; decodeMode 1 gives one
     * empty name.
     */
    public final String[] buildAudioNames() {
        String[] names;
        if (decodeMode != 1) {
            List<DataAudio> tracks = getAudioTracks();
            int size = tracks.size();
            names = new String[size];
            if (!tracks.isEmpty()) {
                for (int i = 0; i < size; i++) {
                    String name = tracks.get(i).getName();
                    if (name.contains("(")) {
                        name = name.split("-")[0].trim();
                    } else if (name.contains("[")) {
                        name = name.substring(name.indexOf("[") + 1, name.indexOf("]")).trim();
                    }
                    names[i] = name;
                }
            } else {
                names = new String[]{"Default"};
            }
        } else {
            names = new String[]{""};
        }
        return names;
    }

    /**
     * Same label rules as buildAudioNames, applied to subtitle tracks.
     */
    public final String[] buildSubtitleNames() {
        String[] names;
        if (decodeMode != 1) {
            List<DataSubtitle> tracks = getSubtitleTracks();
            int size = tracks.size();
            names = new String[size];
            if (!tracks.isEmpty()) {
                for (int i = 0; i < size; i++) {
                    String name = tracks.get(i).getName();
                    if (name.contains("(")) {
                        name = name.split("-")[0].trim();
                    } else if (name.contains("[")) {
                        name = name.substring(name.indexOf("[") + 1, name.indexOf("]")).trim();
                    }
                    names[i] = name;
                }
            } else {
                names = new String[]{"Default"};
            }
        } else {
            names = new String[]{""};
        }
        return names;
    }

    // 1-based position of the current episode across all seasons
    public final int currentEpisodeIndex() {
        // Counts episodes in map order until the current season and episode match. Example: season
        // "1" holds 10 episodes and playback is at seasonIndex 1, episodeIndex 2: the result is 13
        // when the second season starts at episode 1. With no match it returns the total count.
        int count = 0;
        for (Map.Entry<String, List<XcSeriesInfoBean.EpisodesBean>> entry : seriesInfo.episodesMap.entrySet()) {
            if (entry.getValue() != null) {
                for (XcSeriesInfoBean.EpisodesBean item : entry.getValue()) {
                    if (VodRepository.seasonIndex + 1 == item.season.intValue()
                            && VodRepository.episodeIndex + 1 == item.episodeNum.intValue()) {
                        return count + 1;
                    }
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Used in IS_FOR_CI mode; the banner goes into the overlay's ad container instead of a
     * floating window.
     */
    public final void showPlayerAd() {
        playerBinding.adContainer.setVisibility(View.VISIBLE);
        NativeAdManager.Companion.getInstance().showSmallBannerAd(playerBinding.adContainer);
    }

    /**
     * A float window is only shown over fullscreen playback.
     */
    public final void showFloatWindowIfNeeded() {
        FloatWindow<?> window0 = this.floatWindow;
        if (window0 != null && !window0.isShowing() && isFullscreen) {
            this.floatWindow.show();
        }
    }

    /**
     * Built once and reused; confirming closes the page. Both fetch callbacks post this when the
     * response has no usable data.
     */
    public final void showNoDataDialog() {
        if (noDataDialog == null) {
            noDataDialog = new MessageDialog(context).setTitle(getString(R.string.no_data))
                    .setMessage(getString(R.string.series_no_data) + "\n" + getString(R.string.please_choose_another_series))
                    .setPositiveButton(getString(R.string.confirm), this::onNoDataConfirmed);
        }
        if (!noDataDialog.isShowing()) {
            noDataDialog.show();
        }
    }

    private void onNoDataConfirmed(MessageDialog dialog) {
        dialog.dismiss();
        finish();
    }

    private void onResumeConfirmed(MessageDialog dialog) {
        // resumePosition is in milliseconds, which MediaPlayer.setTime takes; clearing it stops
        // the Playing event from seeking again.
        mediaPlayer.setTime(resumePosition);
        resumePosition = 0;
        dialog.dismiss();
    }

    private void onLoadingErrorConfirmed(MessageDialog dialog) {
        dialog.dismiss();
        binding.loadingView.setVisibility(View.VISIBLE);
        // The page loading view returns and the details are fetched again.
        loadDetails();
    }

    /**
     * Handler callback on the main looper; every case returns false.
     */
    private boolean handleUiMessage(Message message) {
        switch (message.what) {
            case MSG_DETAIL_LOADED:
                // A series also flattens its episodes; both tasks go to the background executor.
                if ("2".equals(vodType)) {
                    onSeriesLoadAsync();
                }
                BackgroundExecutor.getInstance().execute(this::prepareVodState);
                break;
            case 41:
                binding.loadingView.setVisibility(View.VISIBLE);
                break;
            case 51:
                binding.loadingView.setVisibility(View.INVISIBLE);
                break;
            case MSG_RECOMMEND_LOADED:
                binding.recommendGrid.setAdapter(recommendAdapter);
                recommendAdapter.notifyDataSetChanged();
                break;
            case MSG_RETRY:
                // A retry records its time, so the next one waits at least 15 s, marks the resume
                // offer as used, and keeps the current position so the Playing event can seek back
                // to it after startPlayback reopens the URL.
                handler.removeMessages(MSG_RETRY);
                lastRetryTime = System.currentTimeMillis();
                resumeAsked = true;
                resumePosition = (int) currentPosition;
                startPlayback();
                if (isFullscreen) {
                    handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                }
                break;
            case MSG_LOOP_AD: {
                // Ad loop, restarted 2 s after each overlay show. It stops if ads are not
                // initialized, in IS_FOR_CI mode unless looping is allowed there, or while the
                // pause-ad dialog is up. A positive remaining time from NativeAdManager is used as
                // the next delay as it is.
                handler.removeMessages(MSG_LOOP_AD);
                NativeAdManager.Companion companion = NativeAdManager.Companion;
                if (!companion.getInstance().isInitialized()) {
                    return false;
                }
                if (AppConfig.IS_FOR_CI && !AppConfig.KA_IS_LOOP_AD_FOR_CI) {
                    return false;
                }
                Dialog dialog = fullscreenAdDialog;
                if (dialog != null && dialog.isShowing()) {
                    return false;
                }
                long delay = companion.getInstance().getIconAdRemainingTime(1);
                // A non-positive delay from the ad manager falls back to closeWindowHours
                // hours, measured from lastLoopAdTime.
                if (delay <= 0L) {
                    delay = (long) (AppConfig.closeWindowHours * 3.6E06);
                    if (System.currentTimeMillis() - lastLoopAdTime >= delay) {
                        if (playerBinding.getRoot().getVisibility() == View.VISIBLE) {
                            long lastShowTime = PrefsUtil.get("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", 0L).longValue();
                            int adMode = 0;
                            // adMode is 1 under IS_FOR_CI, or when the float-ad timestamp is older
                            // than clickCooldownHours hours. Otherwise it is 0.
                            if (AppConfig.IS_FOR_CI
                                    || System.currentTimeMillis() - lastShowTime > AppConfig.clickCooldownHours * 3.6E06) {
                                adMode = 1;
                            }
                            companion.getInstance().loadIconAdDelayed(adMode);
                            lastLoopAdTime = System.currentTimeMillis();
                        }
                    } else {
                        // Waits only the rest of the window: closeWindowHours 0.5 gives 1,800,000
                        // ms, so with 600,000 ms elapsed the next check runs in 1,200,000 ms.
                        delay -= System.currentTimeMillis() - lastLoopAdTime;
                    }
                }
                handler.sendEmptyMessageDelayed(MSG_LOOP_AD, delay);
                break;
            }
            case MSG_SHOW_CONTROLS: {
                // The overlay exists only in fullscreen. Showing it cancels a pending show,
                // schedules the ad loop, re-shows the float window while playing, and restarts the
                // 10 s auto-hide.
                if (!isFullscreen) {
                    return false;
                }
                handler.removeMessages(MSG_SHOW_CONTROLS);
                handler.sendEmptyMessageDelayed(MSG_LOOP_AD, 2000L);
                controlsShown = true;
                playerBinding.getRoot().setVisibility(View.VISIBLE);
                if (!AppConfig.IS_FOR_CI_CAN_FAKE) {
                    binding.bottomProgress.setVisibility(View.GONE);
                }
                MediaPlayer player = this.mediaPlayer;
                if (player != null && player.isPlaying()) {
                    handler.postDelayed(this::showFloatWindowIfNeeded, 100L);
                }
                handler.removeMessages(MSG_HIDE_CONTROLS);
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 10000L);
                break;
            }
            case MSG_HIDE_CONTROLS: {
                MediaPlayer player = this.mediaPlayer;
                // Controls are hidden only while playing, so a paused video keeps them visible.
                if (player != null && player.isPlaying()) {
                    controlsShown = false;
                    playerBinding.getRoot().setVisibility(View.GONE);
                    if (isFullscreen && !AppConfig.IS_FOR_CI) {
                        binding.bottomProgress.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case MSG_SEEK: {
                handler.removeMessages(MSG_SEEK);
                long total = duration;
                // The target is kept one second before the end: with duration 3,600,000 ms a
                // target of 3,600,000 becomes 3,599,000, passed as position 0.99972.
                if (seekPosition >= total) {
                    seekPosition = total - 1000L;
                }
                if (decodeMode != 1) {
                    MediaPlayer player = this.mediaPlayer;
                    if (player != null) {
                        player.setPosition((float) seekPosition / total);
                    }
                }
                isSeeking = false;
                // In push mode the target is sent to the remote device and taken as the new
                // position directly, since no local player time is polled.
                if (MyApp.isVipUser) {
                    currentPosition = seekPosition;
                    Map<String, String> extraMap = new HashMap<>();
                    extraMap.put("seekTo", String.valueOf(seekPosition));
                    AppUtils.sendDataAsync("controlPushAction", new JSONObject(extraMap));
                }
                break;
            }
            case 6:
                // Load failure: the loading view is hidden and one reusable error dialog offers to
                // load again.
                binding.loadingView.setVisibility(View.INVISIBLE);
                if (!isFinishing()) {
                    if (errorDialog == null) {
                        errorDialog = new MessageDialog(this).setTitle(getString(R.string.loading_error))
                                .setMessage(getString(R.string.please_load_again))
                                .setPositiveButton(getString(R.string.confirm), this::onLoadingErrorConfirmed);
                    }
                    errorDialog.show();
                }
                break;
            case MSG_PUSH:
                handler.removeMessages(MSG_PUSH);
                // Outside debug mode a device-picking dialog comes first; in debug mode the stream
                // is pushed straight away.
                if (!MyApp.isDebugMode) {
                    new CastDeviceDialog(context, this::pushToDevice).show();
                } else {
                    MyApp.isVipUser = true;
                    AppUtils.sendPushNotification("pushVideo", VodRepository.getPlayUrl(), VodRepository.getTitle(),
                            filmDetail.getImg(), filmDetail.getBackgroudImg(), (int) currentPosition);
                }
                break;
            default:
                break;
        }
        return false;
    }

    public final void loadIntentAsync() {
        BackgroundExecutor.getInstance().execute(this::readIntentExtras);
    }

    public final void loadDetails() {
        BackgroundExecutor.getInstance().execute(this::loadDetailsByType);
    }

    /**
     * Chooses the endpoint by vodType; runs on the background executor.
     */
    private void loadDetailsByType() {
        if ("1".equals(vodType)) {
            loadMovieInfo();
        } else {
            loadSeriesInfo();
        }
    }

    /**
     * Requests get_series_info for vodId. A response without episodesMap shows the no-data dialog.
     * Otherwise filmDetail starts as a movie (movie flag 1) and switches to series mode (flag 0,
     * vod_multiple 1) only when at least one episode exists.
     */
    public final void loadSeriesInfo() {
        url = MyApp.currentAccount.apiUrl("player_api.php")
                + "&action=get_series_info&series_id=" + vodId;
        DownloadManager.getInstance().fetch(url, new DownloadManager.DownloadCallback<String>() {
            private void showNoData() {
                showNoDataDialog();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(6);
            }

            @Override
            public void onSuccess(String data) {
                XcSeriesInfoBean bean = new Gson().fromJson(data, XcSeriesInfoBean.class);
                if (bean.episodesMap == null) {
                    handler.post(this::showNoData);
                    return;
                }
                seriesInfo = bean;
                infoBean = bean;
                XcSeriesInfoBean.InfoBean info = bean.info;
                String cover = TextUtils.isEmpty(info.cover) ? "" : bean.info.cover;
                List<String> backdropPath = bean.info.backdropPath;
                // The first backdrop is preferred for the background, then the cover, which itself
                // falls back to an empty string.
                String backdrop = backdropPath != null && !backdropPath.isEmpty() ? bean.info.backdropPath.get(0) : cover;
                filmDetail = new DataFilmDetail(info.name, cover, backdrop, bean.info.cast, bean.info.genre, "",
                        bean.info.plot, "", url, bean.info.releaseDate, vodId, "1", 0, bean.info.director, "",
                        bean.info.rating);
                filmDetail.setVod_multiple(0);
                filmDetail.setMovieFlag(1);
                List<DataFilmLink> links = new ArrayList<>();
                List<XcSeriesInfoBean.EpisodesBean> episodes = new ArrayList<>();
                for (Map.Entry<String, List<XcSeriesInfoBean.EpisodesBean>> entry : bean.episodesMap.entrySet()) {
                    if (entry.getValue() != null) {
                        episodes.addAll(entry.getValue());
                    }
                }
                if (episodes.size() > 0) {
                    for (int i = 0, size = episodes.size(); i < size; i++) {
                        // Links are numbered 1..n in flattened map order and name their file by
                        // episode id plus container extension.
                        links.add(new DataFilmLink("" + (i + 1), episodes.get(i).id + episodes.get(i).containerExtension,
                                episodes.get(i).episodeNum.intValue(), episodes.get(i).season.intValue()));
                    }
                    filmDetail.setDataFilmLinkList(links);
                    filmDetail.setVod_multiple(1);
                    filmDetail.setMovieFlag(0);
                }
                handler.sendEmptyMessage(MSG_DETAIL_LOADED);
            }
        });
    }

    public final void onSeriesLoadAsync() {
        BackgroundExecutor.getInstance().execute(this::addEpisodesToList);
    }

    /**
     * Requests get_vod_info for vodId. filmDetail is built only when vodMultiple is 0;
     * MSG_DETAIL_LOADED is sent after any non-null response.
     */
    public final void loadMovieInfo() {
        url = MyApp.currentAccount.apiUrl("player_api.php")
                + "&action=get_vod_info&vod_id=" + vodId;
        DownloadManager.getInstance().fetch(url, new DownloadManager.DownloadCallback<XcMovieInfoBean>() {
            private void showNoData() {
                showNoDataDialog();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                handler.sendEmptyMessage(6);
            }

            @Override
            public void onSuccess(XcMovieInfoBean bean) {
                if (bean == null) {
                    handler.post(this::showNoData);
                    return;
                }
                infoBean = bean;
                if (vodMultiple == 0) {
                    XcMovieInfoBean.InfoBean info = bean.info;
                    List<String> backdropPath = info.backdropPath;
                    // The background uses the first backdrop, then the large cover, then an empty
                    // string.
                    String backdrop = backdropPath != null && !backdropPath.isEmpty()
                            ? bean.info.backdropPath.get(0)
                            : TextUtils.isEmpty(bean.info.coverBig) ? "" : bean.info.coverBig;
                    filmDetail = new DataFilmDetail(info.name, info.movieImage, backdrop, bean.info.actors,
                            bean.info.genre, bean.info.country, bean.info.description, "", url,
                            String.valueOf(bean.info.releasedate), String.valueOf(vodId), String.valueOf(vodType), 0,
                            bean.info.director, bean.info.duration, bean.info.rating);
                    filmDetail.setVod_multiple(0);
                    filmDetail.setMovieFlag(1);
                }
                handler.sendEmptyMessage(MSG_DETAIL_LOADED);
            }
        });
    }

    /**
     * Each NetSpeed callback also serves as the position-polling tick for playback.
     */
    public final void startNetSpeed() {
        (netSpeed = new NetSpeed(speed -> onNetSpeedUpdate(speed))).start();
    }

    /**
     * Push mode has no local player to poll, so each tick adds 1,000 ms to an estimated position.
     * Local mode shows the speed and polls the player time.
     */
    private void onNetSpeedUpdate(String speed) {
        if (MyApp.isVipUser) {
            handler.post(() -> setNetSpeedTextPush(speed));
            currentPosition += 1000L;
            postProgressUpdate();
        } else {
            handler.post(() -> setNetSpeedTextLocal(speed));
            // Polling pauses during a seek and while a retry still holds a position to restore, so
            // neither target is overwritten before it is used.
            if (!isSeeking && (lastRetryTime <= 0L || resumePosition <= 0)) {
                long time = mediaPlayer.getTime();
                // The position has not moved for more than 10 ticks while playing: reconnect
                if (mediaPlayer.isPlaying() && time == currentPosition && !isBuffering && ++stuckCount > 10) {
                    Logger.warn("播放时间相同已超过10秒!!!");
                    if (System.currentTimeMillis() - lastRetryTime > 15000L) {
                        handler.sendEmptyMessage(MSG_RETRY);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_RETRY, 15000L - (System.currentTimeMillis() - lastRetryTime));
                    }
                    stuckCount = 0;
                } else if (time != currentPosition) {
                    stuckCount = 0;
                }
                currentPosition = time;
                postProgressUpdate();
            }
        }
    }

    private void setNetSpeedTextPush(String speed) {
        binding.netSpeedText.setText(speed);
        playerBinding.netSpeedText.setText(speed);
    }

    private void setNetSpeedTextLocal(String speed) {
        binding.netSpeedText.setText(speed);
        playerBinding.netSpeedText.setText(speed);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!MyApp.isVipUser) {
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.detachViews();
                this.mediaPlayer.attachViews(binding.videoLayout, null, true, false);
            }
            MediaPlayer player1;
            if (duration > 0L && (player1 = this.mediaPlayer) != null && playOnResume) {
                player1.play();
                playOnResume = true;
            } else if (this.mediaPlayer != null && playableCount != 0) {
                startPlayback();
            }
        }
        isFullscreen = false;
        if (playerBinding != null && this.mediaPlayer != null) {
            updateLayoutForMode();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DataFilmDetail detail = this.filmDetail;
        if (detail != null) {
            VodRepository.saveHistory((int) currentPosition, detail.getInfo(), this.filmDetail.getBackgroudImg());
        }
        Handler handler0 = this.handler;
        if (handler0 != null) {
            handler0.removeCallbacksAndMessages(null);
        }
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.pause();
        }
        Dialog dialog = fullscreenAdDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Dialog selectDialog = this.trackSelectDialog;
        if (selectDialog != null && selectDialog.isShowing()) {
            this.trackSelectDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.pause();
            this.mediaPlayer.stop();
            this.mediaPlayer.detachViews();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        LibVLC vlc = libVLC;
        if (vlc != null) {
            vlc.release();
            libVLC = null;
        }
        NetSpeed speed = netSpeed;
        if (speed != null) {
            speed.stop();
        }
        FloatWindow<?> window0 = this.floatWindow;
        if (window0 != null) {
            window0.recycle();
        }
        NativeAdManager.Companion.getInstance().destroyAllAds();
    }

    public final void createHandler() {
        handler = new Handler(Looper.getMainLooper(), this::handleUiMessage);
    }

    /**
     * LibVLC options: 10,000 ms of file, live and network caching, late-frame dropping, RTSP over
     * TCP, OpenSL ES audio, blend deinterlacing, and a codec order that lists mediacodec, then
     * iomx, then all others.
     */
    public final void initPlayer() {
        ArrayList<String> options = new ArrayList<>();
        options.add("--avcodec-threads=1");
        options.add("--drop-late-frames");
        options.add("--skip-frames");
        options.add("--auto-preparse");
        options.add("--rtsp-tcp");
        options.add("--aout=opensles");
        options.add("--audio-time-stretch");
        options.add("--file-caching=10000");
        options.add("--live-caching=10000");
        options.add("--network-caching=10000");
        options.add("--snapshot-sequential");
        options.add("--deinterlace=1");
        options.add("--deinterlace-mode=blend");
        options.add("--no-grayscale");
        options.add("--sout-keep");
        options.add("--sout-all");
        options.add("--quiet-synchro");
        options.add("--codec=mediacodec,iomx,all");
        options.add("--vout=android_display");
        libVLC = new LibVLC(this, options);
        (mediaPlayer = new MediaPlayer(libVLC)).attachViews(binding.videoLayout, null, true, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListeners() {
        // Fullscreen stops the scroll view from scrolling through onScrollTouch.
        binding.scrollView.setOnTouchListener(this::onScrollTouch);
        binding.videoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Any touch on the fullscreen video restarts the overlay's 10 s auto-hide;
                // returning false leaves the touch to other handlers.
                if (isFullscreen) {
                    handler.removeMessages(MSG_HIDE_CONTROLS);
                    handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                }
                return false;
            }
        });
        playerBinding.getRoot().setVideoGestureListener(new GestureConstraintLayout.GestureListener() {
            private void onAdCheck() {
                checkAdAndPlay();
            }

            @Override
            public void onVolumeSlide(MotionEvent oldEvent, MotionEvent e, float deltaX, float deltaY) {
                if (AppConfig.IS_FOR_CI_CAN_FAKE) {
                    return;
                }
                // Example: overlay height 720 px and maxVolume 15 give 48 px per step. Dragging up
                // 96 px from volume 5 gives 7, which is 46 %, and round(15 * 46 / 100) = 7. The
                // volume call runs only when the target changes.
                int step = playerBinding.getRoot().getHeight() / maxVolume;
                int percent = (int) ((float) (int) ((oldEvent.getY() - e.getY()) / step + startVolume)
                        / maxVolume * 100.0F);
                int volumePercent = 100;
                if (percent <= 100) {
                    volumePercent = Math.max(percent, 0);
                }
                int volume = Math.round(maxVolume * volumePercent / 100.0F);
                if (volume != targetVolume) {
                    targetVolume = volume;
                    setVolumeInBackground(volumePercent);
                }
            }

            @Override
            public void onSingleTapUp(MotionEvent e) {
                if (playerBinding.settingsPanel.panelLayout.getVisibility() == View.VISIBLE) {
                    playerBinding.settingsPanel.panelLayout.setVisibility(View.GONE);
                } else {
                    VodInfoActivity.this.onSingleTap();
                }
            }

            @Override
            public void onBrightnessSlide(MotionEvent oldEvent, MotionEvent e, float deltaX, float deltaY) {
                if (AppConfig.IS_FOR_CI_CAN_FAKE) {
                    return;
                }
                // One full-height drag spans the whole 0..1 range: on a 720 px overlay, dragging
                // up 360 px from 0.4 gives 0.9.
                float brightness = (oldEvent.getY() - e.getY()) / playerBinding.getRoot().getHeight() + startBrightness;
                if (brightness < 0.0F) {
                    brightness = 0.0F;
                } else if (brightness > 1.0F) {
                    brightness = 1.0F;
                }
                windowParams.screenBrightness = brightness;
                window.setAttributes(windowParams);
                playerBinding.gestureIndicator.setProgress((int) (brightness * 100.0F));
                playerBinding.gestureIndicator.setImageResource(R.drawable.ic_brightness);
                playerBinding.gestureIndicator.show(true);
            }

            @Override
            public void onProgressSlideEnd(MotionEvent e) {
                if (AppConfig.IS_FOR_CI_CAN_FAKE) {
                    return;
                }
                // The slide's percentage becomes the seek target, applied 200 ms later by
                // MSG_SEEK.
                seekPosition = (long) (seekPercent / 100.0F * duration);
                handler.sendEmptyMessageDelayed(MSG_SEEK, 200L);
            }

            @Override
            public void onProgressSlide(MotionEvent oldEvent, MotionEvent e, float deltaX, float deltaY) {
                if (AppConfig.IS_FOR_CI_CAN_FAKE) {
                    return;
                }
                float offset = e.getX() - oldEvent.getX();
                if (offset > 0.0F) {
                    playerBinding.gestureIndicator.setImageResource(R.drawable.ic_forward);
                    // Example: overlay width 1280 px, start 30 %, drag right 320 px gives 30 + 25
                    // = 55 %, capped at 100; dragging left is floored at 0.
                    seekPercent = (int) (startPercent + offset / playerBinding.getRoot().getWidth() * 100.0F);
                    if (seekPercent > 100) {
                        seekPercent = 100;
                    }
                } else {
                    playerBinding.gestureIndicator.setImageResource(R.drawable.ic_backward);
                    seekPercent = (int) (startPercent + offset / playerBinding.getRoot().getWidth() * 100.0F);
                    if (seekPercent < 0) {
                        seekPercent = 0;
                    }
                }
                playerBinding.gestureIndicator.setProgress(seekPercent);
                playerBinding.gestureIndicator.show(true);
                handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                isSeeking = true;
                currentPosition = (long) (seekPercent / 100.0F * duration);
                postProgressUpdate();
            }

            @Override
            public void onDoubleTap(MotionEvent e) {
                if (AppConfig.IS_FOR_CI_CAN_FAKE) {
                    return;
                }
                // Double tap toggles play and pause like the play button, but only in local mode.
                if (!MyApp.isVipUser) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        handler.removeMessages(MSG_HIDE_CONTROLS);
                        handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                        playerBinding.playPauseButton.setBackgroundResource(R.drawable.ic_play);
                        handler.post(this::onAdCheck);
                        playOnResume = false;
                    } else {
                        if (decodeMode != 1) {
                            mediaPlayer.play();
                        }
                        playOnResume = true;
                        playerBinding.playPauseButton.setBackgroundResource(R.drawable.ic_pause);
                        showFloatWindowIfNeeded();
                    }
                }
            }

            @Override
            public void onDown(MotionEvent e) {
                if (AppConfig.IS_FOR_CI_CAN_FAKE) {
                    return;
                }
                // Each gesture starts from the current position percentage, stream volume and
                // window brightness.
                startPercent = (int) ((float) currentPosition / duration * 100.0F);
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                startBrightness = windowParams.screenBrightness;
                // -1 means the window follows the system brightness
                if (startBrightness == -1.0F) {
                    startBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255)
                            / 255.0F;
                }
                playerBinding.settingsPanel.panelLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The player event listener is registered from the background executor.
     */
    public final void setupPlayerEvents() {
        BackgroundExecutor.getInstance().execute(this::registerPlayerListener);
    }

    public final void setupListeners() {
        setupPlayerEvents();
        setupTouchListeners();
    }

    private void registerPlayerListener() {
        mediaPlayer.setEventListener((MediaPlayer.EventListener) this::onPlayerEvent);
    }

    /**
     * Runs on the background executor. Reads the extras, forces sortMode to -1 for movies, starts
     * the detail fetch and the NetSpeed monitor, then loads the decode mode, audio limits and
     * window brightness that gestures need, and posts setupPlayerUi for the main thread.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url", "");
        vodId = extras.getString("id");
        vodType = extras.getString("Aid");
        vodMultiple = extras.getInt("vod_multiple");
        sortMode = PrefsUtil.get("VTBWU1NVVlRYMU5QVWxSZlRVOUVSUQ", 3).intValue();
        if ("1".equals(vodType)) {
            sortMode = -1;
        }
        loadDetails();
        startNetSpeed();
        // A stored codec index of 1 is used here as 0, so decodeMode itself does not block the
        // track and player paths.
        if ((decodeMode = PrefsUtil.get("Vms5RVgwUkZRMDlFUlE", Integer.valueOf(0)).intValue()) == 1) {
            decodeMode = 0;
        }
        maxVolume = (audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE))
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        startBrightness = (windowParams = (window = getWindow()).getAttributes()).screenBrightness;
        handler.post(this::setupPlayerUi);
    }

    /**
     * Returns an empty list without a player or when the stored codec index is 1. Entries with id
     * -1 are left out, so list positions may differ from the player's own track order.
     */
    public final ArrayList<DataAudio> getAudioTracks() {
        if (mediaPlayer != null) {
            if (PrefsUtil.get("Vms5RVgwUkZRMDlFUlE", Integer.valueOf(0)).intValue() != 1) {
                ArrayList<DataAudio> data = new ArrayList<>();
                for (int i = 0; i < mediaPlayer.getAudioTracksCount(); i++) {
                    DataAudio audio = new DataAudio(mediaPlayer.getAudioTracks()[i].name, mediaPlayer.getAudioTracks()[i].id);
                    if (mediaPlayer.getAudioTracks()[i].id != -1) {
                        data.add(audio);
                    }
                }
                return data;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Same conditions as getAudioTracks, but every subtitle entry is kept whatever its id.
     */
    public final ArrayList<DataSubtitle> getSubtitleTracks() {
        if (mediaPlayer != null) {
            if (PrefsUtil.get("Vms5RVgwUkZRMDlFUlE", Integer.valueOf(0)).intValue() != 1) {
                ArrayList<DataSubtitle> data = new ArrayList<>();
                for (int i = 0; i < mediaPlayer.getSpuTracksCount(); i++) {
                    data.add(new DataSubtitle(mediaPlayer.getSpuTracks()[i].name, mediaPlayer.getSpuTracks()[i].id));
                }
                return data;
            }
        }
        return new ArrayList<>();
    }
}
