/*
 * Plays a URL through LibVLC into a VLCVideoLayout and restarts it when it ends, stops or stalls.
 * setPlayUrl starts a ready thread that hands playMedia to BackgroundExecutor, then repeats that
 * every 5 seconds while pendingPlay is true. Other restarts come from the main-thread handler's
 * retry message. That message is sent on EndReached, on an unrequested Stopped event, or when
 * NetSpeed callbacks find the player clock frozen. All three paths use lastRetryTime to hold a
 * retry until 15 seconds after the previous one. Buffering events drive the loading indicator and
 * the buffering flag that the stall check reads.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.DataAudio;
import com.melneza.nbplayer.bean.DataSubtitle;
import com.melneza.nbplayer.util.NetSpeed;
import com.melneza.nbplayer.util.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import listener.PlayerListener;
import prefs.PrefsUtil;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

public class VlcPlayer {
    public final Context context;
    public final VLCVideoLayout videoLayout;
    /**
     * Handler what-code for a restart; it must differ from 1, which the same handler uses to show
     * loading.
     */
    public final int retryMessage = 9944;
    public LibVLC libVlc = null;
    public MediaPlayer player;
    public boolean released = false;
    public PlayerListener listener;
    /**
     * setPlayUrl sets it and playURL clears it. It is set again for VIP users or when playURL
     * throws an unexpected exception, and release clears it to end the ready loop.
     */
    public boolean pendingPlay = false;
    public long lastErrorTime = 0L;
    public Runnable readyRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!released) {
                    // Each attempt rebinds the event listener and runs playMedia on the executor,
                    // so this thread only schedules attempts and waits.
                    bindEventListener();
                    BackgroundExecutor.getInstance().execute(this::playMediaOnce);
                    // The first wait comes before pendingPlay is checked, so a normal playURL has
                    // already cleared it and the loop body is skipped.
                    Thread.sleep(5000);
                    while (pendingPlay) {
                        bindEventListener();
                        BackgroundExecutor.getInstance().execute(this::playMediaLoop);
                        Thread.sleep(5000);
                    }
                }
            } catch (Exception e) {
                Logger.error("r_ready error!\n" + e);
                e.printStackTrace();
            }
        }

        private void playMediaOnce() {
            playMedia();
        }

        private void playMediaLoop() {
            playMedia();
        }
    };
    // 重试
    public Thread readyThread = new Thread(readyRunnable);
    public String url;
    /**
     * Set whenever the handler runs a retry; each 15-second cooldown is measured from it.
     */
    public long lastRetryTime = 0;// 上次重连时间
    public Handler handler = null;
    public NetSpeed netSpeed;
    /**
     * Cleared by each playMedia. The next Buffering event at 100% resets both track indexes to 0
     * and sets it again, so that reset happens once per start.
     */
    public boolean startingPlayback = false; // 启动期闸门
    /**
     * Set by stopPlayback and cleared by startPlayback; while set, a Stopped event schedules no
     * retry.
     */
    private boolean stopRequested = false;

    /**
     * Player time at the previous NetSpeed callback, compared with the next one to detect a frozen
     * clock.
     */
    public long lastPosition = 0;
    public int stallCount = 0;


    public int audioTrackIndex;
    public int subtitleTrackIndex;

    public boolean buffering;

    public VlcPlayer(Context context, VLCVideoLayout videoLayout) {
        this.context = context;
        this.videoLayout = videoLayout;
        initHandler();
        initPlayer();
        // netSpeed on background
        BackgroundExecutor.getInstance().execute(this::startNetSpeed);
    }

    /**
     * Runs on each NetSpeed callback. A call counts when the player is playing, its time has not
     * moved and buffering is false. Once more than 10 calls have counted, a retry is sent. The
     * counter resets when the time moves or after a retry is scheduled.
     */
    private void checkPlaybackStall(String str) {
        if (!MyApp.isVipUser) {
            if (player == null) return;
            long currentTime = player.getTime();
            // 判断：正在播放/未缓冲/时钟没走 -> 认为“流花”
            if (player.isPlaying() && currentTime == lastPosition && !buffering) {
                if (++stallCount > 10) {
                    Logger.warn("播放时间相同已超过10秒!!!");
                    // 冷却时间，避免过于频繁地强制重连
                    if (System.currentTimeMillis() - lastRetryTime > 15 * 1000) {
                        // 强制重连
                        handler.sendEmptyMessage(retryMessage);
                    } else {
                        // Delays the retry for whatever remains of the cooldown. For example, a
                        // retry 6 seconds ago gives 15000 - 6000 = 9000 ms.
                        long ms = 15 * 1000 - (System.currentTimeMillis() - lastRetryTime);
                        handler.sendEmptyMessageDelayed(retryMessage, ms);
                    }
                    stallCount = 0;
                }
            } else if (currentTime != lastPosition) {
                stallCount = 0;
            }
            // 不管是否断裂，都同步 lastPosition
            lastPosition = currentTime;
        }
    }

    public final void bindEventListener() {
        // Applies a 16:9 ratio, written as the decimal 1.7777778, on every attempt.
        player.setAspectRatio(String.valueOf(1.7777778F)); // Video source uses 16:9
        player.setEventListener(event -> {
            handleEvent(event);
        });
    }

    private void handleEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.Buffering:
                // While the app's lastSyncTime is ahead of accumulatedTime, every Buffering event
                // pauses the player.
                if (MyApp.getInstance().lastSyncTime > MyApp.getInstance().accumulatedTime) {
                    player.pause();
                }
                Logger.verbose("vlc buffering：" + event.getBuffering());
                // buffering is true while the cache is still filling and false once the last
                // Buffering event reached 100%.
                if (event.getBuffering() >= 100f) {
                    buffering = false;
                    // Only the first full buffer after playMedia resets the indexes, so
                    // rebuffering later keeps a track the user chose.
                    if (!startingPlayback) {
                        subtitleTrackIndex = 0;
                        audioTrackIndex = 0;
                        startingPlayback = true;
                    }
                    EventBus.getDefault().post(new EventBean("hideLiveLoading", ""));
                    listener.showLoading(false);
                } else if (event.getBuffering() < 100) {
                    buffering = true;
                    EventBus.getDefault().post(new EventBean("showLiveLoading", ""));
                    listener.showLoading(true);
                }
                break;
            case MediaPlayer.Event.EncounteredError:
                // Errors are only logged here and schedule no retry.
                Logger.debug("vlc startPlay()===event:" + event);
                // 10秒错误
                if (System.currentTimeMillis() - lastErrorTime > 10 * 1000) {
                    lastErrorTime = System.currentTimeMillis();
                }
                break;
            case MediaPlayer.Event.Playing:
                Logger.debug("vlc startPlay()===isPlaying:");
                break;
            case MediaPlayer.Event.EndReached:
                Logger.debug("vlc startPlay()===isPlayError:   end");
                // End of stream schedules a retry, using the same cooldown delay as the stall
                // check.
                if (System.currentTimeMillis() - lastRetryTime > 15 * 1000) {
                    handler.sendEmptyMessage(retryMessage);
                } else {
                    long ms = 15 * 1000 - (System.currentTimeMillis() - lastRetryTime);
                    handler.sendEmptyMessageDelayed(retryMessage, ms);
                }
                break;
            case MediaPlayer.Event.Stopped:
                Logger.debug("vlc startPlay()===isPlayError:   stop");
                // A stop caused by release or stopPlayback schedules nothing; any other stop
                // retries with the cooldown and shows loading.
                if (released || stopRequested) break;
                if (System.currentTimeMillis() - lastRetryTime > 15 * 1000) {
                    handler.sendEmptyMessage(retryMessage);
                } else {
                    long ms = 15 * 1000 - (System.currentTimeMillis() - lastRetryTime);
                    handler.sendEmptyMessageDelayed(retryMessage, ms);
                }
                EventBus.getDefault().post(new EventBean("showLiveLoading", ""));
                break;
        }
    }

    public void setListener(PlayerListener playerListener) {
        this.listener = playerListener;
    }

    public void setPlayUrl(String playURL) {
        Logger.debug("setPlayURL url---:" + playURL);
        if (TextUtils.isEmpty(playURL)) {
            return;
        }
        // Message 1 shows loading on the main looper before the thread starts.
        handler.sendEmptyMessage(1);
        pendingPlay = true;
        url = playURL;
        startReadyThread();
    }

    /**
     * Positions index getAudioList, which skips id -1 tracks. An out-of-range position changes no
     * track but is still stored.
     */
    public void selectAudioTrack(int position) {
        if (player != null && getAudioList().size() > position) {
            player.setAudioTrack(getAudioList().get(position).getAudio());
        }
        this.audioTrackIndex = position;
    }

    /**
     * Works like selectAudioTrack, but the subtitle list keeps every track, including id -1.
     */
    public void selectSubtitle(int position) {
        if (player != null && getSubtitleList().size() > position) {
            player.setSpuTrack(getSubtitleList().get(position).getSubtitle());
        }
        this.subtitleTrackIndex = position;
    }

    public void setScale(int scaleMode) {
        if (player == null) return;
        // Modes 0 to 3 map to fill, original, 16:9 and 4:3. Any other value leaves the player
        // unchanged but is still saved and later passed back in by initPlayer.
        switch (scaleMode) {
            case 0:
                player.setVideoScale(MediaPlayer.ScaleType.SURFACE_FILL);
                break;
            case 1:
                player.setVideoScale(MediaPlayer.ScaleType.SURFACE_ORIGINAL);
                break;
            case 2:
                player.setVideoScale(MediaPlayer.ScaleType.SURFACE_16_9); // 16:9适配
                break;
            case 3:
                player.setVideoScale(MediaPlayer.ScaleType.SURFACE_4_3); // 4:3适配
                break;
        }
        // Saved under the key that initPlayer reads, whose default is 2.
        PrefsUtil.putInt("VEVsV1JWOWFUMDlO", scaleMode);
    }

    /**
     * Runs on the executor, from the ready thread or a retry message. playURL swaps in the media
     * and startPlayback is called even when playURL threw.
     */
    public void playMedia() {
        startingPlayback = false;
        // VIP users get nothing played, and pendingPlay stays true, so the ready thread keeps
        // trying every 5 seconds.
        if (MyApp.isVipUser) {
            pendingPlay = true;
        } else {
            try {
                playURL();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                pendingPlay = true;
            }
            startPlayback();
        }
    }

    private void playURL() {
        pendingPlay = false;
        Logger.info("vlc play url=  " + url);
        Media media = new Media(libVlc, Uri.parse(url));
        // Hardware decoding is enabled and forced for each new Media.
        media.setHWDecoderEnabled(true, true);
        player.setMedia(media);
        media.release();
    }

    public final void startReadyThread() {
        if (!readyThread.isAlive()) {
            released = false;
            readyThread = new Thread(readyRunnable);
            readyThread.start();
            // startPlayback plays whatever media the player already holds right away; the thread's
            // attempt then swaps in the current URL.
            startPlayback();
        } else {
            Logger.debug("Play demo readyPlay.is  Alive");
        }
    }

    /**
     * Releases the player before the LibVLC instance it was built from, and clears pendingPlay so
     * the ready loop ends.
     */
    public void release() {
        released = true;
        if (player != null) {
            player.pause();
            player.stop();
            player.detachViews();
            player.release();
            player = null;
        }
        if (libVlc != null) {
            libVlc.release();
            libVlc = null;
        }
        pendingPlay = false;
    }

    /**
     * Detaches and then attaches the output again, with the same arguments initPlayer uses.
     */
    public void reattachViews() {
        if (player != null) {
            player.detachViews();
            player.attachViews(videoLayout, null, true, false);
        }
    }

    public final void startNetSpeed() {
        // NetSpeed calls checkPlaybackStall on each callback until destroy stops it.
        netSpeed = new NetSpeed(this::checkPlaybackStall);
        netSpeed.start();
    }

    public final ArrayList<DataAudio> getAudioList() {
        if (player == null) {
            return new ArrayList<>();
        }
        ArrayList<DataAudio> arrayList = new ArrayList<>();
        for (int i = 0; i < player.getAudioTracksCount(); i++) {
            DataAudio trackInfo = new DataAudio(player.getAudioTracks()[i].name, player.getAudioTracks()[i].id);
            // Tracks with id -1 are left out, so list positions can differ from the player's own
            // track array.
            if (player.getAudioTracks()[i].id != -1) {
                arrayList.add(trackInfo);
            }
        }
        return arrayList;
    }

    public final ArrayList<DataSubtitle> getSubtitleList() {
        if (player == null) {
            return new ArrayList<>();
        }
        ArrayList<DataSubtitle> arrayList = new ArrayList<>();
        for (int i = 0; i < player.getSpuTracksCount(); i++) {
            DataSubtitle trackInfo = new DataSubtitle(player.getSpuTracks()[i].name, player.getSpuTracks()[i].id);
            arrayList.add(trackInfo);
        }
        return arrayList;
    }

    public final void initHandler() {
        if (handler == null) {
            handler = new Handler(context.getMainLooper()) {
                private void retryPlay() {
                    playMedia();
                }
                @Override
                public void handleMessage(Message msg) {
                    Logger.logCode(msg.what);
                    switch (msg.what) {
                        case 1:
                            listener.showLoading(true);
                            break;
                        case retryMessage:
                            // Records the retry time and drops queued retries, so several stall,
                            // end or stop triggers become one restart, run off the main thread.
                            lastRetryTime = System.currentTimeMillis();
                            Logger.info("vlc重试重连");
                            handler.removeMessages(retryMessage);
                            BackgroundExecutor.getInstance().execute(this::retryPlay);
                    }
                }
            };
        }
    }

    public final void initPlayer() {
        ArrayList<String> options = new ArrayList<>();
        // Each option is a LibVLC command-line flag; the three caching values are in milliseconds,
        // so about 10 seconds of input is buffered.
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

        libVlc = new LibVLC(context, options);
        player = new MediaPlayer(libVlc);
        player.attachViews(videoLayout, null, true, false);
        //设置初始画面比例
        int sizeMode = PrefsUtil.getInt("VEVsV1JWOWFUMDlO", 2).intValue();
        setScale(sizeMode);
    }

    public boolean isPaused() {
        if (player != null) {
            // With no player, the method reports not paused.
            return !player.isPlaying();
        }
        return false;
    }

    public void destroy() {
        // Queued messages are cleared first so no retry runs playMedia during or after release;
        // stopping NetSpeed ends the stall checks.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (netSpeed != null) {
            netSpeed.stop();
        }
        release();
    }

    public void stopPlayback() {
        // Marks a following Stopped event as intentional; queued retries and loading messages are
        // dropped.
        stopRequested = true;
        if (player != null && player.isPlaying()) player.stop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void startPlayback() {
        stopRequested = false;
        // VIP users get no play call, as in playMedia.
        if (player != null && !MyApp.isVipUser) {
            player.play();
        }
    }

    /**
     * Shortens names for display. A name with "(" keeps the text before its first "-", and
     * otherwise a name with "[" keeps the bracket contents; "English - (Stereo)" gives "English"
     * and "Track [eng]" gives "eng". With no tracks the result is the single entry "Default".
     */
    public String[] getSubtitleNames() {
        List<DataSubtitle> subList = getSubtitleList();
        int size = subList.size();
        String[] subtitleNames = new String[size];
        if (!subList.isEmpty()) {
            for (int i = 0; i < size; i++) {
                String subtitleName = subList.get(i).getName();
                if (subtitleName.contains("(")) {
                    subtitleNames[i] = subtitleName.split("-")[0].trim();
                } else if (subtitleName.contains("[")) {
                    subtitleNames[i] = subtitleName.substring(subtitleName.indexOf("[") + 1, subtitleName.indexOf("]")).trim();
                } else {
                    subtitleNames[i] = subtitleName;
                }
            }
        } else {
            subtitleNames = new String[]{"Default"};
        }
        return subtitleNames;
    }

    /**
     * Applies the same shortening as getSubtitleNames to the audio list, which leaves out id -1
     * tracks.
     */
    public String[] getAudioTrackNames() {
        List<DataAudio> audioList = getAudioList();
        int size = audioList.size();
        String[] audioNames = new String[size];
        if (!audioList.isEmpty()) {
            for (int i = 0; i < size; i++) {
                String audioName = audioList.get(i).getName();
                if (audioName.contains("(")) {
                    audioNames[i] = audioName.split("-")[0].trim();
                } else if (audioName.contains("[")) {
                    audioNames[i] = audioName.substring(audioName.indexOf("[") + 1, audioName.indexOf("]")).trim();
                } else {
                    audioNames[i] = audioName;
                }
            }
        } else {
            audioNames = new String[]{"Default"};
        }
        return audioNames;
    }
}
