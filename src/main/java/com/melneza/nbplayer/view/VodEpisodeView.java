/*
 * A chip holding one centred, single-line label that fills it. setSelectedState sets the view's
 * selected state, which a state-aware background can show, and recolours the label orange while
 * selected and white otherwise.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** An episode or season chip: its label, and a selected state that the background shows. */
public class VodEpisodeView extends FrameLayout {

    private final TextView label;

    public VodEpisodeView(Context context) {
        this(context, null);
    }

    public VodEpisodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodEpisodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEpisodeText(String text) {
        label.setText(text);
    }

    public void setSelectedState(boolean selected) {
        setSelected(selected);
        // The text colour is a fixed value rather than a state list, so it has to be swapped here
        // alongside the selected flag.
        label.setTextColor(selected ? 0xFFFF9800 : Color.WHITE);
    }
}
