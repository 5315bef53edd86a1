/*
 * Lists a channel's programmes for the current local day in a ListView. showEpg sets the title at
 * once, then queries the database on a background executor for the window from local midnight to
 * 24 hours later. The result is posted back through the list view, where show formats each entry
 * as "HH:mm - HH:mm  title" and selects the latest one already started. createView must be called
 * before setLeftOnkey or showEpg, since both use the views it finds.
 */
package epg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.XcEpgBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.BackgroundExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The side panel of the live playlist that lists today's programmes of a channel from the
 * account's guide (xc_epg), the one on air selected. Mode "1" is the catch-up (playback) list,
 * any other mode the plain guide.
 */
public class EpgPanel {
    private final Context context;
    private final String epgMode;
    private TextView title;
    private ListView programs;

    public EpgPanel(Context context, String epgMode) {
        this.context = context;
        this.epgMode = epgMode;
    }

    /** The panel's view; the caller adds it to root. */
    public View createView(ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(R.layout.element_epg_panel, root, false);
        title = view.findViewById(R.id.epg_tv_title);
        programs = view.findViewById(R.id.epg_lv_programs);
        return view;
    }

    /** Keys pressed in the programme list go to this listener first. */
    public void setLeftOnkey(View.OnKeyListener listener) {
        programs.setOnKeyListener(listener);
    }

    public void showEpg(String channelName, String epgName, int categoryId, int channelId) {
        title.setText(channelName + "  " + context.getString("1".equals(epgMode) ? R.string.playback : R.string.EPG));
        BackgroundExecutor.getInstance().execute(() -> {
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            // Midnight in epoch seconds; the milliseconds are not reset, but dividing by 1000
            // drops them.
            long from = day.getTimeInMillis() / 1000;
            List<XcEpgBean> list = MyDB.getInstance(context).getXcEpgDao()
                    .getPrograms(MyApp.currentAccount.anyName, epgName, from, from + 24 * 3600);
            // The adapter and selection must be set on the UI thread, hence the post through the
            // list view.
            programs.post(() -> show(list));
        });
    }

    private void show(List<XcEpgBean> list) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        long now = System.currentTimeMillis() / 1000;
        List<String> lines = new ArrayList<>();
        int onAir = 0;
        for (XcEpgBean programme : list) {
            // With programmes in start order, the index keeps moving to the last one started by
            // now; starts of 08:00, 09:00 and 10:00 at 09:30 give index 1, and if none has started
            // it stays 0.
            if (programme.getStartTimestamp() <= now) {
                onAir = lines.size();
            }
            // Timestamps are in epoch seconds, so multiplying by 1000 gives Date's milliseconds.
            lines.add(format.format(new Date(programme.getStartTimestamp() * 1000)) + " - "
                    + format.format(new Date(programme.getStopTimestamp() * 1000)) + "  " + programme.getTitle());
        }
        if (lines.isEmpty()) {
            // An empty result shows a single placeholder line, which onAir = 0 then selects.
            lines.add(context.getString(R.string.no_epg_data));
        }
        programs.setAdapter(new ArrayAdapter<>(context, R.layout.item_spinner, lines));
        programs.setSelection(onAir);
    }
}
