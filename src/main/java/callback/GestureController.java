package callback;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches on the live screen into player gestures, for a GestureDetector. A vertical
 * drag on the left third of the screen sets the brightness and on the right third the volume; a
 * vertical fling in the middle third and a horizontal fling anywhere are swipes; a long press
 * switches the player.
 */
public class GestureController extends GestureDetector.SimpleOnGestureListener {

    public interface GestureListener {
        /** A finger went down: the drag values that follow are measured from here. */
        void onGestureStart();

        /** The drag since onGestureStart as a fraction of the screen height, positive downwards. */
        void onVolumeChanged(float distanceY);

        /** Same measure as onVolumeChanged. */
        void onBrightnessChanged(float distanceY);

        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeUp();

        void onSwipeDown();

        void onLongPress();

        void onDoubleTap();

        void onPlayerSwitch();

        void onSingleTap();
    }

    private final GestureListener listener;

    public GestureController(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        listener.onGestureStart();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        float fraction = dy / Resources.getSystem().getDisplayMetrics().heightPixels;
        int third = third(e1);
        if (third == 0) {
            listener.onBrightnessChanged(fraction);
        } else if (third == 2) {
            listener.onVolumeChanged(fraction);
        }
        return third != 1;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) > Math.abs(dy)) {
            if (dx < 0) {
                listener.onSwipeLeft();
            } else {
                listener.onSwipeRight();
            }
        } else if (third(e1) != 1) {
            return false;
        } else if (dy < 0) {
            listener.onSwipeUp();
        } else {
            listener.onSwipeDown();
        }
        return true;
    }

    /** 0, 1 or 2: the left, middle or right third of the screen where the touch began. */
    private static int third(MotionEvent e) {
        return Math.min(2, (int) (3 * e.getX() / Resources.getSystem().getDisplayMetrics().widthPixels));
    }

    @Override
    public void onLongPress(MotionEvent e) {
        listener.onLongPress();
        listener.onPlayerSwitch();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        listener.onSingleTap();
        return true;
    }
}
