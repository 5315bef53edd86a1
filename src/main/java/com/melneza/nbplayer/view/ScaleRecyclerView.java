/*
 * Enlarges whichever direct child holds focus to 105% and returns the previously enlarged child to
 * normal size, so that at most one child is scaled at a time. requestChildFocus scales the new
 * child before passing focus on to RecyclerView. clearChildFocus resets the remembered child when
 * focus leaves the list.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that scales up the item holding the focus, for the D-pad. */
public class ScaleRecyclerView extends RecyclerView {

    private static final float FOCUS_SCALE = 1.05f;

    /**
     * The child currently enlarged, or null; the next focus change uses it to undo the old scale.
     */
    private View scaledChild;

    public ScaleRecyclerView(Context context) {
        super(context);
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Skipped when focus moves within the same child, so that child is not reset and then
        // scaled again.
        if (scaledChild != null && scaledChild != child) {
            scaledChild.setScaleX(1f);
            scaledChild.setScaleY(1f);
        }
        child.setScaleX(FOCUS_SCALE);
        child.setScaleY(FOCUS_SCALE);
        scaledChild = child;
        super.requestChildFocus(child, focused);
    }

    @Override
    public void clearChildFocus(View child) {
        if (scaledChild != null) {
            scaledChild.setScaleX(1f);
            scaledChild.setScaleY(1f);
            scaledChild = null;
        }
        super.clearChildFocus(child);
    }
}
