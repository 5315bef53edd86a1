/*
 * Builds in code a centred column with a square icon above a horizontal progress bar and shows it
 * as a short-lived indicator. Each show(true) restarts a one-second timer that hides the view, so
 * repeated calls keep it visible until a second after the last one. show(false) hides it at once
 * and cancels the timer, and setShown simply calls show.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * The volume, brightness and seek indicator: an icon over a progress bar. Nothing hides it, so
 * show(true) hides it again a second after the last call.
 */
public class ShowChangeRelativeLayout extends RelativeLayout {

    private static final long HIDE_DELAY = 1000;

    private final ImageView icon;
    private final ProgressBar progress;
    /**
     * Posted on the view's own queue, so removeCallbacks(hide) can cancel a pending hide.
     */
    private final Runnable hide = () -> setVisibility(GONE);

    public ShowChangeRelativeLayout(Context context) {
        this(context, null);
    }

    public ShowChangeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowChangeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 48 dp in pixels; at density 2.0 this is 96 px, which makes the bar below 288 px wide.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        icon = new ImageView(context);
        column.addView(icon, new LinearLayout.LayoutParams(size, size));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, setProgress can pass a percentage straight through.
        progress.setMax(100);
        column.addView(progress, new LinearLayout.LayoutParams(size * 3, LayoutParams.WRAP_CONTENT));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(column, params);
    }

    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }

    /** percent runs from 0 to 100. */
    public void setProgress(int percent) {
        progress.setProgress(percent);
    }

    public void show(boolean shown) {
        // Cancels any earlier pending hide first; otherwise an older timer could hide the view
        // less than a second after a later call.
        removeCallbacks(hide);
        setVisibility(shown ? VISIBLE : GONE);
        if (shown) postDelayed(hide, HIDE_DELAY);
    }

    public void setShown(boolean shown) {
        show(shown);
    }
}
