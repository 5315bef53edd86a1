package app.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melneza.nbplayer.R;

import java.util.List;

/**
 * The track names of a track grid; the chosen one is drawn orange.
 */
public class TrackAdapter extends TextRowAdapter<String> {
    private int selected = -1;

    public TrackAdapter(Context context, List<String> tracks) {
        super(context, tracks);
    }

    /** -1 marks none. */
    public void selectPosition(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(TextView row, String track, int position) {
        row.setText(track);
        row.setTextColor(ContextCompat.getColor(context, position == selected ? R.color.orange : R.color.white));
    }
}
