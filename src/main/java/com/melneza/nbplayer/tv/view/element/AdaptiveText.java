/*
 * Shows a single line of text whose size is reduced uniformly until it fits the view's box.
 */
package com.melneza.nbplayer.tv.view.element;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/** A text view that shrinks its text until it fits its box. */
public class AdaptiveText extends AppCompatTextView {

    public AdaptiveText(Context context) {
        this(context, null);
    }

    public AdaptiveText(Context context, AttributeSet attrs) {
        // Uses the platform text view style so it looks like an ordinary TextView apart from
        // sizing.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AdaptiveText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One line means auto-size shrinks the text to fit the width instead of wrapping it.
        setMaxLines(1);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
