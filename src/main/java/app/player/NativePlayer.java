/*
 * Plays one URL with Android's MediaPlayer on the surface of a ScreenSurfaceView. setPlayUrl
 * stores the URL, sets playPending and starts a background thread that runs createPlayer and then
 * prepareSource, and repeats both every 5 seconds while playPending stays true. The surface
 * callback, the prepared, info and error listeners, and releasePlayer share the mediaPlayer,
 * released and surfaceReady fields across the main thread and that thread. createPlayer,
 * prepareSource and releasePlayer are synchronized on the instance. Loading state is reported both
 * to the PlayerListener and as EventBus events.
 */
package app.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.tv.view.element.ScreenSurfaceView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import logging.Logger;
import listener.PlayerListener;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

public class NativePlayer {
    /**
     * Set by releasePlayer and cleared by startReadyThread; while it is true, createPlayer,
     * prepareSource and the ready thread do nothing.
     */
    public boolean released = false;
    public PlayerListener listener;
    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
    public ScreenSurfaceView surfaceView;
    public String url;
    /**
     * Keeps the ready thread looping. setPlayUrl sets it, and prepareSource clears it on a normal
     * attempt. It is set again for VIP users or when an unexpected exception occurs, and
     * releasePlayer clears it.
     */
    public boolean playPending = false;
    /**
     * Lets onPrepared attach the display only while the surface exists.
     */
    public boolean surfaceReady = false;
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            if (mediaPlayer != null) {
                try {
                    // A player built before the surface appeared gets its display here; a failure
                    // is only printed.
                    mediaPlayer.setDisplay(surfaceHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Losing the surface releases the player outright, so only a new setPlayUrl builds
            // another one.
            releasePlayer();
            surfaceReady = false;
        }
    };
    // 注册监听
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Sizes the view to the stream's reported dimensions before the picture shows.
            surfaceView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            Logger.debug("onPrepared");
            if (surfaceReady) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            listener.showLoading(false);
            // Playback starts only when the app's accumulatedTime is greater than lastSyncTime;
            // otherwise the player stays prepared but idle.
            if (MyApp.getInstance().accumulatedTime > MyApp.getInstance().lastSyncTime) {
                mediaPlayer.start();
            }
        }
    };
    public MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Buffering start and end toggle the loading indicator through both EventBus and the
            // listener; the first rendered frame swaps the view background for the trans drawable.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    EventBus.getDefault().post(new EventBean("showLiveLoading", ""));
                    listener.showLoading(true);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    EventBus.getDefault().post(new EventBean("hideLiveLoading", ""));
                    listener.showLoading(false);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (surfaceView != null) {
                        surfaceView.setBackgroundResource(R.drawable.trans);
                    }
                    break;
            }
            // Every info event is reported as handled.
            return true;
        }
    };
    //error listener
    public long lastErrorTime = 0L;
    public int playCount = 0;
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (System.currentTimeMillis() - lastErrorTime > 10000) { // 10秒冷却
                lastErrorTime = System.currentTimeMillis();
            }
            Logger.error("onError what=" + what + " extra=" + extra);
            // Errors are logged and hide the loading indicator; the player is neither reset nor
            // retried here.
            EventBus.getDefault().post(new EventBean("hideLiveLoading", ""));
            listener.showLoading(false);
            return true; // 返回true表示已处理错误
        }
    };
    public static int playAttempts = 0;
    public Runnable readyRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!released) {
                    createPlayer();
                    prepareSource();
                    // After the first attempt, the thread retries every 5 seconds while
                    // playPending stays true. Each retry pauses and reuses the existing player,
                    // then prepares the source again.
                    while (playPending) {
                        Thread.sleep(5000);
                        createPlayer();
                        prepareSource();
                    }
                }
            } catch (Exception e) {
                // An interrupted sleep or any exception from an attempt ends the thread.
                Logger.error("r_ready error!\n" + e.toString());
                e.printStackTrace();
            }
        }
    };
    public Thread readyThread = new Thread(readyRunnable);
    public Handler handler = null;
    public final Context context;

    public NativePlayer(Context context, ScreenSurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.UNKNOWN);
        //回掉借口，当Surface被创建，被改变或者被销毁的时候进行回调
        surfaceHolder.addCallback(surfaceCallback);
        // The handler posts to the context's main looper, so it is built only after context is
        // set.
        initHandler();
    }

    public final void startReadyThread() {
        // A new url is played even when a running thread outlived a release.
        released = false;
        // Only one ready thread runs at a time. A call while it is alive only updates url and
        // playPending, which a running loop reads on its next attempt.
        if (!readyThread.isAlive()) {
            playAttempts = 0;
            // A finished Thread cannot be restarted, so a new one is built from the same runnable.
            readyThread = new Thread(readyRunnable);
            readyThread.start();
        } else Logger.debug("Play demo readyPlay.is  Alive");
    }

    /**
     * Synchronized with createPlayer and prepareSource, so the player is not torn down
     * mid-attempt; an IllegalStateException from stop is printed and release still follows.
     */
    public synchronized void releasePlayer() {
        released = true;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A running ready thread then makes one no-op attempt after its sleep and leaves the loop.
        playPending = false;
    }

    public final void initHandler() {
        if (handler == null) {
            handler = new Handler(context.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Logger.debug(msg.what + "");
                    // Message 1, sent by setPlayUrl, shows the loading indicator on the main
                    // looper.
                    if (msg.what == 1) {
                        listener.showLoading(true);
                    }
                }
            };
        }
    }

    public final synchronized void createPlayer() {
        if (released) {
            return;
        }
        // An existing player is only paused here; prepareSource resets it, so one MediaPlayer
        // serves every retry until release.
        if (mediaPlayer != null) {
            Logger.debug("mMediaPlayer !=null");
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Logger.debug("mMediaPlayer =null");
                mediaPlayer = new MediaPlayer();
                // Listeners are attached once at creation and stay for the player's lifetime;
                // STREAM_MUSIC plays audio at media volume.
                mediaPlayer.reset();
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnInfoListener(infoListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);  //设置音频流
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPaused() {
        if (mediaPlayer != null) {
            try {
                // When isPlaying throws, or when there is no player, the method reports not
                // paused.
                return !mediaPlayer.isPlaying();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public void destroy() {
        releasePlayer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void stopPlayback() {
        // Only pauses; the player and its source are kept, unlike destroy, which releases them.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        playCount = 0;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setPlayUrl(String playURL) {
        Logger.debug("setPlayURL url---:" + playURL);
        // A null or empty URL is ignored and leaves current playback untouched.
        if (TextUtils.isEmpty(playURL)) {
            return;
        }
        handler.sendEmptyMessage(1);
        playPending = true;
        url = playURL;
        startReadyThread();
    }

    public synchronized void prepareSource() {
        if (released) {
            return;
        }
        //开始播放视频
        if (MyApp.isVipUser) {
            // VIP users get no source; playPending stays true, so the ready thread keeps trying
            // every 5 seconds.
            playPending = true;
        } else {
            // reset returns the reused player to idle so a new data source can be set.
            mediaPlayer.reset();
            try {
                playPending = false;
                Logger.info("demo url=" + url);
                mediaPlayer.setDisplay(surfaceHolder);
                // The URL is split at the _rf marker. For example, a&_rf=b plays a and sends b as
                // the Referer header.
                if (url.contains("&_rf=")) {
                    String[] split = url.split("&_rf=");
                    // 使用 Referer 变量
                    String referer = split[1];
                    // 提取 split[0] 中的实际 URL
                    String actualUrl = split[0];
                    // 创建一个空的 Map，用于存储请求头
                    Map<String, String> headers = new HashMap<>();
                    // 添加 Referer 到请求头
                    headers.put("Referer", referer);
                    mediaPlayer.setDataSource(context, Uri.parse(actualUrl), headers);
                } else if (url.contains("v3ttumJWVd")) {
                    String demoUrl1 = MyApp.currentAccount.getUsername();
                    String macUrl = url.replace("v3ttumJWVd", demoUrl1).replace("APK", demoUrl1);
                    Logger.debug("br2MacUrl---" + macUrl);
                    mediaPlayer.setDataSource(context, Uri.parse(macUrl));
                } else {
                    mediaPlayer.setDataSource(context, Uri.parse(url));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                playPending = true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // prepareAsync returns at once; the outcome arrives later through onPrepared or
            // onError.
            mediaPlayer.prepareAsync();  // 准备播放
        }
    }
}
