package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melneza.nbplayer.R;

import java.util.List;

/**
 * The track names of a track grid; the chosen one is drawn orange.
 */
public class TrackAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> tracks;
    private int selected = -1;

    public TrackAdapter(Context context, List<String> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    /** -1 marks none. */
    public void selectPosition(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public String getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false));
        view.setText(tracks.get(position));
        view.setTextColor(ContextCompat.getColor(context, position == selected ? R.color.orange : R.color.white));
        return view;
    }
}
