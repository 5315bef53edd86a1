package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.nbplayer.R;

import java.util.List;

import files.StorageVolume;

/**
 * The storage volumes of the file browser's drawer, each shown by its name.
 */
public class StorageVolumeAdapter extends BaseAdapter {
    private final Context context;
    private List<StorageVolume> volumes;

    public StorageVolumeAdapter(Context context, List<StorageVolume> volumes) {
        this.context = context;
        this.volumes = volumes;
    }

    public List<StorageVolume> getVolumes() {
        return volumes;
    }

    public void setVolumes(List<StorageVolume> volumes) {
        this.volumes = volumes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return volumes.size();
    }

    @Override
    public StorageVolume getItem(int position) {
        return volumes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false));
        view.setText(volumes.get(position).getDescription());
        return view;
    }
}
