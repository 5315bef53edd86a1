package com.melneza.nbplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The edit box declared in layouts; the screens use only the standard members. */
public class IEditText extends AppCompatEditText {

    public IEditText(Context context) {
        super(context);
    }

    public IEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
