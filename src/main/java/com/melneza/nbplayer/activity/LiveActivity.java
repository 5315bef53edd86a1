/*
 * Runs a full-screen live TV screen in which a PlayView hosts either a NativePlayer or a
 * VlcPlayer, chosen from a stored preference. Most channel changes funnel into postPlayUrl: from
 * keys, swipes, digit entry, the playlist and the history dialog. That call hops to a background
 * executor, may stop at a kids-lock password prompt, and then sends message 9966 to the
 * main-looper handler, whose dispatchMessage runs startPlayback. Nearly all timing goes through
 * numbered messages on that one handler: showing and hiding the info bar, refreshing EPG,
 * re-enabling controls after a channel change, and a self-rescheduling ad check. onCreate builds
 * the handler before anything else, and onDestroy clears every pending message before releasing
 * the players.
 */
package com.melneza.nbplayer.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.tv.view.PlayView;
import com.melneza.nbplayer.util.AppUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.NetSpeed;
import com.melneza.nbplayer.util.ToastUtil;

import app.dialog.ChannelDialog;
import app.dialog.InputDialog2;
import app.dialog.TrackSelectDialog;

import ad.AppConfig;
import ad.LiveTvUtils;
import ad.NativeAdManager;

import app.channel.ChannelManager;
import app.player.NativePlayer;
import app.player.VlcPlayer;

import app.url.UrlResolver;

import callback.GestureController;
import callback.PlayListCallback;
import listener.PlayerListener;

import prefs.PrefsUtil;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.utils.AutoSizeUtils;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;
import top.jessi.floatwindow.FloatWindow;

/**
 * Also registered as an EventBus subscriber between onCreate and onDestroy, so string events from
 * elsewhere can open the float ad, toggle the loading state or finish the screen.
 */
public final class LiveActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Set to this activity in initConfig; the players and dialogs are built with it, so it must be
     * assigned before any of them is created.
     */
    public Context appContext;
    /**
     * Main-looper handler shared by every timer in this class; its messages are handled in
     * dispatchMessage, and onDestroy removes them all at once.
     */
    public Handler messageHandler;
    public PlayView playView;
    public GestureDetector gestureDetector;

    /**
     * The ChannelManager singleton obtained in initConfig; it keeps the current channel and hands
     * back stream URLs for next, previous, index and number lookups.
     */
    public ChannelManager liveSource;
    /**
     * False until loadCurrentSource runs; while false, onKeyDown swallows every key except back,
     * escape and menu.
     */
    public boolean hasSource;

    public int playerType = 1;                // Track if using system player (1) or VLC (0)
    /**
     * Channel name seen when the last auto-refresh ran; message 2 only shows the info bar once
     * this matches the manager's current channel name.
     */
    public String currentUrl = "";
    /**
     * Which player startPlayback actually built: 0 for VlcPlayer, 1 for NativePlayer; it is copied
     * from playerType at each start.
     */
    public int playerMode = 1;
    public boolean isPlaying;

    /**
     * Number built from digit keys until message 9 commits it as a channel number and resets it to
     * 0.
     */
    public int numberInput;
    /**
     * firstDigitPending makes the next digit start a new number; controlsEnabled is cleared by
     * scheduleOverlay and set again by message 20, and message 5 only shows the info bar while it
     * is true.
     */
    public boolean firstDigitPending = true, controlsEnabled = true;
    /**
     * Time of the last accepted key press; keys arriving within 100 ms of it are swallowed in
     * onKeyDown.
     */
    public long lastKeyTime;

    /**
     * Volume and brightness captured when a gesture starts; later gesture steps are applied
     * relative to these values, not to the live values.
     */
    public float maxVolume;
    public float currentVolume, originalBrightness;

    /**
     * Last URL passed to startPlayback; resumeOrPlay replays it after a stop, or falls back to the
     * current channel when it is empty.
     */
    public String pendingUrl = "";
    /**
     * Starts true and is set again by onStop and onDestroy; onResumeDelayed restarts playback only
     * while it is true, which covers both the first resume and a return from the background.
     */
    public boolean isStopped = true;

    /**
     * lastBackPressTime drives the press-twice-to-exit window of 2000 ms; lastAutoCheckTime
     * records when the auto-check message last asked for an icon ad.
     */
    public long lastBackPressTime, lastAutoCheckTime = 0;
    /**
     * Set while a player reports it is buffering or when a showLiveLoading event arrives; it
     * blocks message 2 from showing the info bar and decides whether the loading view is shown.
     */
    public boolean liveLoading;


    public ChannelDialog inputDialog;
    public TrackSelectDialog optionsDialog;
    public AudioManager audioManager = null;
    public InputDialog2 passwordDialog;

    /**
     * Floating ad window made in showFloatAd; the ad opened and closed events recycle it and reset
     * it to null.
     */
    public FloatWindow<?> floatWindow;

    public NativePlayer sysPlayer = null;
    public VlcPlayer vlcPlayer = null;

    /**
     * Network speed sampler started in initConfig; each reading is posted to the main thread and
     * shown by playView.
     */
    public NetSpeed netSpeed;

    public final short enabledState = 1, disabledState = 0;
    /**
     * Message id of the repeating ad check; its handler reschedules itself with the remaining
     * wait.
     */
    public final int autoCheckMessageId = 9977;
    /**
     * Message id that hides the controls; it is queued 8000 ms after the controls are shown and
     * removed whenever they are shown again, so the timer restarts on each show.
     */
    private static final int messageWhat = 9955;

    /**
     * Brings currentUrl up to the current channel name and then asks for the URL check 5000 ms
     * later, by which time message 2 sees a match and can show the info bar unless the stream is
     * still loading.
     */
    public final Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            currentUrl = liveSource.getCurrentChannelName();
            messageHandler.removeMessages(2);
            messageHandler.sendEmptyMessageDelayed(2, 5000L);
        }
    };

    /**
     * Callbacks from PlayView's playlist panel; each one feeds a choice back into the same play
     * path used by keys and gestures.
     */
    public PlayListCallback playListCallback = new PlayListCallback() {
        @Override
        public void onHistoryClick() {
            // The history dialog is built once and reused; its selection callback does channel
            // selection and URL resolving on the background executor, and only the playlist
            // refresh is posted back to the main thread.
            if (inputDialog == null) {
                inputDialog = new ChannelDialog(appContext, (url, name) -> {
                    BackgroundExecutor.getInstance().execute(() -> {
                        liveSource.selectChannelByName(name);
                        String streamUrl = new UrlResolver().resolve(url);
                        postPlayUrl(streamUrl);
                        scheduleOverlay(1500);
                        checkInfoBarChannel();
                        messageHandler.post(() -> {
                            this.refreshPlayList();
                        });
                    });
                });
            }
            inputDialog.show();
        }

        private void refreshPlayList() {
            playView.resetPlayList();
            playView.showPlayList();
        }

        @Override
        public void onChannelSelected(int index) {
            // setChannelIndex both moves the manager to the chosen index and returns that
            // channel's URL, which then goes through the usual postPlayUrl path.
            String selectedUrl = liveSource.setChannelIndex(index);
            postPlayUrl(selectedUrl);
        }

        @Override
        public void onPanelVisibilityChanged(boolean isFullScreen) {
            // Only a panel that is leaving full screen starts the short post-change overlay timer;
            // growing to full screen does nothing here.
            if (!isFullScreen) {
                scheduleOverlay(500);
            }
        }

        @Override
        public void onInfoClick() {
            showOptionsDialog();
        }
    };

     /**
      * Waits 100 ms before recreate so the caller can finish first, for example a preference write
      * or a toast; the new instance reads the player choice again in initConfig.
      */
     public final void recreateDelayed() {
         messageHandler.postDelayed(new Runnable() {
             @Override
             public void run() {
                 recreate();
             }
         }, 100L);
     }
    
     /**
      * Returns true when the player for the current mode is missing or reports isPaused; any mode
      * other than 0 or 1 gives false. stopPlayers uses it to decide whether to restart the overlay
      * timers.
      */
     public final boolean isCurrentPlayerReady() {
         if (playerMode == 1) {
             NativePlayer v = this.sysPlayer;
             return v == null || v.isPaused();
         } else if (playerMode == 0) {
             VlcPlayer w = this.vlcPlayer;
             return w == null || w.isPaused();
         } else {
             return false;
         }
     }

    public void stopPlayers() {
        // Records the stop time in MyApp.lastSyncTime, then stops both players, because either one
        // may exist while a switch is in progress.
        MyApp.getInstance().lastSyncTime = System.currentTimeMillis();
        NativePlayer v = this.sysPlayer;
        if (v != null) {
            v.stopPlayback();
        }
        VlcPlayer w = this.vlcPlayer;
        if (w != null) {
            w.stopPlayback();
        }
        // One second after stopping, if the active player is missing or paused, playback is
        // treated as ongoing again and the overlay timers restart with a 1533 ms delay.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCurrentPlayerReady()) {
                    isPlaying = true;
                    scheduleOverlay(1533);
                }
            }
        }, 1000L);
    }

    /**
     * Called from both threads; the work moves to the background executor, and sendPlayMessage
     * there decides between the kids-lock prompt and a delayed play message.
     */
    public final void postPlayUrl(String url) {
         LiveActivity self = this;
         BackgroundExecutor.getInstance().execute(() -> {
             self.sendPlayMessage(url);
         });
    }

    /**
     * Controls message 2: 0 sends it now, a negative value only cancels it, and a positive value
     * cancels and resends it after that many milliseconds. Each case clears the pending copy
     * first, so only one check is ever queued.
     */
    public final void scheduleUrlCheck(int timeout) {
         if (timeout == 0) {
             messageHandler.removeMessages(2);
             messageHandler.sendEmptyMessage(2);
         } else if (timeout < 0) {
             messageHandler.removeMessages(2);
         } else {
             messageHandler.removeMessages(2);
             messageHandler.sendEmptyMessageDelayed(2, timeout);
         }
    }

    /**
     * Same scheme for message 4, except that 0 sends at once without clearing an earlier pending
     * copy.
     */
    public final void scheduleSpeedCheck(int timeout) {
         if (timeout == 0) {
             messageHandler.sendEmptyMessage(4);
         } else if (timeout < 0) {
             messageHandler.removeMessages(4);
         } else {
             messageHandler.removeMessages(4);
             messageHandler.sendEmptyMessageDelayed(4, timeout);
         }
    }

    /**
     * Used when a player stops buffering or a new stream starts: playback counts as not started,
     * message 24 is dropped, and the speed check comes back in one second.
     */
    public final void resetPlaybackFlags() {
        isPlaying = false;
        messageHandler.removeMessages(24);
        scheduleSpeedCheck(1000);
    }


    /**
     * Builds the gesture handling for the player view. Every callback except single tap does
     * nothing while AppConfig.gesturesDisabled is set.
     */
    public final void setupGestureControls() {
         GestureController gestureController = new GestureController(new GestureController.GestureListener() {

             @Override
             public void onGestureStart() {
                 if (!AppConfig.gesturesDisabled) {
                     // A window brightness of -1 means the window follows the system setting, so
                     // the system value from 0 to 255 is read instead and scaled to 0..1, e.g. 125
                     // becomes about 0.49.
                     originalBrightness = getWindow().getAttributes().screenBrightness;
                     if (originalBrightness == -1f) {
                         originalBrightness = readScreenBrightness(LiveActivity.this) / 255f;
                     }

                     // Uses its own AudioManager lookup because the audioManager field is only
                     // assigned at the end of setupGestureControls.
                     AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                     maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                     currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                 }
             }

             @Override
             public void onVolumeChanged(float distanceY) {
                 if (!AppConfig.gesturesDisabled) {
                     // distanceY is taken as a fraction of the full range. For example, current 7
                     // with max 15 and distanceY -0.2 gives 7 + 3 = 10, then the result is clamped
                     // to 0..max.
                     int target = (int) (currentVolume - distanceY * maxVolume);
                     if (target < 0) target = 0;
                     if (target > maxVolume) target = (int) maxVolume;

                     audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
                     // target*100 is an int divided by a float, so 10 of 15 gives 66.67, which the
                     // cast truncates to 66 percent.
                     int percent = (int) (target * 100 / maxVolume);
                     playView.showVolume(percent);
                 }
             }

             @Override
             public void onBrightnessChanged(float distanceY) {
                 if (!AppConfig.gesturesDisabled) {
                     // An upward drag, with negative distanceY, raises brightness from the value
                     // captured at gesture start; the result is clamped to 0..1 before it is shown
                     // as a percentage and written to the window.
                     float brightness = originalBrightness + distanceY * -1;
                     if (brightness < 0) brightness = 0f;
                     if (brightness > 1) brightness = 1f;

                     playView.showBrightness((int) (brightness * 100));

                     if (brightness <= 1f) {
                         final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                         attrs.screenBrightness = brightness;
                         getWindow().setAttributes(attrs);
                     }
                 }
             }

             @Override
             public void onSwipeLeft() {
                 // Horizontal swipes do not change the channel; they only restart the overlay
                 // timer and refresh the info bar.
                 if (!AppConfig.gesturesDisabled) {
                     scheduleOverlay(1500);
                     checkInfoBarChannel();
                 }
             }

             @Override
             public void onSwipeRight() {
                 if (!AppConfig.gesturesDisabled) {
                     scheduleOverlay(1500);
                     checkInfoBarChannel();
                 }
             }

             @Override
             public void onSwipeUp() {
                 if (!AppConfig.gesturesDisabled) {
                     // Stops the current stream before asking the manager for the next URL, so the
                     // old stream is not still running when the new one starts.
                     stopPlayers();
                     String nextUrl = ChannelManager.getInstance(null).playNext();
                     postPlayUrl(nextUrl);
                     checkInfoBarChannel();
                 }
             }

             @Override
             public void onSwipeDown() {
                 if (!AppConfig.gesturesDisabled) {
                     stopPlayers();
                     String prevUrl = ChannelManager.getInstance(null).playPrevious();
                     postPlayUrl(prevUrl);
                     checkInfoBarChannel();
                 }
             }

             @Override
             public void onLongPress() {
             }

             @Override
             public void onDoubleTap() {
             }

             @Override
             public void onPlayerSwitch() {
                 if (!AppConfig.gesturesDisabled) {
                     // Flips the stored player choice between 0 and 1; the toast names the player
                     // chosen by the value read before the flip, and the activity is recreated so
                     // initConfig picks up the new value.
                     int playerType = PrefsUtil.get("VEVsV1JWOUVSVU5QUkVV", 0);
                     String playerName = playerType == 0 ? "SYSPlayer" : "VLCPlayer";
                     ToastUtil.show("Switching to " + playerName);
                     PrefsUtil.put("VEVsV1JWOUVSVU5QUkVV", playerType == 0 ? 1 : 0);
                     recreateDelayed();
                 }
             }

             @Override
             public void onSingleTap() {
                 // Toggling first and acting 350 ms later lets the playlist visibility settle
                 // before restoreOverlay decides whether to show the info bar.
                 toggleControls();
                 messageHandler.postDelayed(() -> {
                     restoreOverlay();
                 }, 350L);
             }

             private void restoreOverlay() {
                 // With the playlist hidden, it restarts the show-then-hide-after-8-s cycle; in
                 // every case message 2 is reset to fire 5000 ms later.
                 if (!playView.isPlayListVisible() && playView != null) {
                     messageHandler.removeMessages(messageWhat);
                     messageHandler.sendEmptyMessage(9944);
                 }

                 messageHandler.removeMessages(2);
                 messageHandler.sendEmptyMessageDelayed(2, 5000L);
             }
         });

         // The touch listener hands every event to the detector and always returns true, so the
         // view never passes touches on.
         gestureDetector = new GestureDetector(this, gestureController);
         playView.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 gestureDetector.onTouchEvent(event);
                 return true;
             }
         });

         try {
             audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
         } catch (Exception e) {
             e.printStackTrace();
         }
    }

    public final void createVlcPlayer() {
        // Does nothing if a VLC player already exists or the view is not built yet, so repeated
        // starts reuse one instance.
        if (vlcPlayer != null || playView == null) {
            return;
        }
        vlcPlayer = new VlcPlayer(appContext, playView.vlcLayout);
        vlcPlayer.setListener(new PlayerListener() {
            @Override
            public void showLoading(boolean ready) {
                // true means buffering began: only when the player also reports isPaused does it
                // trigger the info-bar check (message 5) and restart message 24. false means
                // buffering ended, so the flags reset and the loading state clears.
                if (ready) {
                    liveLoading = true;
                    if (vlcPlayer.isPaused()) {
                        messageHandler.sendEmptyMessage(5);
                        messageHandler.removeMessages(24);
                        messageHandler.sendMessage(Message.obtain(messageHandler, 24, Boolean.FALSE));
                        messageHandler.sendEmptyMessageDelayed(24, 3000L);
                    }
                } else {
                    resetPlaybackFlags();
                    liveLoading = false;
                }
            }
        });
    }

    /**
     * The overlay counts as visible exactly when PlayView's playlist is visible.
     */
    public final boolean isOverlayVisible() {
        return playView.isPlayListVisible();
    }

    public final void loadCurrentSource() {
        // Marks that a source exists, which unlocks full key handling, even if the manager has no
        // playable URL yet.
        hasSource = true;
        if (liveSource != null) {
            String channelUrl = liveSource.playCurrent();
            // playCurrent may return null or the literal "error"; both mean there is nothing to
            // play, and no play request is made.
            if (channelUrl != null && !channelUrl.equals("error")) {
                postPlayUrl(channelUrl);
                checkInfoBarChannel();
            }
        }
    }


    /**
     * Used for select and enter and for single taps. A pending digit entry is committed at once
     * instead of toggling; otherwise it shows the playlist and returns true, or hides it and
     * returns false so onKeyUp passes the key on.
     */
    public final boolean toggleControls() {
         if (numberInput > 0) {
             messageHandler.removeMessages(9);
             messageHandler.sendEmptyMessage(9);
             return true;
         }
         if (!isOverlayVisible()) {
             // Runs the URL check now so the info bar can appear with the playlist; in playlist ad
             // mode the ad check starts 2 s later.
             scheduleUrlCheck(0);
             playView.setPlayListVisible(true);
             if (AppConfig.playListAdMode) {
                 messageHandler.sendEmptyMessageDelayed(autoCheckMessageId, 2000);
             }
             return true;
         }
         if (playView != null) {
             playView.setPlayListVisible(false);
         }
         return false;
    }

    public final void checkInfoBarChannel() {
         {
             // The info bar's id text is compared with the current tv id turned into a string,
             // e.g. 12 gives "12". Only on a mismatch is the EPG refresh (29) queued 550 ms out,
             // replacing any earlier one; message 28 always refreshes the bar.
             if (!playView.getmInformationBar().getIdText().equals("" + liveSource.getCurrentTvId())) {
                 messageHandler.removeMessages(29);
                 messageHandler.sendEmptyMessageDelayed(29, 550L);
             }
             messageHandler.sendEmptyMessage(28);
         }
    }

    public final void resumeOrPlay() {

         // With no earlier URL, the manager's current channel is played through the normal path;
         // otherwise the last URL is started directly, which skips the kids-lock check in
         // sendPlayMessage.
         if (TextUtils.isEmpty(pendingUrl)) {
             loadCurrentSource();
         } else {
             startPlayback(pendingUrl);
         }
    }

    /**
     * Debounced by 500 ms: each call drops the pending message 31, so fast repeated D-pad presses
     * play only the last channel reached.
     */
    public final void scheduleUrlPlay(String url) {
         messageHandler.removeMessages(31);
         Message m = messageHandler.obtainMessage();
         m.what = 31;
         m.obj = url;
         messageHandler.sendMessageDelayed(m, 500L);
    }

    /**
     * Runs 500 ms after onResume and only while isStopped is true. It restarts playback, clears
     * each player's released flag and reattaches the VLC views to the layout.
     */
    public final void onResumeDelayed() {
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isStopped) {
                    isStopped = false;
                    resumeOrPlay();
                    NativePlayer v = sysPlayer;
                    if (v != null) {
                        v.released = false;
                    }
                    VlcPlayer w = vlcPlayer;
                    if (w != null) {
                        w.released = false;
                        w.reattachViews();
                    }
                }
            }
        }, 500L);
    }

    public final void startNetSpeedMonitor() {
         LiveActivity self = this;
         // Speed readings are handed to postSpeedUpdate, which posts them to the main handler
         // before the view is touched.
         netSpeed = new NetSpeed((speed) -> {
             self.postSpeedUpdate(speed);
         });
         netSpeed.start();
    }

    public final int readScreenBrightness(Context context) {
         ContentResolver resolver = context.getContentResolver();
         // Falls back to 125 when the system brightness setting is missing.
         return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public final void startPlayback(String streamUrl) {
         // An empty or null URL is ignored, so pendingUrl keeps the last real stream.
         if (TextUtils.isEmpty(streamUrl)) {
             return;
         }
         pendingUrl = streamUrl;
         // When the channel name has moved on since the last auto-refresh, the URL check is
         // cancelled and the refresh task is rescheduled 3000 ms out, so the info bar does not
         // show stale details during a switch.
         if (!currentUrl.equals(liveSource.getCurrentChannelName())) {
             scheduleUrlCheck(-1);
             messageHandler.removeCallbacks(autoRefreshTask);
             messageHandler.postDelayed(autoRefreshTask, 3000L);
         }
         if (playerType == 0) {
             playerMode = 0;
         } else {
             playerMode = 1;
         }

         MyApp.getInstance().accumulatedTime = System.currentTimeMillis();

         // Only one player is kept alive: the one not chosen is destroyed and set to null before
         // the chosen one is built or reused and given the URL.
         if (playerMode == 0) {
             if (sysPlayer != null) {
                 sysPlayer.destroy();
                 sysPlayer = null;
             }
             resetPlaybackFlags();
             try {
                 createVlcPlayer();
             } catch (Exception e) {
                 e.printStackTrace();
             }
             vlcPlayer.setPlayUrl(streamUrl);
         } else {
             if (vlcPlayer != null) {
                 vlcPlayer.destroy();
                 vlcPlayer = null;
             }
             resetPlaybackFlags();
             createSysPlayer();
             // playCount is reset for each new URL passed to the system player.
             sysPlayer.playCount = 0;
             sysPlayer.setPlayUrl(streamUrl);
         }

         isPlaying = true;
         // The second call clears the first's message 20, so controls come back 1500 ms after the
         // start; message 24 follows the later call as well.
         scheduleOverlay(1000);
         scheduleOverlay(1500);
         checkInfoBarChannel();
    }

    /**
     * onCreate runs on the UI thread, so runOnUiThread executes initConfig at once, before
     * setupPlayView and setupGestureControls.
     */
    public final void initPlayerAsync() {
         LiveActivity self = this;
         runOnUiThread(() -> {
             self.initConfig();
         });
    }

    @Override
    public Resources getResources() {
        // On the main thread it rescales the display density to a 720-unit design height, so pt
        // values such as the float ad's size match that scale; other threads get the resources
        // unchanged.
        if (AppUtils.isMainThread()) {
            AutoSizeCompat.autoConvertDensityBaseOnHeight(super.getResources(), 720f);
        }
        return super.getResources();
    }

    public final void initHandler() {
        LiveActivity self = this;
        // The callback always returns false, so the Handler's own handleMessage also runs, which
        // does nothing for a plain Handler.
        messageHandler = new Handler(Looper.getMainLooper(), (msg) -> {
            return self.dispatchMessage(msg);
        });
    }

    public final void createSysPlayer() {
         // Same guard as createVlcPlayer: it reuses an existing player and does nothing before the
         // view exists.
         if (sysPlayer != null || playView == null) {
             return;
         }
         sysPlayer = new NativePlayer(appContext, playView.surfaceView);
         sysPlayer.setListener(new PlayerListener() {
             @Override
             public void showLoading(boolean ready) {
                 // Unlike the VLC listener, the start of buffering always triggers the info-bar
                 // check and restarts message 24, without checking isPaused.
                 if (ready) {
                     liveLoading = true;
                     messageHandler.sendEmptyMessage(5);
                     messageHandler.removeMessages(24);
                     messageHandler.sendMessage(Message.obtain(messageHandler, 24, Boolean.FALSE));
                     messageHandler.sendEmptyMessageDelayed(24, 3000L);
                 } else {
                     liveLoading = false;
                     resetPlaybackFlags();
                 }
             }
         });
    }

    public final void handleDigitKey(int keyCode) {
         // Input stops growing once the number passes 999, so at most four digits are kept, e.g.
         // 1234.
         if (numberInput > 999) {
             return;
         }
         if (firstDigitPending) {
             // KEYCODE_0 is 7 and the digit codes run in order, so keyCode - 7 is the digit. For
             // example, pressing 1 then 2 gives 1 and then 2 + 1*10 = 12.
             numberInput = keyCode - 7;
             firstDigitPending = false;
         } else {
             numberInput = (keyCode - 7) + numberInput * 10;
         }
         // Each digit restarts a 3-second timer; message 9 then switches to the typed number
         // unless toggleControls commits it earlier.
         messageHandler.removeMessages(9);
         messageHandler.sendEmptyMessageDelayed(9, 3000L);
         try {
             playView.showNumber(numberInput);
         } catch (Exception e) {
             e.printStackTrace();
         }
    }


    @Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must come first because every later step posts or sends messages through it.
        initHandler();
        initPlayerAsync();
        setupPlayView();
        setupGestureControls();
        // A showFavorite extra opens the playlist at once and gives it focus.
        if (getIntent().getExtras().getBoolean("showFavorite", false)) {
            toggleControls();
            playView.focusPlayList();
        }
        EventBus.getDefault().register(this);
        // For VIP users, a userName of "live" also opens PlayerActivity with the saved launch
        // extras; in both VIP cases the controls toggle after one second.
        if (MyApp.isVipUser) {
            boolean isLive = "live".equals(MyApp.userName);
            if (isLive) {
                BaseActivity.getInstance2().startActivityWithBundle(PlayerActivity.class, MyApp.launchExtras);
                messageHandler.postDelayed(() -> toggleControls(), 1000L);
            } else {
                messageHandler.postDelayed(() -> toggleControls(), 1000L);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isStopped = true;

        if (messageHandler != null) {
            // Clears every queued message and runnable so no delayed task touches the view or
            // players after destruction.
            messageHandler.removeCallbacksAndMessages(null);
        }
        netSpeed.stop();
        if (floatWindow != null) {
            floatWindow.recycle();
        }
        NativeAdManager.Companion.getInstance().destroyAllAds();
        if (sysPlayer != null) {
            // Marking each player released before destroy lets the player's own code see that the
            // release was deliberate.
            sysPlayer.released = true;
            sysPlayer.destroy();
            sysPlayer = null;
        }

        if (vlcPlayer != null) {
            vlcPlayer.released = true;
            vlcPlayer.destroy();
            vlcPlayer = null;
        }
    }

    @Subscriber
    public void onEventMainThread(EventBean<?> bean) {
        String message = bean.getMessage();
        switch (message) {
            case "createAtvChannel":
                // The event's data is cast to a long channel id and sent to the system request to
                // make that TV channel browsable.
                long channelId = (long) bean.getData();
                Intent intent = new Intent("android.media.tv.action.REQUEST_CHANNEL_BROWSABLE");
                intent.putExtra("android.media.tv.extra.CHANNEL_ID", channelId);
                startActivityForResult(intent, 592118);
                break;
            case "showLiveEpgBtn":
                playView.setFunctionVisible((boolean) bean.getData());
                break;
            case "requestFocusLiveEpgBtn":
                playView.requestFunctionFocus();
                break;
            case "finishLiveActivity":
                finish();
                break;
            case "showLiveLoading":
                // Shows the loading state, restarts the overlay timer for 3000 ms, and shows the
                // info bar at once.
                liveLoading = true;
                scheduleOverlay(3000);
                messageHandler.removeMessages(messageWhat);
                messageHandler.sendEmptyMessage(9944);
                break;
            case "hideLiveLoading":
                // Keeps the info bar up for another 8000 ms after loading ends.
                liveLoading = false;
                messageHandler.removeMessages(messageWhat);
                messageHandler.sendEmptyMessageDelayed(messageWhat, 8000L);
                break;
            case "NativeAdLoadSuccess":
                showFloatAd();
                break;
            case "NativeAdOpened":
                if (floatWindow == null) {
                    // Stamps when the ad was opened under two preference keys; showFloatAd
                    // compares the key it reads against clickCooldownHours.
                    PrefsUtil.put("VEVsV1JWOUpRMDlPWDBGRVgweEJVMVJmUTB4SlEwdGZWRWxOUlE", System.currentTimeMillis());
                    if (AppConfig.playListAdMode) {
                        PrefsUtil.put("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", System.currentTimeMillis());
                    }
                } else {
                    floatWindow.recycle();
                    floatWindow = null;
                    PrefsUtil.put("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", System.currentTimeMillis());
                }
                break;
            case "NativeAdClosed":
                if (floatWindow == null) {
                    // Back-dates the stamp by (clickCooldownHours - closeWindowHours) hours, so
                    // the cooldown ends closeWindowHours after closing. For example, a cooldown of
                    // 4 h and a close window of 1 h store now minus 3 h, which passes 4 h one hour
                    // later.
                    long defaultValue = (long) (AppConfig.clickCooldownHours * 3.6E06 - AppConfig.closeWindowHours * 3.6E06);
                    PrefsUtil.put("VEVsV1JWOUpRMDlPWDBGRVgweEJVMVJmUTB4SlEwdGZWRWxOUlE", System.currentTimeMillis() - defaultValue);
                    if (AppConfig.playListAdMode) {
                        PrefsUtil.put("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", System.currentTimeMillis());
                    }
                } else {
                    floatWindow.recycle();
                    floatWindow = null;
                    // Same back-dating for the float window, offset by floatOffsetHours: the float
                    // ad may return floatOffsetHours after it is closed.
                    long timeOffset = (long) ((AppConfig.clickCooldownHours - AppConfig.floatOffsetHours) * 3.6E06);
                    PrefsUtil.put("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", System.currentTimeMillis() - timeOffset);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Without a source, every key except back, escape and menu is consumed and ignored.
         if (!hasSource && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ESCAPE && keyCode != KeyEvent.KEYCODE_MENU) {
             return true;
         }

         long timeNow = System.currentTimeMillis();
         long timeSinceLastKey = timeNow - lastKeyTime;

         // Key repeats or bursts within 100 ms of the last accepted key are consumed without
         // effect.
         if (timeSinceLastKey <= 100) {
             return true;
         }

         lastKeyTime = System.currentTimeMillis();

         switch (keyCode) {
             case KeyEvent.KEYCODE_BACK: {
                 // Back closes the innermost layer first, the info bar and then the playlist; only
                 // with both hidden does it start or finish the 2-second press-twice-to-exit
                 // window.
                 if (playView.getmInformationBar().isVisible()) {
                     playView.updateControls(false);
                 } else {
                     if (playView.isPlayListVisible()) {
                         playView.setPlayListVisible(false);
                     } else if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                         finish();
                     } else {
                         ToastUtil.show(R.string.press_again_to_exit);
                         lastBackPressTime = System.currentTimeMillis();
                     }
                 }
                 return true;
             }
             case KeyEvent.KEYCODE_ESCAPE: {
                 if (playView.getmInformationBar().isVisible()) {
                     playView.updateControls(false);
                     return true;
                 }
                 if (playView.isPlayListVisible()) {
                     playView.setPlayListVisible(false);
                     return true;
                 }
                 // Escape follows the same order as back, written with early returns.
                 if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                     ToastUtil.show(R.string.press_again_to_exit);
                     lastBackPressTime = System.currentTimeMillis();
                 } else {
                     finish();
                 }
                 return true;
             }
             case KeyEvent.KEYCODE_0:
             case KeyEvent.KEYCODE_1:
             case KeyEvent.KEYCODE_2:
             case KeyEvent.KEYCODE_3:
             case KeyEvent.KEYCODE_4:
             case KeyEvent.KEYCODE_5:
             case KeyEvent.KEYCODE_6:
             case KeyEvent.KEYCODE_7:
             case KeyEvent.KEYCODE_8:
             case KeyEvent.KEYCODE_9: {
                 // Digits are taken only with the playlist hidden and channel groups loaded;
                 // otherwise they are still consumed.
                 if (!isOverlayVisible() && ChannelManager.channelGroups != null) {
                     handleDigitKey(keyCode);
                 }
                 return true;
             }
             case KeyEvent.KEYCODE_DPAD_UP: {
                 // With the playlist or info bar showing, the key is returned unhandled so the
                 // focused view can move its selection instead.
                 if (isOverlayVisible()) return false;
                 if (playView.isInfoBarShown()) return false;
                 if (ChannelManager.channelGroups == null) return true;
                 scheduleOverlay(1503);
                 // Stops the stream, moves the manager to the previous channel and plays it
                 // through the 500 ms debounce, so holding the key skips channels without starting
                 // each one.
                 stopPlayers();
                 String prevResult = liveSource.playPrevious();
                 scheduleUrlPlay(prevResult);
                 checkInfoBarChannel();
                 return true;
             }
             case KeyEvent.KEYCODE_DPAD_DOWN: {
                 if (isOverlayVisible()) return false;
                 if (playView.isInfoBarShown()) return false;
                 if (ChannelManager.channelGroups == null) return true;
                 scheduleOverlay(1511);
                 stopPlayers();
                 String nextResult = liveSource.playNext();
                 scheduleUrlPlay(nextResult);
                 checkInfoBarChannel();
                 return true;
             }
             case KeyEvent.KEYCODE_DPAD_LEFT:
             case KeyEvent.KEYCODE_DPAD_RIGHT: {
                 if (isOverlayVisible()) return false;
                 if (playView.isInfoBarShown()) return false;
                 // Left and right only bring up channel info and restart the overlay timer; they
                 // do not change the channel.
                 if (ChannelManager.channelGroups == null) return true;
                 scheduleOverlay(1500);
                 checkInfoBarChannel();
                 return true;
             }
             default: {
                 return false;
             }
         }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the playlist is open, every key-up is consumed here so it cannot trigger the
        // actions below.
        if (isOverlayVisible()) {
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                // If toggleControls hid the playlist and returned false, the key falls through to
                // the default handling.
                if (toggleControls()) {
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_MENU: {
                playView.updateControls(false);
                // Runs the speed check at once before the options dialog opens.
                scheduleSpeedCheck(0);
                showOptionsDialog();
                return true;
            }
            case KeyEvent.KEYCODE_INFO: {
                playView.updateControls(true);
                // Shows the controls and runs the URL check in 5 seconds.
                scheduleUrlCheck(5000);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause calls stopPlayers, whose one-second follow-up still runs on the main
        // handler.
        stopPlayers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the user name that onCreate's VIP branch compares with "live".
        MyApp.userName = "live";
        if (!MyApp.isVipUser) {
            onResumeDelayed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Used after each channel change: controls stay off for delayMs, then message 20 turns them
     * back on and asks whether the info bar should show. Message 24 is restarted for delayMs +
     * 3000 ms, and the loading view appears if a stream is buffering.
     */
    public final void scheduleOverlay(int delayMs) {
        controlsEnabled = false;
        messageHandler.removeMessages(20);
        scheduleSpeedCheck(1000);
        messageHandler.sendEmptyMessageDelayed(20, delayMs);
        messageHandler.removeMessages(24);
        messageHandler.sendMessage(Message.obtain(messageHandler, 24, Boolean.FALSE));
        messageHandler.sendEmptyMessageDelayed(24, delayMs + 3000L);

        LiveActivity self = this;
        messageHandler.post(() -> {
            self.showLoadingIfNeeded();
        });
    }

    /**
     * Gathers every current-channel field from the manager and passes them in one call, so the
     * info bar is never half updated.
     */
    public final void updateInfoBar() {
        String epgName = liveSource.getCurrentEpgName();
        String streamTitle = liveSource.getCurrentTitle();
        String channelName = liveSource.getCurrentChannelName();
        int tvId = liveSource.getCurrentTvIdOrZero();
        int groupSize = liveSource.getGroupSize();
        int streamIndex = liveSource.getStreamIndex();
        int hasChannel = liveSource.hasCurrentChannel();
        playView.updatePlayerInfo(epgName, streamTitle, channelName, tvId, groupSize, streamIndex, hasChannel);
    }

    public final void setupPlayView() {
        playView = new PlayView(this, playListCallback);

        setContentView(playView);
    }

    public final void showPasswordDialog(String password) {
        LiveActivity self = this;
        if (passwordDialog == null) {
            // Built once with the kids-lock texts and style; later prompts reuse it.
            passwordDialog = new InputDialog2(appContext)
                    .setDialogTitle(getString(R.string.kids_lock))
                    .setMessage(getString(R.string.input_kids_lock_password))
                    .setHint(getString(R.string.input_your_password))
                    .setBackground2(ContextCompat.getDrawable(appContext, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"));
        }
        // Each prompt plays the URL it was asked for, not the one of the first prompt.
        passwordDialog.setCallback((dialog, input) -> {
            self.onPasswordEntered(password, dialog, input);
        });
        // A prompt that is already showing is not shown twice; only its callback is replaced.
        if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }
    }

    private void askPassword(String password) {
        showPasswordDialog(password);
    }

    private void sendPlayMessage(String url) {
         // VIP users never reach playback through this path, and nothing plays while the manager
         // has no current channel.
         if (MyApp.isVipUser) return;
         if (liveSource.getCurrentChannel() == null) return;

         String channelGroup = liveSource.getCurrentChannel().getCategory();
         boolean hasAdFlags = AppConfig.isGooglePlay || AppConfig.isLocalChannel || AppConfig.isOtherChannel;

         // The kids-lock prompt appears only in the builds of these channels, when the lock hasn't been passed
         // yet and the channel's category is listed. The dialog must be shown on the main thread,
         // hence the post.
         if (hasAdFlags && !AppConfig.isKidsLockUnlocked && LiveTvUtils.getCategoryNames().contains(channelGroup)) {
             LiveActivity self = this;
             messageHandler.post(() -> {
                 self.askPassword(url);
             });
         } else {
             // Otherwise playback starts from message 9966 after 500 ms; clearing the pending one
             // first means rapid requests play only the last URL.
             messageHandler.removeMessages(9966);
             Message msg = Message.obtain();
             msg.obj = url;
             msg.what = 9966;
             messageHandler.sendMessageDelayed(msg, 500L);
         }
    }

    public final void showFloatAd() {
        // In playlist ad mode the ad is placed in PlayView's own container instead of a float
        // window.
        if (AppConfig.playListAdMode) {
            playView.showAdContainer();
            return;
        }

        if (!playView.getmInformationBar().isVisible()) {
            messageHandler.sendEmptyMessage(9944);
        }

        // The float window may only appear once clickCooldownHours have passed since the stamp
        // that the ad events write; hours are turned into milliseconds by 3.6E06.
        long lastShowTime = PrefsUtil.get("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", 0L);
        long elapsed = System.currentTimeMillis() - lastShowTime;

        if (elapsed > AppConfig.clickCooldownHours * 3.6E06) {

            if (!AppConfig.playListAdMode && (AppConfig.isGooglePlay || AppConfig.isLocalChannel || AppConfig.isOtherChannel)) {
                View view = LayoutInflater.from(this).inflate(R.layout.element_float_ad, null);
                FrameLayout content = (FrameLayout) view.getRootView();
                NativeAdManager.Companion.getInstance().showSmallBannerAd(content);
                // The window is 850 by 370 pt, turned into pixels for this screen, and any older
                // float window is recycled before the new one replaces it.
                int width = AutoSizeUtils.pt2px(this, 850f);
                int height = AutoSizeUtils.pt2px(this, 370f);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                content.setLayoutParams(layoutParams);

                if (floatWindow != null) {
                    floatWindow.recycle();
                }

                floatWindow = FloatWindow.with(this).setContentView(content);
                floatWindow.setGravity(49);
                floatWindow.setYOffset(AutoSizeUtils.pt2px(context, 30f));
                floatWindow.show();
            }
        } else {
            // While the float ad is still cooling down, the info bar is refreshed only when the
            // other stamp is also past the cooldown.
            long infoBarCheckTime = PrefsUtil.get("VEVsV1JWOUpRMDlPWDBGRVgweEJVMVJmUTB4SlEwdGZWRWxOUlE", 0L);
            long infoBarElapsed = System.currentTimeMillis() - infoBarCheckTime;

            if (infoBarElapsed > AppConfig.clickCooldownHours * 3.6E06) {
                playView.refreshInformationBar();
            }
        }
    }

    public final void showOptionsDialog() {
        // VIP users get PlayerActivity instead of the options dialog.
        if (MyApp.isVipUser) {
            BaseActivity.getInstance2().startActivityWithBundle(PlayerActivity.class, MyApp.launchExtras);
            return;
        }

        String[] subtitles = {"Default"};
        String[] audios = {"Default"};
        int audioIndex = 0;
        int subtitleIndex = 0;

        // Only the VLC player exposes audio and subtitle tracks; with the system player, both
        // lists stay as a single "Default" entry at index 0.
        if (playerType == 0 && vlcPlayer != null) {
            subtitles = vlcPlayer.getSubtitleNames();
            audios = vlcPlayer.getAudioTrackNames();
            subtitleIndex = vlcPlayer.subtitleTrackIndex;
            audioIndex = vlcPlayer.audioTrackIndex;
        }

        // Rebuilt each time for VLC so the track lists and selections are current; with the system
        // player the first dialog is reused.
        if (optionsDialog == null || (playerType == 0 && vlcPlayer != null)) {
            optionsDialog = new TrackSelectDialog(appContext, audios, subtitles, audioIndex, subtitleIndex, new TrackSelectDialog.SettingsListener() {
                @Override
                public void onPlayerSwitched(int playerType) {
                    // Stores the chosen player and recreates the screen, so the choice takes
                    // effect through initConfig.
                    PrefsUtil.put("VEVsV1JWOUVSVU5QUkVV", playerType);
                    recreateDelayed();
                }

                @Override
                public void onZoomSelected(int zoomMode) {
                    // Here playerType is the activity field: VLC scales its own output, and the
                    // system player zooms its surface view.
                    if (playerType == 0) {
                        vlcPlayer.setScale(zoomMode);
                    } else {
                        playView.surfaceView.setZoomMode(zoomMode);
                    }
                }

                @Override
                public void onAudioSelected(int audioIndex) {
                    if (playerType == 0 && vlcPlayer != null) {
                        vlcPlayer.selectAudioTrack(audioIndex);
                    }
                }

                @Override
                public void onSubtitleSelected(int subtitleIndex) {
                    if (playerType == 0 && vlcPlayer != null) {
                        vlcPlayer.selectSubtitle(subtitleIndex);
                    }
                }
            });
        }

        optionsDialog.show();
    }

    private void applySpeed(String speed) {
        playView.setSpeed(speed);
    }

    private void postSpeedUpdate(String speed) {
         LiveActivity self = this;
        messageHandler.post(() -> {
            self.applySpeed(speed);
        });
    }

    /**
     * Runs on the main thread from onCreate, so liveSource, appContext and playerType are set
     * before any message or key is handled. getInstance(null) acts as a lookup, and the app
     * context is passed only when no instance exists yet.
     */
    private void initConfig() {
         // Builds the singleton with the application only when none exists yet.
         if (ChannelManager.getInstance(null) == null) {
             liveSource = ChannelManager.getInstance(MyApp.getInstance());
         } else {
             liveSource = ChannelManager.getInstance(null);
         }
         appContext = this;
         hasSource = false;
         // Reads the stored player choice, which startPlayback turns into playerMode; the default
         // 0 means VLC.
         playerType = PrefsUtil.get("VEVsV1JWOUVSVU5QUkVV", 0);
         startNetSpeedMonitor();
    }

    private void hideLoadingView() {
        playView.setLoadingVisible(false);
    }

    private boolean dispatchMessage(Message msg) {
        int what = msg.what;
        // Each message id is tested in turn; the matching branch comes after the nested else
        // chain, and unknown ids fall through and do nothing.
        if (what != 2) {
            if (what != 4) {
                if (what != 5) {
                    if (what != 9) {
                        if (what != 20) {
                            if (what != 29) {
                                if (what != 28) {
                                    if (what != 31) {
                                        if (what != autoCheckMessageId) {
                                            if (what != 9944) {
                                                if (what != messageWhat) {
                                                    if (what == 9966) {
                                                        // Message 9966 comes from sendPlayMessage and
                                                        // carries the stream URL.
                                                        Object obj = msg.obj;
                                                        startPlayback((String) obj);
                                                    }
                                                } else {
                                                    // Message 9955 hides the controls once the 8-second
                                                    // timer runs out.
                                                    messageHandler.removeMessages(messageWhat);
                                                    playView.updateControls(false);
                                                }
                                            } else {
                                                // Message 9944 shows the controls, starts the hide
                                                // timer, and outside playlist ad mode starts the ad
                                                // check 2 s later.
                                                if (!AppConfig.playListAdMode) {
                                                    messageHandler.sendEmptyMessageDelayed(autoCheckMessageId, 2000L);
                                                }
                                                playView.updateControls(true);
                                                messageHandler.removeMessages(messageWhat);
                                                messageHandler.sendEmptyMessageDelayed(messageWhat, 8000L);
                                            }
                                        } else {
                                            // Message 9977, the ad check, exits without
                                            // rescheduling when the ad manager is not ready, or in
                                            // playlist ad mode when icon ads are off.
                                            messageHandler.removeMessages(autoCheckMessageId);
                                            NativeAdManager manager = NativeAdManager.Companion.getInstance();
                                            if (!manager.isInitialized() || (AppConfig.playListAdMode && !AppConfig.playListIconAdEnabled)) {
                                                return false;
                                            }
                                            long remainingTime = manager.getIconAdRemainingTime(0);
                                            // With no wait left from the manager, the interval
                                            // becomes closeWindowHours. If a full interval has
                                            // passed since the last load, an ad is requested when
                                            // the matching panel is visible; otherwise the wait is
                                            // cut to what remains. For example, 1 h with 20
                                            // minutes elapsed gives 40 minutes.
                                            if (remainingTime <= 0) {
                                                remainingTime = (long) (AppConfig.closeWindowHours * 3.6E06);
                                                long timeDiff = System.currentTimeMillis() - lastAutoCheckTime;
                                                if (timeDiff >= remainingTime) {
                                                    if (AppConfig.playListAdMode) {
                                                        if (playView.isPlayListVisible()) {
                                                            manager.loadIconAdDelayed(0);
                                                            lastAutoCheckTime = System.currentTimeMillis();
                                                        }
                                                    } else if (playView.getmInformationBar().isVisible()) {
                                                        long lastShowTime = PrefsUtil.get("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", 0L);
                                                        // Tag 1 asks for the variant used once the float
                                                        // cooldown has passed since the stamp, and 0
                                                        // otherwise.
                                                        int tag = System.currentTimeMillis() - lastShowTime > AppConfig.clickCooldownHours * 3.6E06 ? 1 : 0;
                                                        manager.loadIconAdDelayed(tag);
                                                        lastAutoCheckTime = System.currentTimeMillis();
                                                    }
                                                } else {
                                                    remainingTime -= timeDiff;
                                                }
                                            }
                                            // The check reschedules itself after the remaining
                                            // wait, or after the full interval when a load was
                                            // just tried.
                                            messageHandler.sendEmptyMessageDelayed(autoCheckMessageId, remainingTime);
                                        }
                                    } else {
                                        // Message 31 comes from scheduleUrlPlay; a null URL is
                                        // skipped.
                                        Object url = msg.obj;
                                        if (url != null) {
                                            postPlayUrl((String) url);
                                        }
                                    }
                                } else {
                                    // Message 28 refreshes the info bar fields, cancels the
                                    // pending URL check, and shows the bar when the playlist is
                                    // hidden.
                                    updateInfoBar();
                                    scheduleUrlCheck(-1);
                                    if (playView != null && !isOverlayVisible()) {
                                        messageHandler.removeMessages(messageWhat);
                                        messageHandler.sendEmptyMessage(9944);
                                    }
                                }
                            } else {
                                // Message 29 shows the current EPG entry and logo.
                                if (playView != null && liveSource != null) {
                                    playView.showEpgProgram(liveSource.getCurrentEpgName(), liveSource.getCurrentLogoUrl());
                                }
                            }
                        } else {
                            // Message 20 ends the post-change quiet period and then asks message 5
                            // whether the info bar should appear.
                            controlsEnabled = true;
                            messageHandler.sendEmptyMessage(5);
                        }
                    } else {
                        // Message 9 commits digit entry: the typed number is switched to, and the
                        // playlist closes only when the manager finds that channel, which it
                        // signals with anything other than the string "null". numberInput is reset
                        // either way.
                        firstDigitPending = true;
                        playView.hideNumber();
                        String channelUrl = liveSource.switchToChannel(numberInput);
                        scheduleOverlay(2000);
                        if (!channelUrl.equals("null")) {
                            postPlayUrl(channelUrl);
                            checkInfoBarChannel();
                            playView.setPlayListVisible(false);
                        }
                        numberInput = 0;
                    }
                } else {
                    if (!MyApp.isVipUser) {
                        // Message 5 shows the info bar only for non-VIP users, with controls
                        // enabled, playback started, and both the playlist and the info bar
                        // hidden.
                        if (controlsEnabled && isPlaying && !isOverlayVisible() && isPlaying && !playView.isInfoBarShown()) {
                            messageHandler.removeMessages(messageWhat);
                            messageHandler.sendEmptyMessage(9944);
                        }
                    }
                }
            } else {
                LiveActivity self = this;
                // Message 4 hides the loading view after 10 seconds and runs the URL check after 4
                // seconds.
                messageHandler.postDelayed(() -> {
                    self.hideLoadingView();
                }, 10000L);
                messageHandler.removeMessages(msg.what);
                scheduleUrlCheck(4000);
            }
        } else if (currentUrl.equals(liveSource.getCurrentChannelName()) && !liveLoading) {
            messageHandler.removeMessages(messageWhat);
            messageHandler.sendEmptyMessage(9944);
        }
        return false;
    }

    private void onPasswordEntered(String password, InputDialog2 dialog, String input) {
         // The typed text is compared with the stored lock password, with an empty string when
         // none is stored. On a match the lock stays open for later channels, since
         // sendPlayMessage checks the flag, and the password argument, which holds the stream URL,
         // is played at once.
         String storedPassword = PrefsUtil.get("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
         if (input.equals(storedPassword)) {
             AppConfig.isKidsLockUnlocked = true;
             startPlayback(password);
             playView.hidePlayList();
             passwordDialog.dismiss();
         } else {
             // A wrong entry leaves the dialog open, so the user can try again.
             ToastUtil.show(getString(R.string.password_incorrect_tips));
         }
    }

    private void showLoadingIfNeeded() {
         if (liveLoading) {
             playView.setLoadingVisible(true);
         }
    }

    /**
     * The keys of the live panel's search (dialog_live_search) call this through android:onClick:
     * they switch the keyboard or edit the search text.
     */
    public void setKeyBtnClick(View view) {
         View root = view.getRootView();
         EditText edit = root.findViewById(R.id.search_et_info);
         int id = view.getId();
         // The two keyboard-switch buttons show one key panel and hide the other: the number
         // button shows the number keys.
         if (id == R.id.search_btn_key_num || id == R.id.search_btn_key_letter) {
             root.findViewById(R.id.search_include_letter_key).setVisibility(id == R.id.search_btn_key_num ? View.INVISIBLE : View.VISIBLE);
             root.findViewById(R.id.search_include_number_key).setVisibility(id == R.id.search_btn_key_num ? View.VISIBLE : View.INVISIBLE);
             return;
         }
         String text = edit.getText().toString();
         // Clear empties the text, delete drops the last character and leaves an empty text empty,
         // space appends a blank, and any other key appends its label. For example, "ab" with
         // delete becomes "a".
         if (id == R.id.search_btn_key_clear) text = "";
         else if (id == R.id.search_btn_key_del) text = text.isEmpty() ? "" : text.substring(0, text.length() - 1);
         else if (id == R.id.search_btn_key_blankSpace) text += " ";
         else text += ((Button) view).getText();
         edit.setText(text);
         // Keeps the cursor at the end after each edit.
         edit.setSelection(text.length());
    }
}
