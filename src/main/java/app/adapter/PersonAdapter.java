package app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.PersonBean;

import java.util.List;

/**
 * The rows of the settings screen. Each row carries its title as the tag R.id.person_item, which
 * the click handlers read; a row that opens a sub-list shows an arrow.
 */
public class PersonAdapter extends TextRowAdapter<PersonBean> {

    public PersonAdapter(Context context, List<PersonBean> items) {
        super(context, items);
    }

    @Override
    protected void bind(TextView row, PersonBean item, int position) {
        row.setText(item.getTitle());
        row.setTag(R.id.person_item, item.getTitle());
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, item.getHasArrow() ? R.drawable.ic_white_go : 0, 0);
    }
}
