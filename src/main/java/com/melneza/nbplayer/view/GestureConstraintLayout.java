/*
 * Passes touch events through a GestureDetector and turns scrolls into one of three drag modes,
 * held in the mode field for one touch. onDown() clears the mode, the first onScroll() of a touch
 * fixes it, and ACTION_UP or ACTION_CANCEL clears it again, calling onScrollEnd() only for a seek.
 * Taps reach the listener as confirmed single taps and double taps. GestureListener lets a page
 * implement other method names while the layout keeps calling the scroll ones.
 */
package com.melneza.nbplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The player's touch surface. A drag picks one mode on its first move and keeps it: sideways seeks,
 * up or down sets the brightness on the left half and the volume on the right half. Each scroll
 * callback gets the touch-down event first and the current one second.
 */
public class GestureConstraintLayout extends ConstraintLayout {

    public interface VideoGestureListener {
        void onDown(MotionEvent e);

        /** Called when a seek drag ends; other drags end silently. */
        void onScrollEnd(MotionEvent e);

        void onSeekScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onVolumeScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onBrightnessScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onSingleTap(MotionEvent e);

        void onDoubleTap(MotionEvent e);
    }

    /** The same listener under the names the VOD page uses. */
    public interface GestureListener extends VideoGestureListener {
        void onProgressSlide(MotionEvent oldEvent, MotionEvent e, float deltaX, float deltaY);

        void onProgressSlideEnd(MotionEvent e);

        void onVolumeSlide(MotionEvent oldEvent, MotionEvent e, float deltaX, float deltaY);

        void onBrightnessSlide(MotionEvent oldEvent, MotionEvent e, float deltaX, float deltaY);

        void onSingleTapUp(MotionEvent e);

        /**
         * Each default forwards to the matching slide or tap method. An implementer therefore
         * writes onDown(), onDoubleTap() and the five methods above.
         */
        @Override
        default void onSeekScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            onProgressSlide(e1, e2, dx, dy);
        }

        @Override
        default void onScrollEnd(MotionEvent e) {
            onProgressSlideEnd(e);
        }

        @Override
        default void onVolumeScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            onVolumeSlide(e1, e2, dx, dy);
        }

        @Override
        default void onBrightnessScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            onBrightnessSlide(e1, e2, dx, dy);
        }

        @Override
        default void onSingleTap(MotionEvent e) {
            onSingleTapUp(e);
        }
    }

    /**
     * NONE means no mode has been chosen yet in the current touch.
     */
    private static final int NONE = 0, SEEK = 1, BRIGHTNESS = 2, VOLUME = 3;

    private VideoGestureListener listener;
    /**
     * Shared between the detector callbacks and onTouchEvent(); both run on the UI thread as touch
     * events arrive.
     */
    private int mode = NONE;
    private final GestureDetector detector;

    public GestureConstraintLayout(Context context) {
        this(context, null);
    }

    public GestureConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Reset at each touch-down as well as at up or cancel, so a new drag never keeps
                // the last drag's mode.
                mode = NONE;
                if (listener != null) listener.onDown(e);
                // Returning true makes the detector report the down event as handled, so this view
                // goes on to receive the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Without the down event there is no start point to choose a side from, so the
                // scroll is left unhandled.
                if (listener == null || e1 == null) return false;
                if (mode == NONE) {
                    // dx and dy are the distance since the previous scroll event, and a tie counts
                    // as vertical. A first move with dx -12 and dy 3 picks SEEK. A vertical first
                    // move at x 100 on a 1080-wide view picks BRIGHTNESS; at x 700 it picks
                    // VOLUME.
                    if (Math.abs(dx) > Math.abs(dy)) mode = SEEK;
                    else mode = e1.getX() < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                }
                // Once chosen, the mode stays until the touch ends, so a seek that drifts up or
                // down keeps seeking.
                if (mode == SEEK) listener.onSeekScroll(e1, e2, dx, dy);
                else if (mode == BRIGHTNESS) listener.onBrightnessScroll(e1, e2, dx, dy);
                else listener.onVolumeScroll(e1, e2, dx, dy);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Uses confirmed taps only, so the first tap of a double tap does not also count
                // as a single tap.
                if (listener != null) listener.onSingleTap(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) listener.onDoubleTap(e);
                return true;
            }
        });
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the touches go on to the parent.
        if (listener == null) return super.onTouchEvent(event);
        // The detector runs first. The end-of-touch check below then reads the mode that the drag
        // left behind.
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Passes the up or cancel event itself, so the listener gets the finger's last
            // position.
            if (mode == SEEK && listener != null) listener.onScrollEnd(event);
            mode = NONE;
        }
        // Falls back to the ConstraintLayout's own handling only when the detector took nothing.
        return handled || super.onTouchEvent(event);
    }
}
