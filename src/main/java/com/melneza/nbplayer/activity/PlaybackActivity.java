package com.melneza.nbplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.LiveDataBean;
import com.melneza.nbplayer.bean.XcEpgBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.AppUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.LiveTvUtils;
import ad.PlaybackState;
import app.binding.PlaybackBinding;

/**
 * Catch-up TV: the channels that the server archives (epg status 1), then the days of their past
 * programmes in the guide (xc_epg), newest first, then that day's programmes. A programme plays
 * from the server's archive through PlayerActivity (source "playback"), and the day's other
 * programmes are its next and previous items (PlaybackState).
 */
public class PlaybackActivity extends BaseActivity {
    private PlaybackBinding binding;
    private final List<LiveDataBean> channels = new ArrayList<>();
    private LiveDataBean channel;
    private Map<String, List<XcEpgBean>> days = new HashMap<>();
    private List<String> dayNames = new ArrayList<>();
    private List<XcEpgBean> programmes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PlaybackBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        loadBackground(binding.ivBackground);
        binding.btnBack.setOnClickListener(v -> finish());
        binding.channelList.setOnItemClickListener((parent, view, position, id) -> loadDays(channels.get(position)));
        binding.dateList.setOnItemClickListener((parent, view, position, id) -> showProgrammes(position));
        binding.epgList.setOnItemClickListener((parent, view, position, id) -> play(position));
        binding.progressBar.setVisibility(View.VISIBLE);
        BackgroundExecutor.getInstance().execute(() -> {
            List<String> names = new ArrayList<>();
            for (LiveDataBean bean : LiveTvUtils.getChannelList(this)) {
                if (bean.getEpgStatus() == 1) {
                    channels.add(bean);
                    names.add(bean.getChannel());
                }
            }
            handler.post(() -> {
                binding.progressBar.setVisibility(View.GONE);
                show(binding.channelList, names);
            });
        });
    }

    private void show(ListView list, List<String> lines) {
        list.setAdapter(new ArrayAdapter<>(this, R.layout.item_spinner, lines));
    }

    /** The channel's programmes that have begun, grouped by day, newest day first. */
    private void loadDays(LiveDataBean bean) {
        channel = bean;
        binding.progressBar.setVisibility(View.VISIBLE);
        BackgroundExecutor.getInstance().execute(() -> {
            long now = System.currentTimeMillis() / 1000;
            List<XcEpgBean> past = MyDB.getInstance(this).getXcEpgDao()
                    .getPrograms(MyApp.currentAccount.anyName, bean.getEpgName(), 0, now);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Map<String, List<XcEpgBean>> byDay = new HashMap<>();
            List<String> names = new ArrayList<>();
            for (XcEpgBean programme : past) {
                String day = format.format(new Date(programme.getStartTimestamp() * 1000));
                if (!byDay.containsKey(day)) {
                    byDay.put(day, new ArrayList<>());
                    names.add(0, day);
                }
                byDay.get(day).add(programme);
            }
            handler.post(() -> {
                binding.progressBar.setVisibility(View.GONE);
                days = byDay;
                dayNames = names;
                show(binding.dateList, names);
                show(binding.epgList, new ArrayList<>());
            });
        });
    }

    private void showProgrammes(int dayIndex) {
        programmes = days.get(dayNames.get(dayIndex));
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        List<String> lines = new ArrayList<>();
        for (XcEpgBean programme : programmes) {
            lines.add(format.format(new Date(programme.getStartTimestamp() * 1000)) + "  " + programme.getTitle());
        }
        show(binding.epgList, lines);
    }

    /**
     * The day's programmes become the playback list, and the chosen one is pushed like any other
     * item: played here, or on the TV while casting, with PlayerActivity as its remote.
     */
    private void play(int position) {
        PlaybackState.items.clear();
        for (XcEpgBean programme : programmes) {
            PlaybackState.items.add(new String[]{archiveUrl(channel, programme), programme.getTitle()});
        }
        PlaybackState.current = position;
        MyApp.userName = "playback";
        AppUtils.sendPushNotification("pushVideo", PlaybackState.items.get(position)[0], PlaybackState.getCurrentId(),
                channel.getLogoUrl(), "", 0);
        if (MyApp.isVipUser) {
            startActivityWithBundle(PlayerActivity.class, MyApp.launchExtras);
        }
    }

    /**
     * The Xtream archive URL: /timeshift/user/password/minutes/start/stream.ts, where start is the
     * programme's start in the guide's own time zone as yyyy-MM-dd:HH-mm (the guide's start text
     * reads yyyyMMddHHmmss +zone), and the channel's stored play URL is its stream id.
     */
    static String archiveUrl(LiveDataBean channel, XcEpgBean programme) {
        String s = programme.getStart();
        String start = s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8) + ":" + s.substring(8, 10) + "-" + s.substring(10, 12);
        long minutes = (programme.getStopTimestamp() - programme.getStartTimestamp()) / 60;
        return MyApp.currentAccount.Url + "/timeshift/" + MyApp.currentAccount.username + "/" + MyApp.currentAccount.password
                + "/" + minutes + "/" + start + "/" + channel.getPlayUrl() + ".ts";
    }
}
