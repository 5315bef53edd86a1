// Stand-in for the author's floating-window library (top.jessi.floatwindow), which no registry
// serves: written from this app's callers. Floats a view over an activity's window: added to the
// window's decor view at the given gravity and vertical offset, removed again by cancel/recycle.
package top.jessi.floatwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** @param <T> the type of the host activity */
public class FloatWindow<T extends Activity> {
    private T activity;
    private View contentView;
    private int gravity = Gravity.TOP | Gravity.START;
    private int yOffset;
    private boolean showing;

    private FloatWindow(T activity) {
        this.activity = activity;
    }

    public static <T extends Activity> FloatWindow<T> with(T activity) {
        return new FloatWindow<>(activity);
    }

    public FloatWindow<T> setContentView(View view) {
        contentView = view;
        return this;
    }

    public FloatWindow<T> setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public FloatWindow<T> setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public void show() {
        if (contentView == null || activity == null) {
            return;
        }
        detach();
        ViewGroup.LayoutParams given = contentView.getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                given != null ? given.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                given != null ? given.height : ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            params.bottomMargin = yOffset;
        } else {
            params.topMargin = yOffset;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(contentView, params);
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Hides the window; show() brings it back. */
    public void cancel() {
        detach();
        showing = false;
    }

    /** Hides the window for good and lets go of its view and activity. */
    public void recycle() {
        cancel();
        contentView = null;
        activity = null;
    }

    private void detach() {
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }
}
