/*
 * Draws four orange bars whose heights are re-randomised every 150 ms once init() has been called.
 * The tick runnable redraws and reposts itself only while running is set and the view is attached.
 * Detaching cancels it and reattaching restarts it, so the animation pauses off screen without
 * losing its running state.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/** The small "now playing" bars of the live bar: init() starts them moving, refresh() redraws them. */
public class SpectrumView extends View {

    private static final int BARS = 4;
    private static final long FRAME_MS = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = new float[BARS];
    private final Random random = new Random();
    private boolean running;

    /**
     * Self-repeating frame loop; each run draws one frame and schedules the next.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (running && isAttachedToWindow()) postDelayed(this, FRAME_MS);
        }
    };

    public SpectrumView(Context context) {
        this(context, null);
    }

    public SpectrumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpectrumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFF9800);
    }

    public void init() {
        running = true;
        // Removing the pending tick first stops a second init() call from starting a second loop
        // that would double the frame rate.
        removeCallbacks(tick);
        post(tick);
    }

    public void refresh() {
        // Each level falls in [0.2, 1.0), so every bar is at least a fifth of the view's height.
        for (int i = 0; i < BARS; i++) levels[i] = 0.2f + 0.8f * random.nextFloat();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a width of 100, each slot is 25 px and bar 0 spans x 6.25 to 18.75, the middle half
        // of its slot; a level of 0.5 draws from half height down to the bottom.
        float slot = getWidth() / (float) BARS;
        float height = getHeight();
        for (int i = 0; i < BARS; i++) {
            canvas.drawRect(i * slot + slot / 4, height * (1 - levels[i]), (i + 1) * slot - slot / 4, height, paint);
        }
    }
}
