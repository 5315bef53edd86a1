package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melneza.nbplayer.R;

import java.util.ArrayList;
import java.util.List;

import app.channel.ChannelManager;

/**
 * The live categories of the playlist panel, one TextView a row. A category locked by the kids
 * lock shows a lock. The playing category is drawn in the chosen colour until the panel takes the
 * choice over (clearChoice).
 */
public class CategoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;
    private List<String> locked = new ArrayList<>();
    private int choice = ChannelManager.getInstance(null).getCurrentCategoryId();

    public CategoryAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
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
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false));
        String name = names.get(position);
        view.setText(name);
        view.setTextColor(ContextCompat.getColor(context, position == choice ? R.color.live_choose : R.color.white));
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, locked.contains(name) ? R.drawable.ic_lock : 0, 0);
        return view;
    }
}
