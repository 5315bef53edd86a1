package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.PersonBean;

import java.util.List;

/**
 * The rows of the settings screen. Each row carries its title as the tag R.id.person_item, which
 * the click handlers read; a row that opens a sub-list shows an arrow.
 */
public class PersonAdapter extends BaseAdapter {
    private final Context context;
    private final List<PersonBean> items;

    public PersonAdapter(Context context, List<PersonBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PersonBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false));
        PersonBean item = items.get(position);
        view.setText(item.getTitle());
        view.setTag(R.id.person_item, item.getTitle());
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, item.getHasArrow() ? R.drawable.ic_white_go : 0, 0);
        return view;
    }
}
