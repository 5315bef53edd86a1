/*
 * Plays a pushed image, video or audio item full screen with LibVLC, driven by a JSON "pushData"
 * intent extra, and lays playback controls, touch gestures and ad views over it. onCreate builds
 * the views and the main-looper handler and creates the player. parseIntent then picks the layout
 * from pushType and source, and either starts local playback through schedulePlay and
 * playCurrentUrl or, when MyApp.isVipUser is set, shows the MSG_START layout without a local
 * player. The fields nowTime, totalTime, seekTarget and seeking are shared: the VLC event
 * listener, the once-per-second NetSpeed tick, D-pad and touch seeking and incoming
 * controlPushAction messages all write them, and handler messages apply seeks, show and hide
 * controls and retry playback. In isVipUser mode most user actions are sent out as
 * controlPushAction JSON instead of being applied locally, and commands coming back arrive through
 * handleControlMessage.
 */
package com.melneza.nbplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;


import app.binding.PlayerBinding2;
import app.dialog.CastDeviceDialog;
import app.dialog.FullscreenDialog;
import app.dialog.TrackSelectDialog;

import com.bumptech.glide.Glide;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.DataAudio;
import com.melneza.nbplayer.bean.DataSubtitle;
import com.melneza.nbplayer.util.AppUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.NetSpeed;
import com.melneza.nbplayer.util.ToastUtil;
import com.melneza.nbplayer.view.GestureConstraintLayout;

import ad.AppConfig;
import ad.NativeAdManager;
import ad.PlaybackState;
import ad.VodRepository;

import logging.Logger;
import files.FileUtils;
import date.DateUtils;
import prefs.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;
import top.jessi.floatwindow.FloatWindow;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import androidx.appcompat.content.res.AppCompatResources;

public final class PlayerActivity extends BaseActivity {
   public PlayerBinding2 binding;
   /**
    * Main-looper handler whose callback, built in createHandler, handles every MSG_* code below.
    * It is created in onCreate and created again in initPlayer.
    */
   public Handler playerHandler;
   /**
    * pushType, pushUrl and pushName come from the intent's pushData JSON. pushType selects the
    * image, video or audio path in playCurrentUrl, refreshPlayerView and MSG_START.
    */
   public String pushType;
   public String pushUrl;
   public String pushName;
   /**
    * Icon and background URLs come from otherPushData. They are loaded with Glide and passed on
    * unchanged whenever the item is pushed again.
    */
   public String icon;
   public String background;
   /**
    * Starts as the empty string, so the many source.equals calls work before parseIntent fills it.
    * It keeps its old value when otherPushData is absent.
    */
   public String source = "";
   /**
    * Playback position and length in milliseconds. For live sources totalTime is forced to
    * Integer.MAX_VALUE, and in isVipUser mode nowTime is only estimated by adding 1000 on each
    * tick.
    */
   public long nowTime;
   public long totalTime;
   /**
    * Position in ms to jump to on the next Playing event, which zeroes it afterwards. It is set
    * from pushTime, or from nowTime when a retry restarts the stream.
    */
   public int startTime;
   /**
    * Number of repeated D-pad presses in the current seek, capped at 60. Each press adds one more
    * second to the jump.
    */
   public int seekStep = 0;
   /**
    * Target position in ms that MSG_SEEK hands to the player. MSG_SEEK resets it to 0 afterwards.
    */
   public long seekTarget;
   /**
    * True while a D-pad, seek-bar or drag seek is in progress. While it is set, the local tick
    * leaves nowTime alone so the previewed position is not overwritten.
    */
   public boolean seeking;
   /**
    * Flipped by every onSingleTap call, so besides marking that playback has started it also
    * decides whether the next tap shows or hides the controls.
    */
   public boolean playing;
   /**
    * Mirrors the last VLC Buffering event: true below 100 percent. The stall detector in
    * onPlaybackTick ignores a frozen position while this is set.
    */
   public boolean buffering;
   public LibVLC libVlc;
   public MediaPlayer mediaPlayer;
   /**
    * Decoder mode read from prefs. Only modes 0 and 1 make the video surface visible and let
    * togglePlayback call play.
    */
   public int decodeMode;
   public NetSpeed netSpeed;
   public TrackSelectDialog playerMenu;
   /**
    * Playback position as a percent of the length, captured at touch down. It is the base that
    * horizontal drags add to.
    */
   public int gestureStartPercent = 0;
   /**
    * Drag-seek result clamped to 0–100. onScrollEnd turns it into milliseconds.
    */
   public int seekPercent = 0;
   public FullscreenDialog dialog;
   public AudioManager audioManager;
   /**
    * maxVolume is the music stream's top level. currentVolume is the level last written by
    * setSystemVolume. gestureStartVolume holds the level at touch down, or the last remote percent
    * in handleControlMessage.
    */
   public int maxVolume = 0;
   public int currentVolume = 0;
   public int gestureStartVolume = 0;
   public Window window;
   public FloatWindow<?> floatWindow;
   public WindowManager.LayoutParams windowParams;
   /**
    * Window brightness from 0 to 1 that vertical drags on the brightness side start from. A window
    * value of -1 is replaced with the system setting in onDown.
    */
   public float brightness = 1.0F;
   /**
    * Current spinner indices for zoom, audio, subtitle, codec and play state. They come from
    * remote data or prefs and are echoed back by sendPlayerData.
    */
   public int resolutionStatus;
   public int audioStatus;
   public int subtitleStatus;
   public int videoCodecStatus;
   public int playStatus;
   /**
    * Set just before the spinners are rebuilt. Each listener drops the first callback it gets and
    * then clears its flag, so only later selections act.
    */
   public boolean ignoreZoomSelect;
   public boolean ignoreAudioSelect;
   public boolean ignoreSubtitleSelect;
   public boolean ignoreCodecSelect;
   /**
    * Rotation in degrees that the next rotate press applies. It cycles 90, 180, 270, 0.
    */
   public int rotation = 90;
   /**
    * lastRetryTime is when MSG_RETRY_PLAY last ran and is used to throttle retries to one per 15
    * s. retryCount counts consecutive ticks with a frozen position.
    */
   public long lastRetryTime = 0L;
   public int retryCount = 0;
   /**
    * Counts local ticks under inlineAd, so player data is pushed on every 15th tick.
    */
   public int adCounter = 0;
   /**
    * Message codes for playerHandler. MSG_START is 8, the literal that enterProjection and
    * MSG_CONFIRM send.
    */
   public final int MSG_EXIT = 2;
   public final int MSG_SHOW_CONTROLS = 3;
   public final int MSG_HIDE_CONTROLS = 4;
   public final int MSG_SEEK = 5;
   public final int MSG_CONFIRM = 7;
   public final int MSG_START = 8;
   public final int MSG_RETRY_PLAY = 9944;
   public final int MSG_HIDE_DELAY = 9955;
   public final int MSG_RESET = 9966;
   public long reservedTimeA = 0L;
   public long reservedTimeB = 0L;

   // D-pad seeking on the seek bar: every repeated press jumps a little further; the seek is applied after release.
   public View.OnKeyListener keyListener = (v, keyCode, event) -> {
      switch (event.getAction()) {
         case KeyEvent.ACTION_DOWN:
            switch (keyCode) {
               case KeyEvent.KEYCODE_DPAD_LEFT:
                  // The first press starts a seek from the current position with no acceleration
                  // yet.
                  if (!seeking) {
                     seekTarget = nowTime;
                     seekStep = 0;
                     seeking = true;
                  } else {
                     // A further press cancels the pending apply, so the seek only runs after the
                     // keys are released.
                     playerHandler.removeMessages(MSG_SEEK);
                  }

                  // Stops the auto-hide while the user is seeking.
                  playerHandler.removeMessages(MSG_HIDE_CONTROLS);
                  if (seeking) {
                     if (seekTarget < 0) {
                        seekTarget = 0L;
                     } else {
                        if (seekStep < 60) {
                           seekStep++;
                        }

                        // The jump is 10 s plus seekStep seconds: 11 s on the first press, 12 s on
                        // the second, up to 70 s once seekStep reaches 60. From 20 s, two left
                        // presses give 20000 − 11000 = 9000, then 9000 − 12000 clamps to 0.
                        seekTarget -= 10000L + (long) seekStep * 1000L;
                        if (seekTarget < 0L) {
                           seekTarget = 0L;
                        }

                        // Only the preview moves here; the player itself is moved later by
                        // MSG_SEEK.
                        nowTime = seekTarget;
                        scheduleProgressUpdate(nowTime);
                     }
                  }

                  return true;
               case KeyEvent.KEYCODE_DPAD_RIGHT:
                  if (!seeking) {
                     seekTarget = nowTime;
                     seekStep = 0;
                     seeking = true;
                  } else {
                     playerHandler.removeMessages(MSG_SEEK);
                  }

                  playerHandler.removeMessages(MSG_HIDE_CONTROLS);
                  if (seeking) {
                     if (seekTarget > totalTime) {
                        seekTarget = totalTime;
                     } else {
                        if (seekStep < 60) {
                           seekStep++;
                        }

                        // The same acceleration forward, clamped to totalTime. From 60000 of
                        // 100000, one press gives 71000.
                        seekTarget += 10000L + (long) seekStep * 1000L;
                        if (seekTarget > totalTime) {
                           seekTarget = totalTime;
                        }

                        nowTime = seekTarget;
                        scheduleProgressUpdate(nowTime);
                     }
                  }

                  return true;
               default:
                  break;
            }
            break;

         default:
            // Key up and any other action end the burst: MSG_SEEK is queued 1 s later, so a new
            // press within that second cancels it and keeps adding to seekTarget.
            if (seeking && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
               playerHandler.removeMessages(MSG_SEEK);
               playerHandler.sendEmptyMessageDelayed(MSG_SEEK, 1000);
               return true;
            }
            break;
      }
      return false;
   };

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Order matters. The handler must exist before setupViews and initPlayer post to it.
      // setupViews creates the VLC player that setupListeners later registers its event listener
      // on.
      binding = PlayerBinding2.inflate(getLayoutInflater());
      setContentView(binding.getRoot());
      createHandler();
      setupViews();
      // runOnUiThread runs at once when called on the main thread, so initPlayer, and through it
      // parseIntent, finishes before setupListeners.
      initPlayerAsync();
      setupListeners();

      // Bottom bar side margins are screenOffset + 104 pt each, converted to pixels by AutoSize.
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.bottomBar.getLayoutParams();
      layoutParams.leftMargin = AutoSizeUtils.pt2px(MyApp.getInstance(), AppConfig.screenOffset + 104);
      layoutParams.rightMargin = AutoSizeUtils.pt2px(MyApp.getInstance(), AppConfig.screenOffset + 104);

      // With inlineAd the bottom bar is 145 pt tall and the three extra views are shown.
      if (AppConfig.inlineAd) {
         ViewGroup.LayoutParams nativeAdParent = binding.bottomBar.getLayoutParams();
         nativeAdParent.height = AutoSizeUtils.pt2px(this, 145F);
         binding.extraViewStart.setVisibility(View.VISIBLE);
         binding.extraViewCenter.setVisibility(View.VISIBLE);
         binding.extraViewEnd.setVisibility(View.VISIBLE);
      }

      // Registered last, so events find the binding and player already set up.
      EventBus.getDefault().register(this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      EventBus.getDefault().unregister(this);
      // The player is released on the background executor, and releaseMedia also stops NetSpeed
      // ticks.
      BackgroundExecutor.getInstance().execute(this::releaseMedia);
      if (floatWindow != null) floatWindow.recycle();
      NativeAdManager.Companion.getInstance().destroyAllAds();
   }

   @Subscriber
   public void onEventMainThread(EventBean<?> event) {
      // Events are dispatched by message string. The ad events write the timestamps that
      // showAdIfNeeded compares against its cooldown.
      String message = event.getMessage();
      switch (message) {
         case "controlPushAction":
            String json = (String) event.getData();
            // The payload is the raw control JSON, which handleControlMessage parses.
            handleControlMessage(json);
            break;

         case "toUpDateVideoData":
            if (MyApp.appConfig == null) return;
            // Remote state is read off the main thread. loadPushData then posts applyTracks back
            // to the handler.
            BackgroundExecutor.getInstance().execute(this::loadPushData);
            break;

         case "VideoNativeAdClick":
            if (dialog != null && dialog.isShowing()) {
               dialog.dismiss();
            }
            break;

         case "exitProjectingScreen":
            finish();
            break;

         case "NativeAdOpened":
            if (floatWindow == null) {
               // With no float window, opening an ad stamps the key that gates the icon ad in
               // showAdIfNeeded. Under inlineAd it also stamps the key that gates the float
               // window.
               PrefsUtil.put("Vms5RVgwbERUMDVmUVVSZlRFRlRWRjlEVEVsRFMxOVVTVTFG", System.currentTimeMillis());
               if (AppConfig.inlineAd) {
                  PrefsUtil.put("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", System.currentTimeMillis());
               }
            } else {
               // When the float window is up, it is removed and only its own gating key is
               // stamped.
               floatWindow.recycle();
               floatWindow = null;
               PrefsUtil.put("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", System.currentTimeMillis());
            }
            break;

         case "NativeAdClosed":
            if (floatWindow != null) {
               floatWindow.recycle();
               floatWindow = null;
               // Backdating the stored time by (clickCooldownHours - floatOffsetHours) makes the interval
               // check in showAdIfNeeded pass after only floatOffsetHours more. With interval 6 and
               // cooldown 1, the time is stored 5 hours back, which is 18,000,000 ms.
               long offset = (long) ((AppConfig.clickCooldownHours - AppConfig.floatOffsetHours) * 3.6E06);
               PrefsUtil.put("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", System.currentTimeMillis() - offset);
            } else {
               long offset;
               if (AppConfig.inlineAd) {
                  // Under inlineAd the float-window key is stamped now, and the icon-ad key is
                  // backdated below by clickCooldownHours − floatOffsetHours.
                  PrefsUtil.put("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", System.currentTimeMillis());
                  offset = (long) (AppConfig.clickCooldownHours * 3.6E06 - AppConfig.floatOffsetHours * 3.6E06);
               } else {
                  // This is the same backdating, but it uses closeWindowHours instead of
                  // floatOffsetHours when no float window was shown and no inline ad is configured.
                  offset = (long) (AppConfig.clickCooldownHours * 3.6E06 - AppConfig.closeWindowHours * 3.6E06);
               }
               PrefsUtil.put("Vms5RVgwbERUMDVmUVVSZlRFRlRWRjlEVEVsRFMxOVVTVTFG", System.currentTimeMillis() - offset);
               // Focus returns to the seek bar once the ad is gone.
               binding.seekBar.requestFocus();
            }
            break;

         case "NativeAdLoadSuccess":
            // A freshly loaded ad is shown through the cooldown checks in showAdIfNeeded.
            showAdIfNeeded();
            break;
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      // Drops every pending message, including queued seeks, retries and hide timers, so nothing
      // runs against a paused activity.
      playerHandler.removeCallbacksAndMessages(null);
      // History is saved only for movie and series; saveHistory checks the same condition again on
      // the background thread.
      if ("movie".equals(MyApp.userName) || "series".equals(MyApp.userName)) {
         saveHistoryAsync();
      }
      if (mediaPlayer != null) mediaPlayer.pause();
      if (dialog != null) dialog.dismiss();
   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // setIntent makes parseIntent read the new extras. Removing any queued reset first means
      // several intents within a second cause one reset, 1 s after the last.
      setIntent(intent);
      playerHandler.removeMessages(MSG_RESET);
      playerHandler.sendEmptyMessageDelayed(MSG_RESET, 1000);
   }

   @Override
   public void onResume() {
      super.onResume();
      // In local mode playback resumes only once a length is known. The views are detached and
      // attached again so the player draws onto the current video layout.
      if (!MyApp.isVipUser) {
         if (totalTime > 0) {
            if (mediaPlayer != null) mediaPlayer.play();
         }
         if (mediaPlayer != null) {
            mediaPlayer.detachViews();
            mediaPlayer.attachViews(binding.videoLayout, null, true, false);
         }
      } else {
         // In isVipUser mode without inlineAd, the other side is asked to resend its state.
         if (!AppConfig.inlineAd) {
            Map<String, String> data = new HashMap<>();
            data.put("syncCurrentData", "syncCurrentData");
            AppUtils.sendDataAsync("controlPushAction", new JSONObject(data));
         }
      }
   }

   private void initPlayer() {
      // parseIntent runs first and may already queue playback on the handler. The handler is then
      // created again.
      parseIntent();
      createHandler();
      // Separate pref keys hold the decoder mode for fileExplorer and for all other sources. The
      // default is 0.
      decodeMode = PrefsUtil.get(source.equals("fileExplorer") ? "VEU5RFFVeGZSRVZEVDBSRg" : "Vms5RVgwUkZRMDlFUlE", 0);
      // A stored 1 is read as 0 here, so playback uses mode 0 for it.
      if (decodeMode == 1) decodeMode = 0;

      audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

      window = getWindow();
      windowParams = window.getAttributes();
      // screenBrightness can be -1, meaning the system setting applies. onDown converts that case.
      brightness = windowParams.screenBrightness;
      // Each NetSpeed report drives onPlaybackTick, which moves the position and runs the stall
      // checks.
      netSpeed = new NetSpeed(speed -> onPlaybackTick(speed));
      netSpeed.start();
   }

   private void releaseMedia() {
      releasePlayer();
      netSpeed.stop();
   }

   private void loadPushData() {
      // Reads the state that the other side published in MyApp.appConfig. Missing numbers become
      // 0, and a missing videoStatus keeps the previous indices.
      nowTime = MyApp.appConfig.optLong("nowTime");
      totalTime = MyApp.appConfig.optLong("totalTime");
      JSONArray audioArr = MyApp.appConfig.optJSONArray("audioArr");
      JSONArray subtitleArr = MyApp.appConfig.optJSONArray("subtitleArr");
      JSONObject videoStatus = MyApp.appConfig.optJSONObject("videoStatus");
      if (videoStatus != null) {
         playStatus = videoStatus.optInt("playStatus");
         resolutionStatus = videoStatus.optInt("resolutionStatus");
         audioStatus = videoStatus.optInt("audioStatus");
         subtitleStatus = videoStatus.optInt("subtitleStatus");
         videoCodecStatus = videoStatus.optInt("videoCodecStatus");
      }
      // A missing or empty track array falls back to a single "Default" entry, which setupSpinners
      // shows disabled.
      String[] audioNames = new String[]{"Default"};
      String[] subtitleNames = new String[]{"Default"};
      if (audioArr != null && audioArr.length() > 0) {
         audioNames = new String[audioArr.length()];
         for (int i = 0, length = audioArr.length(); i < length; i++) {
            audioNames[i] = audioArr.optString(i);
         }
      }
      if (subtitleArr != null && subtitleArr.length() > 0) {
         subtitleNames = new String[subtitleArr.length()];
         for (int i = 0, length = subtitleArr.length(); i < length; i++) {
            subtitleNames[i] = subtitleArr.optString(i);
         }
      }
      String[] finalAudioNames = audioNames;
      String[] finalSubtitleNames = subtitleNames;
      // Views may only be touched on the main looper, so the spinners are built through the
      // handler.
      playerHandler.post(() -> applyTracks(finalAudioNames, finalSubtitleNames));
   }

   private void applyTracks(String[] audioNames, String[] subtitleNames) {
      setupSpinners(audioNames, subtitleNames);
      // playStatus 0 means playing, as sendPlayerData writes it. Resuming NetSpeed then restarts
      // the +1000 ms estimate in onPlaybackTick. Paused, the progress bar stays frozen at nowTime.
      if (playStatus == 0) {
         netSpeed.resume();
         binding.playPauseButton.setBackgroundResource(R.drawable.ic_pause);
      } else {
         scheduleProgressUpdate(nowTime);
         netSpeed.pause();
         binding.playPauseButton.setBackgroundResource(R.drawable.ic_play);
      }
   }

   private void syncVolumeFromSystem() {
      currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      // Converts the stream level to a percent with integer division. Level 9 of 15 gives 900 / 15
      // = 60.
      setVolumePercent(currentVolume * 100 / maxVolume);
   }

   public final void setVolumePercent(int percent) {
      BackgroundExecutor.getInstance().execute(() -> setSystemVolume(percent));
   }

   private void setSystemVolume(int percent) {
      // The stream is set to currentVolume. percent only drives the indicator icon and the remote
      // message.
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
      if (MyApp.isVipUser) {
         Map<String, String> data = new HashMap<>();
         data.put("setVolume", String.valueOf(percent));
         AppUtils.sendDataAsync("controlPushAction", new JSONObject(data));
      }
      playerHandler.post(() -> {
         // At 50 percent or more the loud icon shows, from 1 to 49 the quiet icon, and at 0 the
         // muted icon.
         if (percent >= 50) {
            binding.gestureIndicator.setImageResource(R.drawable.ic_volume_higher);
         } else if (percent > 0) {
            binding.gestureIndicator.setImageResource(R.drawable.ic_volume_lower);
         } else {
            binding.gestureIndicator.setImageResource(R.drawable.ic_volume_off);
         }
         binding.gestureIndicator.setProgress(percent);
         binding.gestureIndicator.setShown(true);
      });
   }

   public final void createHandler() {
      playerHandler = new Handler(Looper.getMainLooper(), msg -> {
         switch (msg.what) {
            case MSG_RESET:
               // Runs after onNewIntent: stops the old stream, clears the length and label, then
               // parses the new intent, which starts playback again.
               if (mediaPlayer != null) mediaPlayer.stop();
               totalTime = 0L;
               binding.totalTimeText.setText(DateUtils.formatTime(0));
               parseIntent();
               break;
            case MSG_RETRY_PLAY:
               // Stamping the time here is what the 15 s throttle in onVlcEvent and onPlaybackTick
               // measures against. Removing other queued retries keeps a burst down to one
               // restart.
               lastRetryTime = System.currentTimeMillis();
               playerHandler.removeMessages(MSG_RETRY_PLAY);
               // The restart resumes at the stalled position; the Playing event applies startTime.
               startTime = (int) nowTime;
               schedulePlay();
               break;
            case MSG_START:
               // Layout for isVipUser mode: the local player is released and only the cover,
               // background and title are shown. NetSpeed stays paused until applyTracks resumes
               // it.
               binding.rotateButton.setVisibility(View.INVISIBLE);
               binding.bufferingView.setVisibility(View.GONE);
               binding.speedText.setVisibility(View.GONE);
               binding.playPauseButton.setVisibility(View.GONE);
               binding.loadingCover.setVisibility(View.VISIBLE);
               binding.backgroundImage.setVisibility(View.VISIBLE);
               Glide.with(this).load(background).error(R.drawable.bg_play_video).into(binding.backgroundImage);
               playing = true;
               // Single empty names become a disabled "Default" in setupSpinners until remote
               // track lists arrive.
               setupSpinners(new String[]{""}, new String[]{""});
               releasePlayer();
               // -1 leaves the video surface visibility as it is.
               showVideoSurface(-1);
               binding.projectionButton.setActivated(true);
               binding.projectionButton.setPadding(0, 0, 0, 0);

               netSpeed.pause();
               binding.titleText.setText(pushName);
               // pushType values other than these three only get the loading cover.
               switch (pushType) {
                  case "pushImage":
                     ImageView imageView = findViewById(R.id.img_show);
                     imageView.setVisibility(View.VISIBLE);
                     Glide.with(context).load(pushUrl).into(imageView);
                     binding.loadingCover.setVisibility(View.GONE);
                     break;
                  case "pushVideo":
                     binding.settingsPanel.panel.setVisibility(View.VISIBLE);
                     // A live push hides the seek bar, times and episode buttons and shows the
                     // channel info block instead.
                     if ("live".equals(source)) {
                        binding.extraViewStart.setVisibility(View.GONE);
                        binding.extraViewCenter.setVisibility(View.GONE);
                        binding.extraViewEnd.setVisibility(View.GONE);
                        binding.bottomBar.setVisibility(View.INVISIBLE);
                        binding.currentTimeText.setVisibility(View.INVISIBLE);
                        binding.totalTimeText.setVisibility(View.INVISIBLE);
                        binding.bufferingView.setVisibility(View.INVISIBLE);
                        binding.seekBar.setVisibility(View.INVISIBLE);
                        binding.speedText.setVisibility(View.INVISIBLE);
                        binding.titleText.setVisibility(View.INVISIBLE);
                        binding.previousEpisodeButton.setVisibility(View.INVISIBLE);
                        binding.nextEpisodeButton.setVisibility(View.INVISIBLE);
                        binding.playPauseButton.setVisibility(View.INVISIBLE);
                        binding.liveInfo.container.setVisibility(View.VISIBLE);
                        binding.liveInfo.channelName.setText(pushName);
                        binding.iconView.setVisibility(View.INVISIBLE);
                        binding.bufferingView.setVisibility(View.INVISIBLE);
                        binding.speedText.setVisibility(View.INVISIBLE);
                        binding.liveInfo.bufferingView.setVisibility(View.INVISIBLE);
                        binding.liveInfo.speedText.setVisibility(View.INVISIBLE);
                        binding.liveInfo.infoView.refresh();
                     } else {
                        binding.adIconContainer.setVisibility(View.VISIBLE);
                        // Episode buttons appear only for series when inlineAd is off.
                        if ("series".equals(source) && !AppConfig.inlineAd) {
                           binding.previousEpisodeButton.setVisibility(View.VISIBLE);
                           binding.nextEpisodeButton.setVisibility(View.VISIBLE);
                        }
                        binding.playPauseButton.setVisibility(View.VISIBLE);
                     }
                     break;
                  case "pushAudio":
                     binding.settingsPanel.panel.setVisibility(View.GONE);
                     binding.loadingCover.setVisibility(View.GONE);
                     Glide.with(context).load(R.drawable.bg_audio).into(binding.backgroundImage);
                     break;
               }
               break;
            case MSG_SHOW_CONTROLS:
               // Removes duplicate show requests that are already queued.
               playerHandler.removeMessages(MSG_SHOW_CONTROLS);
               playerHandler.sendEmptyMessageDelayed(MSG_HIDE_DELAY, 2000);
               // The ad container is revealed only when an icon ad has been loaded.
               if (NativeAdManager.Companion.getInstance().getIconAd() != null)
                  binding.adContainer.setVisibility(View.VISIBLE);
               if (!MyApp.isVipUser && !AppConfig.inlineAd)
                  binding.lockButton.setVisibility(View.VISIBLE);
               // While locked, only the ad container and lock button appear. The auto-hide timer
               // below is not rearmed.
               if (AppConfig.controlsLocked) break;
               if ("live".equals(source)) {
                  binding.extraViewStart.setVisibility(View.GONE);
                  binding.extraViewCenter.setVisibility(View.GONE);
                  binding.extraViewEnd.setVisibility(View.GONE);
                  binding.bottomBar.setVisibility(View.INVISIBLE);
                  binding.currentTimeText.setVisibility(View.INVISIBLE);
                  binding.totalTimeText.setVisibility(View.INVISIBLE);
                  binding.seekBar.setVisibility(View.INVISIBLE);
                  binding.speedText.setVisibility(View.INVISIBLE);
                  binding.titleText.setVisibility(View.INVISIBLE);
                  binding.previousEpisodeButton.setVisibility(View.INVISIBLE);
                  binding.nextEpisodeButton.setVisibility(View.INVISIBLE);
                  binding.playPauseButton.setVisibility(View.INVISIBLE);
                  binding.liveInfo.container.setVisibility(View.VISIBLE);
                  binding.liveInfo.channelName.setText(pushName);
                  binding.iconView.setVisibility(View.INVISIBLE);
                  binding.bufferingView.setVisibility(View.INVISIBLE);
                  binding.liveInfo.infoView.refresh();
               } else {
                  // Projection, back and settings buttons are hidden under inlineAd, matching
                  // initBackButtonAndLayout.
                  if (!AppConfig.inlineAd) {
                     binding.projectionButton.setVisibility(View.VISIBLE);
                  }
                  binding.typeIcon.setVisibility(View.VISIBLE);
                  if (!AppConfig.inlineAd) {
                     binding.backButton.setVisibility(View.VISIBLE);
                     binding.settingsButton.setVisibility(View.VISIBLE);
                  }
                  // The timeline controls are revealed only in local mode. The ad icon shares the
                  // speed text's spot, so it appears only while buffering text is hidden.
                  if (!"live".equals(source) && !MyApp.isVipUser) {
                     if (binding.speedText.getVisibility() != View.VISIBLE)
                        binding.adIconContainer.setVisibility(View.VISIBLE);
                     if (AppConfig.inlineAd) {
                        binding.extraViewStart.setVisibility(View.VISIBLE);
                        binding.extraViewCenter.setVisibility(View.VISIBLE);
                        binding.extraViewEnd.setVisibility(View.VISIBLE);
                     } else {
                        binding.playPauseButton.setVisibility(View.VISIBLE);
                     }
                     binding.bottomBar.setVisibility(View.VISIBLE);
                     binding.currentTimeText.setVisibility(View.VISIBLE);
                     binding.totalTimeText.setVisibility(View.VISIBLE);
                     binding.seekBar.setVisibility(View.VISIBLE);
                     binding.titleText.setVisibility(View.VISIBLE);
                  }
                  // Local files show the rotate button, hide speed and logo, and narrow the seek
                  // bar's side margins to 10 pt.
                  if ("fileExplorer".equals(source)) {
                     binding.rotateButton.setVisibility(View.VISIBLE);
                     binding.bufferingView.setVisibility(View.GONE);
                     binding.iconView.setVisibility(View.GONE);
                     binding.speedText.setVisibility(View.GONE);
                     ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.seekBar.getLayoutParams();
                     layoutParams.rightMargin = layoutParams.leftMargin = AutoSizeUtils.pt2px(this, 10f);
                  } else {
                     binding.iconView.setVisibility(View.VISIBLE);
                  }
                  // Play/pause and episode buttons wait until VLC has reported a length.
                  if (lengthKnown) {
                     if ("series".equals(source) && !AppConfig.inlineAd) {
                        binding.previousEpisodeButton.setVisibility(View.VISIBLE);
                        binding.nextEpisodeButton.setVisibility(View.VISIBLE);
                     }
                     binding.playPauseButton.setVisibility(View.VISIBLE);
                  }
               }
               // Each show restarts the 10 s auto-hide.
               playerHandler.removeMessages(MSG_HIDE_CONTROLS);
               playerHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 10000);
               // The thin bottom progress is hidden while the full bar is visible;
               // MSG_HIDE_CONTROLS brings it back.
               binding.bottomProgress.setVisibility(View.GONE);
               break;
            case MSG_HIDE_CONTROLS:
               binding.adContainer.setVisibility(View.GONE);
               binding.lockButton.setVisibility(View.GONE);
               // In isVipUser mode the controls stay up; only the ad container and lock button
               // hide.
               if (!MyApp.isVipUser) {
                  binding.typeIcon.setVisibility(View.INVISIBLE);
                  binding.projectionButton.setVisibility(View.INVISIBLE);
                  binding.backButton.setVisibility(View.INVISIBLE);
                  binding.rotateButton.setVisibility(View.INVISIBLE);
                  binding.settingsButton.setVisibility(View.INVISIBLE);

                  binding.extraViewStart.setVisibility(View.GONE);
                  binding.extraViewCenter.setVisibility(View.GONE);
                  binding.extraViewEnd.setVisibility(View.GONE);
                  binding.bottomBar.setVisibility(View.INVISIBLE);
                  binding.currentTimeText.setVisibility(View.INVISIBLE);
                  binding.totalTimeText.setVisibility(View.INVISIBLE);
                  binding.bufferingView.setVisibility(View.INVISIBLE);
                  binding.seekBar.setVisibility(View.INVISIBLE);
                  binding.speedText.setVisibility(View.INVISIBLE);
                  binding.titleText.setVisibility(View.INVISIBLE);
                  binding.previousEpisodeButton.setVisibility(View.INVISIBLE);
                  binding.nextEpisodeButton.setVisibility(View.INVISIBLE);
                  binding.playPauseButton.setVisibility(View.INVISIBLE);
                  binding.iconView.setVisibility(View.INVISIBLE);
                  binding.adIconContainer.setVisibility(View.INVISIBLE);
               }
               // For live in local mode the channel info block hides. Otherwise the thin progress
               // line takes over, except under inlineAd or in isVipUser mode.
               if ("live".equals(source) && !MyApp.isVipUser) {
                  binding.liveInfo.container.setVisibility(View.INVISIBLE);
               } else {
                  if (!AppConfig.inlineAd && !MyApp.isVipUser) {
                     binding.bottomProgress.setVisibility(View.VISIBLE);
                  }
               }
               if (AppConfig.inlineAd) {
                  // Under inlineAd each hide also publishes the player state.
                  requestSendPlayerData();
               }
               break;
            case MSG_SEEK:
               playerHandler.removeMessages(MSG_SEEK);
               // The target is kept 1 s before the end, so setPosition stays below 1.0. With
               // totalTime 600000 and target 600000, it becomes 599000, giving position 0.99833.
               if (seekTarget >= totalTime) seekTarget = totalTime - 1000;
               if (mediaPlayer != null)
                  mediaPlayer.setPosition((float) seekTarget / totalTime);
               seeking = false;
               // In isVipUser mode the seek is also sent to the other side, and nowTime jumps
               // there at once.
               if (MyApp.isVipUser) {
                  nowTime = seekTarget;
                  Map<String, String> data = new HashMap<>();
                  data.put("seekTo", String.valueOf(seekTarget));
                  AppUtils.sendDataAsync("controlPushAction", new JSONObject(data));
               }
               // startTime is cleared so a later Playing event does not jump back to the pushed
               // start.
               startTime = 0;
               seekTarget = 0;
               break;
            case MSG_CONFIRM:
               // Outside debug mode a cast device dialog is shown, whose callback is
               // enterProjection. In debug mode the same steps run directly.
               if (!MyApp.isDebugMode) {
                  new CastDeviceDialog(this, this::enterProjection).show();
               } else {
                  MyApp.isVipUser = true;
                  playerHandler.sendEmptyMessage(8);
                  AppUtils.sendPushNotification(pushType, pushUrl, pushName, icon, background, (int) nowTime);
               }
               break;
            case MSG_EXIT:
               // The delay leaves time for the toast shown by parseIntent before finishing.
               playerHandler.postDelayed(this::finish, 3000);
               break;
         }
         // Returning false lets the Handler's own handleMessage run as well, which a plain Handler
         // leaves empty.
         return false;
      });
   }

   private void enterProjection() {
      // Switches into isVipUser mode, shows the MSG_START layout and pushes the current item with
      // its position in ms.
      MyApp.isVipUser = true;
      playerHandler.sendEmptyMessage(8);
      AppUtils.sendPushNotification(pushType, pushUrl, pushName, icon, background, (int) nowTime);
   }

   public final void setupSpinners(String[] audioNames, String[] subtitleNames) {
      // Fewer than two names leaves the spinner disabled. A single empty name, as MSG_START
      // passes, is shown as "Default". {"English","French"} stays enabled.
      if (audioNames.length < 2) {
         if (audioNames.length == 1 && TextUtils.isEmpty(audioNames[0])) {
            audioNames = new String[]{"Default"};
         }
         binding.settingsPanel.audioSpinner.setEnabled(false);
         binding.settingsPanel.audioSpinner.setBackgroundResource(R.drawable.selector_player_spinner_unable);
      } else {
         binding.settingsPanel.audioSpinner.setEnabled(true);
         binding.settingsPanel.audioSpinner.setBackgroundResource(R.drawable.selector_player_spinner);
      }
      if (subtitleNames.length < 2) {
         if (subtitleNames.length == 1 && TextUtils.isEmpty(subtitleNames[0])) {
            subtitleNames = new String[]{"Default"};
         }
         binding.settingsPanel.subtitleSpinner.setEnabled(false);
         binding.settingsPanel.subtitleSpinner.setBackgroundResource(R.drawable.selector_player_spinner_unable);
      } else {
         binding.settingsPanel.subtitleSpinner.setEnabled(true);
         binding.settingsPanel.subtitleSpinner.setBackgroundResource(R.drawable.selector_player_spinner);
      }
      // The first selection callbacks come from setting adapters and selections, not from the user.
      ignoreZoomSelect = true;
      ignoreAudioSelect = true;
      ignoreSubtitleSelect = true;
      ignoreCodecSelect = true;
      String[] zoomArray = getResources().getStringArray(R.array.player_resolution);
      ArrayAdapter<String> zoomArr = new ArrayAdapter<>(this, R.layout.item_spinner, zoomArray);
      binding.settingsPanel.zoomSpinner.setAdapter(zoomArr);
      // Selections are restored from the status fields, which toggleSettingsPanel or loadPushData
      // set just before.
      binding.settingsPanel.zoomSpinner.setSelection(resolutionStatus);
      binding.settingsPanel.zoomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!ignoreZoomSelect) {
               // In isVipUser mode a choice is sent to the other side; otherwise it is applied to
               // the local player.
               if (MyApp.isVipUser) {
                  Map<String, String> data = new HashMap<>();
                  data.put("switchZoomMode", String.valueOf(position));
                  AppUtils.sendDataAsync("controlPushAction", new JSONObject(data));
               } else {
                  setZoomMode(position);
               }
            }
            ignoreZoomSelect = false;
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
      String[] videoCodeC = getResources().getStringArray(R.array.player_video_codec);
      ArrayAdapter<String> codecArr = new ArrayAdapter<>(this, R.layout.item_spinner, videoCodeC);
      // The old listener is detached before the adapter changes, so it does not react to the swap.
      binding.settingsPanel.codecSpinner.setOnItemSelectedListener(null);
      binding.settingsPanel.codecSpinner.setAdapter(codecArr);
      binding.settingsPanel.codecSpinner.setSelection(videoCodecStatus);
      binding.settingsPanel.codecSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!ignoreCodecSelect) {
               if (MyApp.isVipUser) {
                  Map<String, String> data = new HashMap<>();
                  data.put("switchDecoding", String.valueOf(position));
                  AppUtils.sendDataAsync("controlPushAction", new JSONObject(data));
               } else {
                  switchDecodingMode(position);
               }
            }
            ignoreCodecSelect = false;
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
      ArrayAdapter<String> audioArr = new ArrayAdapter<>(this, R.layout.item_spinner, audioNames);
      binding.settingsPanel.audioSpinner.setAdapter(audioArr);
      // The stored index is restored only if it exists in the new list; otherwise the spinner
      // stays on position 0.
      if (audioNames.length > audioStatus) {
         binding.settingsPanel.audioSpinner.setSelection(audioStatus);
      }
      binding.settingsPanel.audioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!ignoreAudioSelect) {
               if (MyApp.isVipUser) {
                  Map<String, String> data = new HashMap<>();
                  data.put("switchAudioTrack", String.valueOf(position));
                  AppUtils.sendDataAsync("controlPushAction", new JSONObject(data));
               } else {
                  selectAudioTrack(position);
               }
            }
            ignoreAudioSelect = false;
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
      ArrayAdapter<String> subtitleArr = new ArrayAdapter<>(this, R.layout.item_spinner, subtitleNames);
      binding.settingsPanel.subtitleSpinner.setAdapter(subtitleArr);
      if (subtitleNames.length > subtitleStatus) {
         binding.settingsPanel.subtitleSpinner.setSelection(subtitleStatus);
      }
      binding.settingsPanel.subtitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!ignoreSubtitleSelect) {
               if (MyApp.isVipUser) {
                  Map<String, String> data = new HashMap<>();
                  data.put("switchSubtitle", String.valueOf(position));
                  AppUtils.sendDataAsync("controlPushAction", new JSONObject(data));
               } else {
                  selectSubtitle(position);
               }
            }
            ignoreSubtitleSelect = false;
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
   }

   public final void setupViews() {
      // The player is created before the seek bar and button listeners that use it are set up.
      initBackButtonAndLayout();
      createVlc();
      setupSeekBar();
      binding.projectionButton.setOnClickListener(this::exitPlayer);
      binding.settingsButton.setOnClickListener(this::toggleSettingsPanel);
      binding.playPauseButton.setOnClickListener(PlayerActivity.this::onPlayPauseClick);
      // The thin bottom progress is disabled, so it only displays progress and never takes input.
      binding.bottomProgress.setEnabled(false);
      // The lock button is hidden under inlineAd or in isVipUser mode.
      if (AppConfig.inlineAd || MyApp.isVipUser) {
         binding.lockButton.setVisibility(View.GONE);
      }
      binding.lockButton.setOnClickListener(PlayerActivity.this::toggleLock);
   }

   public final void setupListeners() {
      prepareListeners();
      // The VLC listener is registered on the background executor, against the player created in
      // setupViews.
      registerVlcListenerAsync();
   }

   public final void prepareListeners() {
   }

   public final void refreshPlayerViewAsync() {
      // The view refresh is posted, so it runs after parseIntent returns.
      playerHandler.post(this::refreshPlayerView);
   }

   /**
    * Set by the first LengthChanged event; MSG_SHOW_CONTROLS shows play/pause and episode buttons
    * only once it is true.
    */
   public boolean lengthKnown = false;

   private void refreshPlayerView() {
      // Local files show without a loading cover.
      if ("fileExplorer".equals(source)) {
         binding.loadingCover.setVisibility(View.GONE);
      }
      binding.titleText.setText(pushName);
      Glide.with(this).load(background).error(R.drawable.bg_play_video).into(binding.backgroundImage);
      switch (pushType) {
         // Images hide every playback control and wire previous and next through the file list.
         case "pushImage":
            binding.extraViewStart.setVisibility(View.GONE);
            binding.extraViewCenter.setVisibility(View.GONE);
            binding.extraViewEnd.setVisibility(View.GONE);
            binding.bottomBar.setVisibility(View.INVISIBLE);
            binding.currentTimeText.setVisibility(View.INVISIBLE);
            binding.totalTimeText.setVisibility(View.INVISIBLE);
            binding.bufferingView.setVisibility(View.INVISIBLE);
            binding.seekBar.setVisibility(View.INVISIBLE);
            binding.speedText.setVisibility(View.INVISIBLE);
            binding.titleText.setVisibility(View.INVISIBLE);
            binding.previousEpisodeButton.setVisibility(View.INVISIBLE);
            binding.nextEpisodeButton.setVisibility(View.INVISIBLE);
            binding.playPauseButton.setVisibility(View.INVISIBLE);
            binding.iconView.setVisibility(View.INVISIBLE);
            binding.typeIcon.setBackgroundResource(R.drawable.icon_image);
            binding.nextButton.setVisibility(View.VISIBLE);
            binding.previousButton.setVisibility(View.VISIBLE);
            binding.previousButton.setOnClickListener(this::playPrevious);
            binding.nextButton.setOnClickListener(this::playNext);
            break;
         case "pushAudio":
            Glide.with(this).load(R.drawable.bg_audio).into(binding.backgroundImage);
            binding.typeIcon.setBackgroundResource(R.drawable.icon_music);
            binding.playPauseButton.setVisibility(View.VISIBLE);
            break;
         case "pushVideo":
            // Only the type icon depends on the source; unknown sources get the movie icon.
            switch (source) {
               case "fileExplorer":
                  binding.typeIcon.setBackgroundResource(R.drawable.icon_local_video);
                  break;
               case "series":
                  binding.typeIcon.setBackgroundResource(R.drawable.icon_series);
                  break;
               case "live":
                  binding.typeIcon.setBackgroundResource(R.drawable.icon_live);
                  binding.iconView.setVisibility(View.GONE);
                  // The live logo is drawn with a 26.7 pt corner radius and falls back to a
                  // default logo.
                  Glide.with(context).load(icon).transform(new RoundedCorners(AutoSizeUtils.pt2px(context, 26.7f))).error(R.drawable.def_live_logo).into(binding.liveInfo.logoImage);
                  break;
               case "playback":
                  binding.typeIcon.setBackgroundResource(R.drawable.ic_index_playback);
                  break;
               case "movie":
               default:
                  binding.typeIcon.setBackgroundResource(R.drawable.icon_video);
                  break;
            }
            Glide.with(context).load(icon).transform(new RoundedCorners(AutoSizeUtils.pt2px(context, 26.7f))).into(binding.iconView);
            break;
      }
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
         // While an ad has focus, arrow keys keep the controls up. Right on the ad's last child,
         // or left on its fourth-from-last child, returns focus to the seek bar.
         if (binding.adContainer.hasFocus() && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
            playerHandler.removeMessages(MSG_HIDE_CONTROLS);
            playerHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
               // The ad view is expected as a FrameLayout whose second child is a ConstraintLayout
               // holding the focusable buttons.
               FrameLayout parent = (FrameLayout) binding.adContainer.getChildAt(0);
               if (parent != null) {
                  ConstraintLayout topView = (ConstraintLayout) parent.getChildAt(1);
                  if (topView != null && topView.getChildAt(topView.getChildCount() - 1).hasFocus()) {
                     binding.seekBar.requestFocus();
                     return true;
                  }
               }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
               FrameLayout parent = (FrameLayout) binding.adContainer.getChildAt(0);
               if (parent != null) {
                  ConstraintLayout topView = (ConstraintLayout) parent.getChildAt(1);
                  if (topView != null && topView.getChildAt(topView.getChildCount() - 4).hasFocus()) {
                     binding.seekBar.requestFocus();
                     return true;
                  }
               }
            }
            // Returning false here skips super, so focused views and onKeyDown do not receive
            // these arrow presses.
            return false;
         }
         switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
               // Up first brings the bottom bar back with a 10 s auto-hide, then moves focus onto
               // the ad's fourth-from-last child.
               if (!binding.bottomBar.isShown()) {
                  binding.bottomBar.setVisibility(View.VISIBLE);
                  playerHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                  playerHandler.removeMessages(MSG_HIDE_CONTROLS);
                  playerHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 10000);
               }
               if (binding.bottomBar.getVisibility() == View.VISIBLE) {
                  binding.adContainer.requestFocus();
                  FrameLayout parent = (FrameLayout) binding.adContainer.getChildAt(0);
                  if (parent != null) {
                     ConstraintLayout topView = (ConstraintLayout) parent.getChildAt(1);
                     if (topView != null) {
                        View bottomButton = topView.getChildAt(topView.getChildCount() - 4);
                        bottomButton.requestFocus();
                     }
                  }
                  playerHandler.removeMessages(MSG_HIDE_CONTROLS);
                  playerHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                  return true;
               }
               // falls through to the same handling as DPAD_DOWN
            case KeyEvent.KEYCODE_DPAD_DOWN:
               // Down from the ad returns to the seek bar. Otherwise it opens the track menu,
               // whose choices are applied locally even in isVipUser mode.
               if (binding.adContainer.hasFocus()) {
                  binding.seekBar.requestFocus();
                  playerHandler.removeMessages(MSG_HIDE_CONTROLS);
                  playerHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
               } else {
                  playerMenu = new TrackSelectDialog(context, getAudioNames(), getSubtitleNames(), audioStatus, subtitleStatus, new TrackSelectDialog.SettingsListener() {
                     @Override
                     public void onAudioSelected(int position) {
                        PlayerActivity.this.selectAudioTrack(position);
                     }

                     @Override
                     public void onZoomSelected(int position) {
                        PlayerActivity.this.setZoomMode(position);
                     }

                     @Override
                     public void onSubtitleSelected(int position) {
                        PlayerActivity.this.selectSubtitle(position);
                     }

                     @Override
                     public void onDecodingSelected(int position) {
                        PlayerActivity.this.switchDecodingMode(position);
                     }
                  });
                  playerMenu.show();
               }
               return true;
            // Menu opens the same dialog, then breaks, so super still handles the key.
            case KeyEvent.KEYCODE_MENU:
               playerMenu = new TrackSelectDialog(context, getAudioNames(), getSubtitleNames(), audioStatus, subtitleStatus, new TrackSelectDialog.SettingsListener() {
                  @Override
                  public void onAudioSelected(int position) {
                     PlayerActivity.this.selectAudioTrack(position);
                  }

                  @Override
                  public void onZoomSelected(int position) {
                     PlayerActivity.this.setZoomMode(position);
                  }

                  @Override
                  public void onSubtitleSelected(int position) {
                     PlayerActivity.this.selectSubtitle(position);
                  }

                  @Override
                  public void onDecodingSelected(int position) {
                     PlayerActivity.this.switchDecodingMode(position);
                  }
               });
               playerMenu.show();
               break;
            // Center toggles playback unless the ad has focus. Live streams consume it without
            // toggling.
            case KeyEvent.KEYCODE_DPAD_CENTER:
               if (!binding.adContainer.hasFocus()) {
                  if ("live".equals(source)) return true;
                  togglePlayback();
                  return true;
               }
               break;
            case KeyEvent.KEYCODE_BACK:
               // The first back press only hides visible controls; otherwise super runs and the
               // activity finishes.
               if (mediaPlayer != null) {
                  if (binding.bottomBar.getVisibility() == View.VISIBLE) {
                     playerHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
                     return true;
                  }
               }
               break;
            default:
               break;
         }
      }
      return super.dispatchKeyEvent(event);
   }

   public final void setupGestureListener() {
      binding.gestureLayout.setVideoGestureListener(new GestureConstraintLayout.VideoGestureListener() {

         @Override
         public void onDown(MotionEvent e) {
            if (AppConfig.controlsLocked) return;
            // Start position as a percent: nowTime 30000 of totalTime 120000 gives 25.
            gestureStartPercent = (int) ((float) nowTime / totalTime * 100);
            gestureStartVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            brightness = windowParams.screenBrightness;
            // -1 means the window follows the system brightness. That setting runs from 0 to 255,
            // defaults to 255 here, and is scaled to 0–1.
            if (brightness == -1) {
               int systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
               brightness = systemBrightness / 255.0F;
            }
            binding.settingsPanel.panel.setVisibility(View.GONE);
         }

         @Override
         public void onScrollEnd(MotionEvent e) {
            if (AppConfig.controlsLocked) return;
            // Converts the drag percent to ms: 40 percent of 120000 gives 48000. MSG_SEEK applies
            // it after 200 ms.
            seekTarget = (long) (seekPercent / 100.0f * totalTime);
            playerHandler.sendEmptyMessageDelayed(MSG_SEEK, 200);
         }

         @Override
         public void onSeekScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (AppConfig.controlsLocked) return;
            if ("live".equals(source)) return;
            float deltaX = e2.getX() - e1.getX();
            if (deltaX > 0) {
               binding.gestureIndicator.setImageResource(R.drawable.ic_forward);
               // The drag adds its share of the layout width: from 25 percent, 480 px right on a
               // 1920 px layout gives 25 + 25 = 50. The result is clamped to 0–100.
               seekPercent = (int) (gestureStartPercent + (deltaX / binding.gestureLayout.getWidth()) * 100);
               if (seekPercent > 100) seekPercent = 100;
            } else {
               binding.gestureIndicator.setImageResource(R.drawable.ic_backward);
               seekPercent = (int) (gestureStartPercent + (deltaX / binding.gestureLayout.getWidth()) * 100);
               if (seekPercent < 0) seekPercent = 0;
            }
            binding.gestureIndicator.setProgress(seekPercent);
            binding.gestureIndicator.setShown(true);
            playerHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
            // seeking stays set until MSG_SEEK clears it, so ticks do not overwrite the preview.
            seeking = true;
            nowTime = (long) (seekPercent / 100.0f * totalTime);
            scheduleProgressUpdate(nowTime);
         }

         @Override
         public void onVolumeScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (AppConfig.controlsLocked) return;
            // One volume level per step pixels. A 1080 px layout with maxVolume 15 gives 72 px per
            // level.
            final int step = binding.gestureLayout.getHeight() / maxVolume;
            // Dragging up 144 px from level 5 gives level 7. 7 / 15 × 100 = 46.67 is truncated to
            // 46 percent, clamped to 0–100, and round(15 × 0.46) = 7 is the level to set.
            final int targetVolume = (int) ((float) (int) ((e1.getY() - e2.getY()) / step + gestureStartVolume) / maxVolume * 100.0F);
            int tempPercent = targetVolume <= 100 ? Math.max(targetVolume, 0) : 100;
            int tempVolume = Math.round(maxVolume * tempPercent / 100f);
            // The stream is touched only when the level actually changes, not on every move event.
            if (tempVolume != currentVolume) {
               currentVolume = tempVolume;
               setVolumePercent(tempPercent);
            }
         }

         @Override
         public void onBrightnessScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (AppConfig.controlsLocked) return;
            // A full-height drag up adds 1.0. From 0.5, dragging 270 px up on 1080 px gives 0.75,
            // clamped to 0–1.
            float newBrightness = (e1.getY() - e2.getY()) / binding.gestureLayout.getHeight() + brightness;
            newBrightness = newBrightness < 0 ? 0.0f : newBrightness > 1 ? 1.0f : newBrightness;
            windowParams.screenBrightness = newBrightness;
            window.setAttributes(windowParams);
            binding.gestureIndicator.setProgress((int) (newBrightness * 100));
            binding.gestureIndicator.setImageResource(R.drawable.ic_brightness);
            binding.gestureIndicator.setShown(true);
         }

         @Override
         public void onSingleTap(MotionEvent e) {
            // A tap first closes the settings panel if it is open.
            if (binding.settingsPanel.panel.getVisibility() == View.VISIBLE) binding.settingsPanel.panel.setVisibility(View.GONE);
            else toggleControls();
         }

         @Override
         public void onDoubleTap(MotionEvent e) {
            if (AppConfig.controlsLocked) return;
            // Double tap toggles local playback only outside isVipUser mode.
            if (!MyApp.isVipUser) {
               togglePlayback();
            }
         }
      });
   }

   public void toggleControls() {
      onSingleTap();
   }

   public final void schedulePlay() {
      playerHandler.post(this::playCurrentUrl);
   }

   private void playCurrentUrl() {
      Logger.debug("playUrl -- " + pushUrl);
      switch (pushType) {
         case "pushVideo":
         case "pushAudio":
            // The decoder mode decides whether the surface is made visible.
            showVideoSurface(decodeMode);
            Uri uri = Uri.parse(pushUrl);
            try {
               // The player is recreated if MSG_START released it.
               if (mediaPlayer == null) createVlc();
               if (mediaPlayer != null && libVlc != null) {
                  binding.videoLayout.setVisibility(View.VISIBLE);
                  Media media = new Media(libVlc, uri);
                  // Hardware decoding is switched on and forced for every item.
                  media.setHWDecoderEnabled(true, true);
                  mediaPlayer.setMedia(media);
                  // setMedia keeps its own reference to the media, so the local one is released
                  // right away.
                  media.release();
                  if (mediaPlayer != null) mediaPlayer.play();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;

         case "pushImage":
            ImageView imageView = findViewById(R.id.img_show);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(pushUrl).into(imageView);
            break;
      }
      // The stored zoom mode is reapplied per source: by default 1 (original) for local files and
      // 2 (16:9) for the rest.
      if (source.equals("fileExplorer")) {
         setZoomMode(PrefsUtil.get("VEU5RFFVeGZXazlQVFE", 1));
      } else {
         setZoomMode(PrefsUtil.get("Vms5RVgxcFBUMDA", 2));
      }
   }

   public final void showVideoSurface(int decodeMode) {
      // Only modes 0 and 1 reveal the video layout; -1 from MSG_START leaves it alone.
      if (decodeMode == 0 || decodeMode == 1) {
         binding.videoLayout.setVisibility(View.VISIBLE);
      }
   }

   public final void initPlayerAsync() {
      runOnUiThread(this::initPlayer);
   }

   public final void parseIntent() {
      // Without extras the activity shows a toast and finishes 3 s later through MSG_EXIT.
      if (getIntent() != null && getIntent().getExtras() != null) {
         Bundle bundle = getIntent().getExtras();
         try {
            String pushData = bundle.getString("pushData");
            JSONObject jsonObject = new JSONObject(pushData);
            pushType = jsonObject.optString("pushType");
            pushUrl = jsonObject.optString("pushUrl");
            pushName = jsonObject.optString("pushName");
            // pushTime becomes startTime, which the first Playing event jumps to.
            startTime = jsonObject.optInt("pushTime");
            JSONObject otherData = jsonObject.optJSONObject("otherPushData");
            if (otherData != null) {
               icon = otherData.optString("pushIcon");
               background = otherData.optString("pushBackground");
               source = otherData.optString("pushSource");
            }
            if ("pushImage".equals(pushType)) {
               binding.lockButton.setVisibility(View.GONE);
            }
            // MyApp.userName mirrors the source. scheduleProgressUpdate, the buffering UI and
            // history use it.
            if ("live".equals(source)) {
               MyApp.userName = "live";
               // The live layout is posted, so it runs after this method's own view changes.
               playerHandler.post(PlayerActivity.this::showLiveLayout);
            } else {
               MyApp.userName = source;
            }
            refreshPlayerViewAsync();
            if ("fileExplorer".equals(source)) {
               binding.rotateButton.setVisibility(View.VISIBLE);
               binding.bufferingView.setVisibility(View.GONE);
               binding.iconView.setVisibility(View.GONE);
               binding.speedText.setVisibility(View.GONE);
               ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.seekBar.getLayoutParams();
               layoutParams.rightMargin = layoutParams.leftMargin = AutoSizeUtils.pt2px(this, 10f);
               binding.rotateButton.setVisibility(View.VISIBLE);
               binding.rotateButton.setOnClickListener(this::rotateVideo);
            }
            // Gestures are enabled only for video and audio. Images hide the rotate, play and
            // settings buttons.
            if (!pushType.equals("pushImage")) setupGestureListener();
            else {
               binding.rotateButton.setVisibility(View.INVISIBLE);
               binding.playPauseButton.setVisibility(View.INVISIBLE);
               binding.settingsButton.setVisibility(View.INVISIBLE);
            }
            if (source.equals("series")) {
               binding.previousEpisodeButton.setOnClickListener(PlayerActivity.this::switchToPreviousEpisode);
               binding.nextEpisodeButton.setOnClickListener(PlayerActivity.this::switchToNextEpisode);
            }
            // In isVipUser mode only the MSG_START layout is shown; otherwise the local player
            // starts.
            if (MyApp.isVipUser) {
               playerHandler.sendEmptyMessage(MSG_START);
            } else {
               schedulePlay();
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      } else {
         ToastUtil.show(R.string.CanNotPlayWillExit);
         playerHandler.sendEmptyMessage(MSG_EXIT);
      }
   }

   private void showLiveLayout() {
      binding.extraViewStart.setVisibility(View.GONE);
      binding.extraViewCenter.setVisibility(View.GONE);
      binding.extraViewEnd.setVisibility(View.GONE);
      binding.bottomBar.setVisibility(View.INVISIBLE);
      binding.currentTimeText.setVisibility(View.INVISIBLE);
      binding.totalTimeText.setVisibility(View.INVISIBLE);
      binding.bufferingView.setVisibility(View.INVISIBLE);
      binding.seekBar.setVisibility(View.INVISIBLE);
      binding.speedText.setVisibility(View.INVISIBLE);
      binding.titleText.setVisibility(View.INVISIBLE);
      binding.previousEpisodeButton.setVisibility(View.INVISIBLE);
      binding.nextEpisodeButton.setVisibility(View.INVISIBLE);
      binding.playPauseButton.setVisibility(View.INVISIBLE);
      binding.liveInfo.container.setVisibility(View.VISIBLE);
      binding.liveInfo.channelName.setText(pushName);
      binding.iconView.setVisibility(View.INVISIBLE);
      binding.bufferingView.setVisibility(View.INVISIBLE);
      binding.speedText.setVisibility(View.INVISIBLE);
      binding.liveInfo.infoView.refresh();
   }

   public final void setupSeekBar() {
      SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags act. Calls to setProgress from updateProgressBar come with fromUser
            // false.
            if (!fromUser) return;
            if (seeking && totalTime > 0L) {
               // Progress runs 0–1000. With totalTime 7200000, progress 250 gives 1800000.
               seekTarget = totalTime * progress / 1000L;
               nowTime = seekTarget;
               scheduleProgressUpdate(nowTime);
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            // On release, MSG_SEEK applies seekTarget after 200 ms.
            seeking = false;
            playerHandler.sendEmptyMessageDelayed(MSG_SEEK, 200);
         }
      };

      // The bar has no range until updateProgressBar sets it to 1000 once a length is known.
      binding.seekBar.setMax(0);
      binding.seekBar.setOnSeekBarChangeListener(seekBarListener);
      binding.seekBar.setOnKeyListener(keyListener);
   }

   public final void requestSwitchEpisode(boolean forward) {
      // switchEpisode runs on the background executor.
      BackgroundExecutor.getInstance().execute(() -> switchEpisode(forward));
   }

   public final void initBackButtonAndLayout() {
      if (AppConfig.inlineAd) {
         binding.backButton.setVisibility(View.GONE);
         binding.settingsButton.setVisibility(View.GONE);
         binding.projectionButton.setVisibility(View.GONE);
      } else {
         initBackButton();
      }
   }

   public final void initBackButton() {
      Drawable arrowDrawable = AppCompatResources.getDrawable(this, R.drawable.arror);
      if (arrowDrawable != null) {
         // setCompoundDrawables uses the bounds as set, so the arrow is drawn at 20.1 × 35.8 pt.
         arrowDrawable.setBounds(0, 0, AutoSizeUtils.pt2px(this, 20.1f), AutoSizeUtils.pt2px(this, 35.8f));
         binding.backButton.setCompoundDrawables(arrowDrawable, null, null, null);
      }
      binding.backButton.setOnClickListener(PlayerActivity.this::onBackClick);
   }

   public final void scheduleProgressUpdate(long time) {
      // Live streams have no timeline to draw. Posting lets callers on any thread update the views
      // through the main looper.
      if ("live".equals(MyApp.userName)) return;
      playerHandler.post(() -> updateProgressBar(time));
   }

   private void updateProgressBar(long time) {
      // Nothing is drawn until a length is known, or for a time past the end.
      if (totalTime <= 0) return;
      if (time > totalTime) return;
      binding.seekBar.setMax(1000);
      // Position in permille, using long math so large millisecond values do not overflow: 45000
      // of 180000 gives 250.
      long progress = (time * 1000L) / totalTime;
      binding.seekBar.setProgress((int) progress);
      binding.currentTimeText.setText(DateUtils.formatTime((int) time));
      binding.totalTimeText.setText(DateUtils.formatTime((int) totalTime));
      binding.bottomProgress.setMax(1000);
      binding.bottomProgress.setProgress((int) progress);
   }

   public final void requestSendPlayerData() {
      BackgroundExecutor.getInstance().execute(this::sendPlayerData);
   }

   private void sendPlayerData() {
      try {
         int currentPosition = 0;
         int currentDuration = 0;
         int currentPlayStatus = 0;

         // With decodeMode 1, position, length and play state are reported as 0.
         if (decodeMode != 1) {
            // 0 means playing and 1 means paused, the same meaning applyTracks and
            // onPlayPauseClick read.
            currentPlayStatus = mediaPlayer.isPlaying() ? 0 : 1;
            currentPosition = (int) nowTime;
            currentDuration = (int) totalTime;
         }

         // The zoom and codec indices come from the same per-source pref keys and defaults used
         // elsewhere.
         int currentResolutionStatus = source.equals("fileExplorer") ? PrefsUtil.get("VEU5RFFVeGZXazlQVFE", 1) : PrefsUtil.get("Vms5RVgxcFBUMDA", 2);
         int currentAudioStatus = audioStatus;
         int currentSubtitleStatus = subtitleStatus;
         int currentVideoCodecStatus = source.equals("fileExplorer") ? PrefsUtil.get("VEU5RFFVeGZSRVZEVDBSRg", 0) : PrefsUtil.get("Vms5RVgwUkZRMDlFUlE", 0);

         JSONObject videoStatusJson = new JSONObject();
         videoStatusJson.put("playStatus", currentPlayStatus);
         videoStatusJson.put("resolutionStatus", currentResolutionStatus);
         videoStatusJson.put("audioStatus", currentAudioStatus);
         videoStatusJson.put("subtitleStatus", currentSubtitleStatus);
         videoStatusJson.put("videoCodecStatus", currentVideoCodecStatus);

         JSONObject dataJson = new JSONObject();
         dataJson.put("nowTime", currentPosition);
         dataJson.put("totalTime", currentDuration);
         dataJson.put("audioArr", new JSONArray(getAudioNames()));
         dataJson.put("subtitleArr", new JSONArray(getSubtitleNames()));
         dataJson.put("videoStatus", videoStatusJson);

         // Sent as {"action":"videoData","data":{…}} inside a Bundle under "playerData". The inner
         // keys match those loadPushData reads on the other side.
         JSONObject json = new JSONObject();
         json.put("action", "videoData");
         json.put("data", dataJson);

         Bundle bundle = new Bundle();
         bundle.putString("data", json.toString());
         EventBus.getDefault().post(new EventBean<>("playerData", bundle));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void handleControlMessage(String json) {
      try {
         // The payload's "data" field is itself a JSON string, for example
         // {"data":"{\"seekTo\":\"60000\"}"}. Each key in it is applied in iteration order.
         String data = new JSONObject(json).optString("data");
         JSONObject rtBean = new JSONObject(data);
         Iterator<String> iterator = rtBean.keys();
         String key;
         String value;
         while (iterator.hasNext()) {
            key = iterator.next();
            value = rtBean.optString(key);
            switch (key) {
               case "playStatus":
                  // The value is ignored; every playStatus command toggles playback.
                  togglePlayback();
                  break;
               case "seekTo":
                  // A remote seek moves the preview, shows the controls and applies the target
                  // through MSG_SEEK.
                  long seekTo = Integer.parseInt(value);
                  nowTime = seekTo;
                  seekTarget = nowTime;
                  scheduleProgressUpdate(nowTime);
                  playerHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                  playerHandler.sendEmptyMessage(MSG_SEEK);
                  break;
               case "switchZoomMode":
                  setZoomMode(Integer.parseInt(value));
                  break;
               case "switchDecoding":
                  switchDecodingMode(Integer.parseInt(value));
                  break;
               case "switchAudioTrack":
                  selectAudioTrack(Integer.parseInt(value));
                  break;
               case "switchSubtitle":
                  selectSubtitle(Integer.parseInt(value));
                  break;
               case "setVolume":
                  try {
                     // The percent is applied only when it differs from the last one. 40 percent
                     // with maxVolume 15 gives level round(6.0) = 6.
                     int percent = Integer.parseInt(value);
                     if (percent != gestureStartVolume) {
                        gestureStartVolume = percent;
                        currentVolume = Math.round(gestureStartVolume * maxVolume / 100f);
                        setVolumePercent(gestureStartVolume);
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
                  break;
               case "syncCurrentData":
                  requestSendPlayerData();
                  break;
               case "exitProjectingScreen":
                  finish();
                  break;
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   public final void createVlc() {
      ArrayList<String> options = new ArrayList<>();
      // LibVLC options: one decoder thread, late frames dropped, 10000 ms caching for file, live
      // and network input, RTSP over TCP, OpenSL ES audio, and MediaCodec decoding preferred.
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
      options.add("--no-xlib");
      libVlc = new LibVLC(this, options);
      mediaPlayer = new MediaPlayer(libVlc);
      // Subtitles are drawn on the layout. A texture view is used unless inlineAd is on.
      mediaPlayer.attachViews(binding.videoLayout, null, true, !AppConfig.inlineAd);
   }

   public final void registerVlcListenerAsync() {
      BackgroundExecutor.getInstance().execute(this::registerVlcListener);
   }

   private void registerVlcListener() {
      // Every player event is routed through onVlcEvent.
      mediaPlayer.setEventListener(event -> onVlcEvent(event));
   }

   private void onVlcEvent(MediaPlayer.Event event) {
      switch (event.type) {
         case MediaPlayer.Event.LengthChanged:
            // Live streams get length Integer.MAX_VALUE, so the 180000 ms remaining-time test
            // treats any stop or end as a drop and retries.
            if ("live".equals(source)) {
               totalTime = Integer.MAX_VALUE;
            } else {
               totalTime = event.getLengthChanged();
            }
            // The statuses are zeroed so the select calls apply the preferred indices from
            // VodRepository; they skip when the index is unchanged, so a preferred 0 changes
            // nothing.
            subtitleStatus = 0;
            audioStatus = 0;
            if (getSubtitleTracks().size() > 1) {
               List<String> subtitles = Arrays.asList(getSubtitleNames());
               selectSubtitle(VodRepository.getSubtitleIndex(subtitles));
            }
            if (getAudioTracks().size() > 1) {
               List<String> audios = Arrays.asList(getAudioNames());
               selectAudioTrack(VodRepository.getAudioIndex(audios));
            }
            lengthKnown = true;
            // If the controls are already up, the buttons that waited for a length appear now.
            if (binding.bottomBar.getVisibility() == View.VISIBLE) {
               if (source.equals("series") && !AppConfig.inlineAd) {
                  binding.previousEpisodeButton.setVisibility(View.VISIBLE);
                  binding.nextEpisodeButton.setVisibility(View.VISIBLE);
               }
               binding.playPauseButton.setVisibility(View.VISIBLE);
            }
            saveHistoryAsync();
            if (AppConfig.inlineAd) {
               requestSendPlayerData();
            }
            break;
         case MediaPlayer.Event.Stopped:
            // Stopped long before the end: reconnect, at most once every 15 seconds.
            if (totalTime - nowTime > 180000) {
               Logger.debug("vlc重试重连");
               if (System.currentTimeMillis() - lastRetryTime > 15000) {
                  playerHandler.sendEmptyMessage(MSG_RETRY_PLAY);
               } else {
                  // The retry waits out the rest of the 15 s window: with the last retry 5 s ago,
                  // it fires after 10 s.
                  playerHandler.sendEmptyMessageDelayed(MSG_RETRY_PLAY, 15000 - (System.currentTimeMillis() - lastRetryTime));
               }
            }
            break;
         case MediaPlayer.Event.EndReached:
            // More than 3 minutes left means a dropped stream: 3600000 − 3400000 = 200000 retries.
            // Less than that counts as finished; playback sources move to the next item and others
            // finish.
            if (totalTime - nowTime > 180000) {
               Logger.debug("vlc重试重连");
               if (System.currentTimeMillis() - lastRetryTime > 15000) {
                  playerHandler.sendEmptyMessage(MSG_RETRY_PLAY);
               } else {
                  playerHandler.sendEmptyMessageDelayed(MSG_RETRY_PLAY, 15000 - (System.currentTimeMillis() - lastRetryTime));
               }
            } else {
               Logger.debug("vlc视频播放完毕");
               if ("playback".equals(MyApp.userName)) {
                  requestSwitchEpisode(true);
               } else {
                  finish();
               }
            }
            break;
         case MediaPlayer.Event.Playing:
            // Audio keeps its background image; video drops it once frames play.
            if (!"pushAudio".equals(pushType)) {
               binding.backgroundImage.setImageDrawable(null);
               binding.backgroundImage.setVisibility(View.GONE);
            }
            binding.loadingCover.setVisibility(View.GONE);
            Logger.debug("vlc正在播放");
            // The pushed or retry start position is applied once.
            if (startTime > 0) {
               mediaPlayer.setTime(startTime);
               startTime = 0;
            }
            break;
         case MediaPlayer.Event.Buffering:
            Logger.info("vlc buffering：" + event.getBuffering());
            // At 100 percent the buffering UI hides after 3 s, and onSingleTap runs after 10 s to
            // toggle the controls.
            if (event.getBuffering() >= 100.0F) {
               buffering = false;
               playerHandler.postDelayed(PlayerActivity.this::hideBufferingUi, 3000);
               playerHandler.postDelayed(PlayerActivity.this::onSingleTap, 10000);
               if (AppConfig.inlineAd) {
                  requestSendPlayerData();
               }
            } else {
               buffering = true;
               binding.adIconContainer.setVisibility(View.GONE);
               // While buffering, live shows its info block through MSG_SHOW_CONTROLS. Sources
               // other than live and fileExplorer show the spinner and speed. Local files show
               // nothing.
               if ("live".equals(MyApp.userName)) {
                  playerHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
               } else if (!"fileExplorer".equals(MyApp.userName)) {
                  binding.bufferingView.setVisibility(View.VISIBLE);
                  binding.speedText.setVisibility(View.VISIBLE);
                  playerHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
               }
            }
            break;
         case MediaPlayer.Event.Opening:
            Logger.debug("vlc已填充播放链接");
            // Opening marks local playback as started, so the next tap hides the controls.
            if (!MyApp.isVipUser) {
               playing = true;
            }
            break;
         case MediaPlayer.Event.EncounteredError:
            // Errors on live are ignored; any other error shows a toast and finishes.
            if ("live".equals(source)) return;
            ToastUtil.show("Play error");
            finish();
            break;
      }
   }

   public final String[] getAudioNames() {
      String[] audioNames = new String[]{"Default"};
      // Live and decodeMode 1 always report a single "Default".
      if ("live".equals(source)) return audioNames;
      if (decodeMode == 1) return audioNames;
      List<DataAudio> dataAudioList = getAudioTracks();
      int listSize = dataAudioList.size();
      String[] audios = new String[listSize];
      if (listSize > 0) {
         for (int j = 0; j < listSize; j++) {
            DataAudio audio = dataAudioList.get(j);
            String name = audio.getName();
            // Only the bracketed part of a track name is kept: "Track 1 - [English]" becomes
            // "English".
            if (name.contains("[")) {
               audios[j] = name.substring(name.indexOf("[") + 1, name.indexOf("]")).trim();
            } else {
               audios[j] = name;
            }
         }
      } else audios = audioNames;
      return audios;
   }

   public final String[] getSubtitleNames() {
      String[] subtitleNames = new String[]{"Default"};
      if ("live".equals(source)) return subtitleNames;
      if (decodeMode == 1) return subtitleNames;
      List<DataSubtitle> dataSubtitleList = getSubtitleTracks();
      int listSize = dataSubtitleList.size();
      String[] subtitles = new String[listSize];
      if (listSize > 0) {
         for (int j = 0; j < listSize; j++) {
            DataSubtitle subtitle = dataSubtitleList.get(j);
            String name = subtitle.getName();
            if (name.contains("[")) {
               subtitles[j] = name.substring(name.indexOf("[") + 1, name.indexOf("]")).trim();
            } else {
               subtitles[j] = name;
            }
         }
      } else subtitles = subtitleNames;
      return subtitles;
   }

   public final ArrayList<DataAudio> getAudioTracks() {
      if (mediaPlayer == null) return new ArrayList<>();
      ArrayList<DataAudio> dataAudioList = new ArrayList<>();
      for (int j = 0; j < mediaPlayer.getAudioTracksCount(); j++) {
         DataAudio audioTrack = new DataAudio(mediaPlayer.getAudioTracks()[j].name,
               mediaPlayer.getAudioTracks()[j].id);
         // Entries with id -1 are left out, so audio positions count only real tracks.
         // getSubtitleTracks keeps them.
         if (mediaPlayer.getAudioTracks()[j].id != -1) dataAudioList.add(audioTrack);
      }
      return dataAudioList;
   }

   public final ArrayList<DataSubtitle> getSubtitleTracks() {
      if (mediaPlayer == null) return new ArrayList<>();
      ArrayList<DataSubtitle> dataSubtitleList = new ArrayList<>();
      for (int j = 0; j < mediaPlayer.getSpuTracksCount(); j++) {
         DataSubtitle subtitleTrack = new DataSubtitle(mediaPlayer.getSpuTracks()[j].name,
               mediaPlayer.getSpuTracks()[j].id);
         dataSubtitleList.add(subtitleTrack);
      }
      return dataSubtitleList;
   }

   public final void setZoomMode(int position) {
      // Without a player nothing is applied or stored.
      if (mediaPlayer == null) return;
      if (decodeMode != 1) {
         // Position 0 is best fit, 1 is original, 2 is 16:9 and 3 is 4:3 (R.array.player_resolution).
         // Other positions change nothing but are still stored.
         switch (position) {
            case 0:
               mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);
               break;
            case 1:
               mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_ORIGINAL);
               break;
            case 2:
               mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_16_9);
               break;
            case 3:
               mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_4_3);
               break;
         }
      }
      // The choice is stored under the per-source key that playCurrentUrl and toggleSettingsPanel
      // read.
      if (source.equals("fileExplorer")) {
         PrefsUtil.put("VEU5RFFVeGZXazlQVFE", position);
      } else {
         PrefsUtil.put("Vms5RVgxcFBUMDA", position);
      }
      if (AppConfig.inlineAd) {
         requestSendPlayerData();
      }
   }

   public final void selectAudioTrack(int position) {
      // The same position is a no-op. A new position is stored even when no matching track exists
      // or decodeMode is 1.
      if (audioStatus != position) {
         if (decodeMode != 1) {
            if (mediaPlayer != null) if (getAudioTracks().size() > position)
               mediaPlayer.setAudioTrack(getAudioTracks().get(position).getAudio());
         }
         audioStatus = position;
      }
   }

   public final void selectSubtitle(int position) {
      if (subtitleStatus != position) {
         if (decodeMode != 1) {
            if (mediaPlayer != null) if (getSubtitleTracks().size() > position)
               mediaPlayer.setSpuTrack(getSubtitleTracks().get(position).getSubtitle());
         }
         subtitleStatus = position;
      }
   }

   public final void switchDecodingMode(int position) {
      // The current stored mode is compared first. A change is stored, the activity finishes, and
      // the same item is pushed again at the current position in ms.
      int spiritStubborn = PrefsUtil.get(source.equals("fileExplorer") ? "VEU5RFFVeGZSRVZEVDBSRg" : "Vms5RVgwUkZRMDlFUlE", 0);
      if (spiritStubborn != position) {
         PrefsUtil.put(source.equals("fileExplorer") ? "VEU5RFFVeGZSRVZEVDBSRg" : "Vms5RVgwUkZRMDlFUlE", position);
         finish();
         AppUtils.sendPushNotification(pushType, pushUrl, pushName, icon, background, (int) nowTime);
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      switch (keyCode) {
         case KeyEvent.KEYCODE_DPAD_LEFT:
         case KeyEvent.KEYCODE_DPAD_RIGHT:
            // Arrows bring back hidden controls with a 10 s auto-hide; with the seek bar shown
            // they focus it for D-pad seeking.
            if (binding.seekBar.getVisibility() != View.VISIBLE) {
               playerHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
               playerHandler.removeMessages(MSG_HIDE_CONTROLS);
               playerHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 10000);
            } else {
               binding.seekBar.requestFocus();
            }
            return true;
         case KeyEvent.KEYCODE_VOLUME_UP:
         case KeyEvent.KEYCODE_VOLUME_DOWN:
            // The system changes the volume first; 50 ms later the new level is read and mirrored
            // to the indicator and the remote.
            playerHandler.postDelayed(this::syncVolumeFromSystem, 50);
            break;
         default:
            break;
      }
      return super.onKeyDown(keyCode, event);
   }

   public final void togglePlayback() {
      // Pausing shows the controls and refreshes the auto-hide.
      if (mediaPlayer != null && mediaPlayer.isPlaying()) {
         mediaPlayer.pause();
         binding.playPauseButton.setBackgroundResource(R.drawable.ic_play);
         playerHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
         onPlaybackPaused();
      } else {
         // Playback is resumed only in decoder modes 0 and 1.
         if ((decodeMode == 0 || decodeMode == 1) && mediaPlayer != null) {
            mediaPlayer.play();
         }
         binding.playPauseButton.setBackgroundResource(R.drawable.ic_pause);
         if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
         }
      }
      if (AppConfig.inlineAd) {
         requestSendPlayerData();
      }
   }

   private void onPlayPauseClick(View view) {
      vibrator.vibrate(100);
      if (MyApp.isVipUser) {
         Map<String, String> data = new HashMap<>();
         // In isVipUser mode the opposite of the remote playStatus is requested: 0 (playing) sends
         // "pause".
         if (playStatus == 0) {
            data.put("playStatus", "pause");
         } else {
            data.put("playStatus", "play");
         }
         AppUtils.sendDataAsync("controlPushAction", new JSONObject(data));
      } else {
         togglePlayback();
      }
   }

   public final void onPlaybackPaused() {
   }

   private void exitPlayer(View view) {
      vibrator.vibrate(100);
      // Leaving isVipUser mode clears the user id, finishes, and tells the other side to exit.
      // Local files are pushed again at the current position.
      if (MyApp.isVipUser) {
         MyApp.isVipUser = false;
         MyApp.userId = "";
         finish();
         Map<String, String> data = new HashMap<>();
         data.put("exitProjectingScreen", "exitProjectingScreen");
         AppUtils.sendDataAsync("controlPushAction", new JSONObject(data));
         if (source.equals("fileExplorer")) {
            AppUtils.sendPushNotification(pushType, pushUrl, pushName, icon, background, (int) nowTime);
         }
      } else confirmExit();
   }

   public final void confirmExit() {
      // On success MSG_CONFIRM shows the cast dialog; on failure nothing happens.
      requireAd(0, new NativeAdManager.AdCallback() {
         @Override
         public void onSuccess() {
            playerHandler.sendEmptyMessage(MSG_CONFIRM);
         }

         @Override
         public void onFailure() {
         }
      });
   }

   private void hideBufferingUi() {
      // Hides both buffering spinners and speed texts and gives the spot back to the ad icon.
      binding.bufferingView.setVisibility(View.GONE);
      binding.speedText.setVisibility(View.GONE);
      binding.liveInfo.bufferingView.setVisibility(View.GONE);
      binding.liveInfo.speedText.setVisibility(View.GONE);
      binding.adIconContainer.setVisibility(View.VISIBLE);
   }

   public final void onSingleTap() {
      if (!MyApp.isVipUser) {
         // playing flips at the end of every call, so taps alternate: true hides, false shows.
         // While paused the call returns before flipping, so the controls stay.
         if (playing) {
            // While paused the controls stay on screen.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
               playerHandler.removeMessages(MSG_HIDE_CONTROLS);
               return;
            }
            playerHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
         } else {
            playerHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
         }
      } else {
         // In isVipUser mode the order is reversed for video: true shows the controls and settings
         // panel, false hides them.
         if ("pushVideo".equals(pushType)) {
            if (playing) {
               playerHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
               binding.settingsPanel.panel.setVisibility(View.VISIBLE);
            } else {
               playerHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
               binding.settingsPanel.panel.setVisibility(View.INVISIBLE);
            }
         }
      }
      playing = !playing;
   }

   public final void saveHistoryAsync() {
      BackgroundExecutor.getInstance().execute(this::saveHistory);
   }

   private void saveHistory() {
      if ("movie".equals(MyApp.userName) || "series".equals(MyApp.userName)) {
         // Only the position in ms and the background URL are stored.
         VodRepository.saveHistory((int) nowTime, "", background);
      }
   }

   public final void releasePlayer() {
      if (mediaPlayer != null) {
         // Teardown runs pause, stop, detach, then release. The fields are nulled so later null
         // checks skip the player.
         mediaPlayer.pause();
         mediaPlayer.stop();
         mediaPlayer.detachViews();
         mediaPlayer.release();
         mediaPlayer = null;
      }
      if (libVlc != null) {
         libVlc.release();
         libVlc = null;
      }
   }

   public final void showAdIfNeeded() {
      // The controls are brought up so the ad area is visible.
      if (binding.bottomBar.getVisibility() != View.VISIBLE) {
         playerHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
      }

      // Under inlineAd the banner always goes into the ad container, with no cooldown.
      if (AppConfig.inlineAd) {
         binding.adContainer.setVisibility(View.VISIBLE);
         NativeAdManager.Companion.getInstance().showSmallBannerAd(binding.adContainer);
         return;
      }

      // A missing timestamp reads as 0, so the first check passes.
      long adTime = PrefsUtil.get("Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", (long) 0);
      // Timestamps are in milliseconds and 3.6E06 is one hour. With clickCooldownHours 6, the float
      // window shows only once 21,600,000 ms have passed since the timestamp written on
      // float-window open and close events.
      if ((System.currentTimeMillis() - adTime) > (AppConfig.clickCooldownHours * 3.6E06)) {
         // The float window is 850 × 370 pt, top centred and 30 pt down. Any previous window is
         // recycled first.
         if (!AppConfig.inlineAd && (AppConfig.floatAdEnabled1 || AppConfig.floatAdEnabled2 || AppConfig.floatAdEnabled3)) {
            FrameLayout root = (FrameLayout) LayoutInflater.from(PlayerActivity.this).inflate(R.layout.element_float_ad, null).getRootView();
            NativeAdManager.Companion.getInstance().showSmallBannerAd(root);
            root.setLayoutParams(new FrameLayout.LayoutParams(AutoSizeUtils.pt2px(this, 850f), AutoSizeUtils.pt2px(this, 370f)));
            if (floatWindow != null) floatWindow.recycle();
            floatWindow = FloatWindow.with(this).setContentView(root);
            floatWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            floatWindow.setYOffset(AutoSizeUtils.pt2px(context, 30.0f));
            floatWindow.show();
         }
      } else {
         // Inside the float cooldown, the icon ad is tried against its own timestamp with the same
         // cooldown.
         adTime = PrefsUtil.get("Vms5RVgwbERUMDVmUVVSZlRFRlRWRjlEVEVsRFMxOVVTVTFG", (long) 0);
         if ((System.currentTimeMillis() - adTime) > (AppConfig.clickCooldownHours * 3.6E06)) {
            NativeAdManager.Companion.getInstance().showIconAd(binding.adIconContainer);
         }
      }
   }

   // Called once per second by NetSpeed with the current download speed.
   private void onPlaybackTick(String str) {
      // In isVipUser mode there is no local player, so the position is estimated by adding 1 s per
      // tick.
      if (MyApp.isVipUser) {
         playerHandler.post(() -> showTitle(str));
         nowTime += 1000;
         scheduleProgressUpdate(nowTime);
      } else {
         if (AppConfig.inlineAd) {
            adCounter++;
            // Under inlineAd, player data is published every 15th tick.
            if (adCounter % 15 == 0) requestSendPlayerData();
         }
         handler.post(() -> showTitleFromPlayer(str));
         // During a seek the player time is not read, so the preview position holds.
         if (!seeking && mediaPlayer != null) {
            long playTime = mediaPlayer.getTime();
            // Playback position frozen while playing and not buffering: reconnect.
            if (mediaPlayer.isPlaying() && playTime == nowTime && !buffering) {
               // retryCount counts ticks in a row with an unchanged position. From the 16th such
               // tick a retry is sent, throttled to one per 15 seconds like the VLC events.
               retryCount++;
               if (retryCount > 15) {
                  Logger.warn("播放时间相同已超过15秒!!!");
                  if (System.currentTimeMillis() - lastRetryTime > 15000) {
                     playerHandler.sendEmptyMessage(MSG_RETRY_PLAY);
                  } else {
                     playerHandler.sendEmptyMessageDelayed(MSG_RETRY_PLAY, 15000 - (System.currentTimeMillis() - lastRetryTime));
                  }
               }
            } else {
               retryCount = 0;
            }
            // nowTime follows the player's own clock on every local tick.
            nowTime = mediaPlayer.getTime();
            scheduleProgressUpdate(nowTime);
         }
      }
   }

   private void showTitle(String str) {
      // Shows the speed text in both the normal and live layouts.
      binding.speedText.setText(str);
      binding.liveInfo.speedText.setText(str);
   }

   private void showTitleFromPlayer(String str) {
      binding.speedText.setText(str);
      binding.liveInfo.speedText.setText(str);
   }

   private void toggleSettingsPanel(View view) {
      vibrator.vibrate(100);
      if (binding.settingsPanel.panel.getVisibility() == View.VISIBLE) {
         binding.settingsPanel.panel.setVisibility(View.GONE);
      } else {
         binding.settingsPanel.panel.setVisibility(View.VISIBLE);
         // Prefs are reread so the spinners open on the stored codec and zoom, then rebuilt from
         // the current track lists.
         videoCodecStatus = PrefsUtil.get(source.equals("fileExplorer") ? "VEU5RFFVeGZSRVZEVDBSRg" : "Vms5RVgwUkZRMDlFUlE", 0);
         if (source.equals("fileExplorer")) {
            resolutionStatus = PrefsUtil.get("VEU5RFFVeGZXazlQVFE", 1);
         } else {
            resolutionStatus = PrefsUtil.get("Vms5RVgxcFBUMDA", 2);
         }
         String[] audios = getAudioNames();
         String[] subtitles = getSubtitleNames();
         setupSpinners(audios, subtitles);
      }
   }

   private void toggleLock(View view) {
      binding.lockButton.setActivated(!binding.lockButton.isActivated());
      if (binding.lockButton.isActivated()) {
         // controlsLocked is a static flag that the gesture handlers and MSG_SHOW_CONTROLS also
         // read. Only the thin progress line stays visible while locked.
         AppConfig.controlsLocked = true;
         binding.typeIcon.setVisibility(View.GONE);
         binding.projectionButton.setVisibility(View.GONE);
         binding.settingsButton.setVisibility(View.GONE);
         binding.playPauseButton.setVisibility(View.GONE);
         binding.previousButton.setVisibility(View.GONE);
         binding.nextButton.setVisibility(View.GONE);
         binding.bufferingView.setVisibility(View.GONE);
         binding.speedText.setVisibility(View.GONE);
         binding.backButton.setVisibility(View.GONE);
         binding.bottomBar.setVisibility(View.GONE);
         binding.rotateButton.setVisibility(View.GONE);
         if (!AppConfig.inlineAd) {
            binding.bottomProgress.setVisibility(View.VISIBLE);
         }
      } else {
         AppConfig.controlsLocked = false;
         // Unlocking brings the controls back at once.
         playerHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
      }
   }

   private void rotateVideo(View view) {
      vibrate();
      // The stored rotation is applied first and then advanced, so presses go 90, 180, 270, 0.
      binding.videoLayout.setRotation(rotation);
      // Turns of 0 and 180 degrees keep the layout unscaled.
      if (((rotation / 90) % 2) == 0) {
         binding.videoLayout.setScaleX(1);
         binding.videoLayout.setScaleY(1);
      } else {
         // An audio-only item, or one still opening, has no video track yet.
         if (mediaPlayer != null && mediaPlayer.getCurrentVideoTrack() != null) {
            float videoWidth = mediaPlayer.getCurrentVideoTrack().width;
            int videoHeight = mediaPlayer.getCurrentVideoTrack().height;
         }
         int screenWidth = AutoSizeConfig.getInstance().getScreenWidth();
         int screenHeight = AutoSizeConfig.getInstance().getScreenHeight();
         // Odd quarter turns scale the screen-wide picture by screen height over screen width so
         // the turned picture fits. A 1920x1080 screen gives 0.5625.
         float screenScale = (float) screenHeight / screenWidth;
         binding.videoLayout.setScaleX(screenScale);
         binding.videoLayout.setScaleY(screenScale);
      }
      rotation += 90;
      // Wraps at 360 degrees back to 0.
      if (rotation >= 360) rotation = 0;
   }

   private void switchToPreviousEpisode(View view) {
      requestSwitchEpisode(false);
   }

   private void playNext(View view) {
      vibrator.vibrate(100);
      // The next file is pushed only when the current index is not the last, starting at position
      // 0.
      if (FileUtils.index < FileUtils.files.size() - 1) {
         finish();
         AppUtils.sendPushNotification(pushType, FileUtils.getAdjacentPath(true), FileUtils.getCurrentDir(), icon, background, 0);
      } else {
         ToastUtil.show("This is currently the last file");
      }
   }

   private void playPrevious(View view) {
      vibrator.vibrate(100);
      // The previous file is pushed only when the current index is above 0.
      if (FileUtils.index > 0) {
         finish();
         AppUtils.sendPushNotification(pushType, FileUtils.getAdjacentPath(false), FileUtils.getCurrentDir(), icon, background, 0);
      } else {
         ToastUtil.show("It is currently the first document");
      }
   }

   private void switchEpisode(boolean forward) {
      vibrator.vibrate(100);
      String targetPath = "";
      String name = "";
      int index = 0;

      // The source picks where the neighbour comes from. Any other source leaves the path empty.
      switch (source) {
         case "fileExplorer":
            targetPath = FileUtils.getAdjacentPath(forward);
            name = FileUtils.getCurrentDir();
            break;

         case "series":
            targetPath = VodRepository.getAdjacentPath(forward);
            name = VodRepository.getTitle();
            break;

         case "playback":
            targetPath = PlaybackState.getAdjacentTitle(forward);
            name = PlaybackState.getCurrentId();
            // Under inlineAd, playback sources never move to a neighbour.
            if (AppConfig.inlineAd) {
               targetPath = "";
            }
            break;
      }
      // No neighbour shows a first or last toast and finishes after 3 s.
      if (TextUtils.isEmpty(targetPath)) {
         ToastUtil.show(forward ? getString(R.string.currently_the_last_one) : getString(R.string.currently_the_first_one));
         playerHandler.postDelayed(this::finish, 3000);
      } else {
         // In local mode the activity finishes before pushing. In isVipUser mode it stays and
         // shows MSG_START. index is always 0, so the new item starts at the beginning.
         if (!MyApp.isVipUser) {
            finish();
         }
         AppUtils.sendPushNotification(pushType, targetPath, name, icon, background, index);
         pushName = name;
         if (MyApp.isVipUser) {
            playerHandler.sendEmptyMessage(MSG_START);
         }
         ToastUtil.show(forward ? getString(R.string.switching_to_the_next_episode) : getString(R.string.switching_to_the_previous_episode));
      }
   }

   private void switchToNextEpisode(View view) {
      requestSwitchEpisode(true);
   }

   private void onBackClick(View view) {
      finish();
   }

}
