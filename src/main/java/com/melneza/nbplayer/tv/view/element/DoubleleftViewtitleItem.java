/*
 * Builds a focusable menu row in code: a white single-line title filling the free width, followed
 * by an arrow icon. The title comes from the layout's android:text. The arrow gets a fixed id so
 * owners can find it and toggle its selected state.
 */
package com.melneza.nbplayer.tv.view.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.nbplayer.R;

/**
 * A row of the channel panel's left menu: its title (android:text in the layout) and an arrow,
 * R.id.element_left_arrow, whose selected state marks the open section.
 */
public class DoubleleftViewtitleItem extends LinearLayout {

    public DoubleleftViewtitleItem(Context context) {
        this(context, null);
    }

    public DoubleleftViewtitleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleleftViewtitleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Focusable and clickable so the row can be reached and pressed with a D-pad.
        setFocusable(true);
        setClickable(true);
        // LinearLayout does not read android:text itself, so the attribute is pulled from the
        // layout's attributes here. The TypedArray is recycled right after use.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        // Width 0 with weight 1 lets the title take all space left after the arrow, keeping the
        // arrow at the row's end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView arrow = new ImageView(context);
        // This id lets code locate the arrow with findViewById and mark it selected.
        arrow.setId(R.id.element_left_arrow);
        arrow.setImageResource(R.drawable.element_left_arrow);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
