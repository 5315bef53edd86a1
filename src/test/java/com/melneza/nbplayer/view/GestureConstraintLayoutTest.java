package com.melneza.nbplayer.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The player's drags: one mode per drag, and only a seek drag ends with a seek. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureConstraintLayoutTest {

    private final StringBuilder calls = new StringBuilder();

    private final GestureConstraintLayout.VideoGestureListener recorder =
            new GestureConstraintLayout.VideoGestureListener() {
                public void onDown(MotionEvent e) { }

                public void onScrollEnd(MotionEvent e) {
                    calls.append("end ");
                }

                public void onSeekScroll(MotionEvent a, MotionEvent b, float x, float y) {
                    calls.append("seek ");
                }

                public void onVolumeScroll(MotionEvent a, MotionEvent b, float x, float y) {
                    calls.append("volume ");
                }

                public void onBrightnessScroll(MotionEvent a, MotionEvent b, float x, float y) {
                    calls.append("brightness ");
                }

                public void onSingleTap(MotionEvent e) { }

                public void onDoubleTap(MotionEvent e) { }
            };

    private void drag(GestureConstraintLayout view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            float f = i / 4f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void aDragKeepsItsFirstDirectionAndOnlySeekingEndsWithASeek() {
        GestureConstraintLayout view =
                new GestureConstraintLayout(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 500);
        view.setVideoGestureListener(recorder);

        // up on the right half, drifting sideways later: volume all along, and no seek at the end
        drag(view, 800, 400, 900, 100);
        assertEquals("volume volume volume volume ", calls.toString());
        calls.setLength(0);
        drag(view, 200, 100, 200, 400);
        assertEquals("brightness brightness brightness brightness ", calls.toString());
        calls.setLength(0);
        drag(view, 200, 250, 700, 260);
        assertEquals("seek seek seek seek end ", calls.toString());
    }
}
