package com.melneza.nbplayer.activity;

import static com.melneza.nbplayer.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.LiveDataBean;
import com.melneza.nbplayer.tv.view.PlayListViewDouble;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The live screen driven as a user drives it, for the live-TV job tests. */
final class LiveScreen {
    private LiveScreen() {
    }

    /** Runs the app's clock on by ms, letting background work go on. */
    static void run(long ms) throws Exception {
        for (long i = 0; i < ms; i += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Presses the key; the live screen drops a key that comes within 100 ms (of real time) of the last one. */
    static void key(Activity activity, int code) throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Thread.sleep(110);
        run(200);
    }

    static void click(AbsListView list, int position) throws Exception {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        run(300);
    }

    static void longClick(AbsListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** The channel names (or texts) of the list's rows. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            rows.add(item instanceof LiveDataBean ? ((LiveDataBean) item).getChannel() : String.valueOf(item));
        }
        return rows;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /** Types into the dialog's input box and confirms. */
    static void enter(Dialog dialog, String text) throws Exception {
        ((EditText) dialog.findViewById(R.id.input_et_box)).setText(text);
        dialog.findViewById(R.id.input_btn_confirm).performClick();
        run(300);
    }

    /** The stand-in's stream URL of the channel's stream id. */
    static String stream(String id) throws Exception {
        return AppDriver.xtreamUrl() + "/live/demo/demo-pass/" + id + ".ts";
    }

    static boolean plays(LiveActivity live, String id) throws Exception {
        return live.vlcPlayer != null && stream(id).equals(live.vlcPlayer.url);
    }

    /** Opens the live screen from Home's Live tile; the saved channel (at first the first one) plays. */
    static LiveActivity openLive(IndexActivity index, String playing) throws Exception {
        index.findViewById(R.id.index_fl_live).performClick();
        LiveActivity live = AppDriver.next(LiveActivity.class);
        until(() -> plays(live, playing));
        return live;
    }

    /** The remote's OK key opens the channel panel. */
    static PlayListViewDouble openPanel(LiveActivity live) throws Exception {
        key(live, KeyEvent.KEYCODE_DPAD_CENTER);
        PlayListViewDouble panel = live.playView.playListView;
        assertEquals(View.VISIBLE, panel.getVisibility());
        return panel;
    }
}
