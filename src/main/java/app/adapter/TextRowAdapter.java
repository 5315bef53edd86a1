/*
 * Base for list and grid adapters whose rows are each one TextView inflated from
 * R.layout.item_spinner. A subclass supplies only bind; getView reuses a recycled row when one is
 * given, inflates a new one otherwise, and binds it every time. Because rows are reused, bind must
 * set every property it ever changes on a row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.nbplayer.R;

import java.util.List;

/**
 * A list or grid whose rows are single TextViews (R.layout.item_spinner), one per item.
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected List<T> items;

    protected TextRowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /** Fills the row of the item at position. */
    protected abstract void bind(TextView row, T item, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only while item_spinner's root is a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false));
        bind(row, items.get(position), position);
        return row;
    }
}
