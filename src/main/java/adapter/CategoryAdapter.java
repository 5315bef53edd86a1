package adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melneza.nbplayer.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TextRowAdapter;
import app.channel.ChannelManager;

/**
 * The live categories of the playlist panel, one TextView a row. A category locked by the kids
 * lock shows a lock. The playing category is drawn in the chosen colour until the panel takes the
 * choice over (clearChoice).
 */
public class CategoryAdapter extends TextRowAdapter<String> {
    private List<String> locked = new ArrayList<>();
    private int choice = ChannelManager.getInstance(null).getCurrentCategoryId();

    public CategoryAdapter(Context context, List<String> names) {
        super(context, names);
    }

    /**
     * The names of the locked categories (LiveTvUtils.getCategoryNames()).
     */
    public void setData(List<String> lockedNames) {
        locked = lockedNames;
        notifyDataSetChanged();
    }

    public void clearChoice() {
        choice = -1;
    }

    @Override
    protected void bind(TextView row, String name, int position) {
        row.setText(name);
        row.setTextColor(ContextCompat.getColor(context, position == choice ? R.color.live_choose : R.color.white));
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, locked.contains(name) ? R.drawable.ic_lock : 0, 0);
    }
}
