/*
 * Lists storage volumes in the shared single-TextView rows, each labelled by its getDescription().
 * setVolumes replaces the backing list and redraws all rows; getVolumes returns that same list
 * object.
 */
package app.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import files.StorageVolume;

/**
 * The storage volumes of the file browser's drawer, each shown by its name.
 */
public class StorageVolumeAdapter extends TextRowAdapter<StorageVolume> {

    public StorageVolumeAdapter(Context context, List<StorageVolume> volumes) {
        super(context, volumes);
    }

    public List<StorageVolume> getVolumes() {
        return items;
    }

    public void setVolumes(List<StorageVolume> volumes) {
        items = volumes;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(TextView row, StorageVolume volume, int position) {
        row.setText(volume.getDescription());
    }
}
