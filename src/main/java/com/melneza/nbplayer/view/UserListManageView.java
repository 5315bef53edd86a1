/*
 * Builds a vertical menu of three buttons, each forwarding its click to one ManageViewListener
 * method, and places the menu beside an anchor card on every layout pass. The position comes from
 * the window coordinates of this view and of the anchor, converted into this view's own
 * coordinates and applied as translations on the menu. Focus goes to the first button through a
 * posted request.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;

/**
 * The overlay over the accounts screen that offers edit, delete and details for the long-pressed
 * account card, placed beside that card.
 */
public class UserListManageView extends FrameLayout {

    /**
     * Callbacks in button order: edit, delete, then the details button calls editAlternate.
     */
    public interface ManageViewListener {
        void edit();

        void delete();

        void editAlternate();
    }

    private final ConstraintLayout anchor;
    private final LinearLayout menu;

    public UserListManageView(Context context, ConstraintLayout anchor, ManageViewListener listener) {
        super(context);
        this.anchor = anchor;
        menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundResource(R.drawable.select_white100_corners40);
        addButton(R.string.edit, v -> listener.edit());
        addButton(R.string.delete, v -> listener.delete());
        addButton(R.string.details, v -> listener.editAlternate());
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Posted so the request runs after the constructor returns and the view has been added.
        post(() -> menu.getChildAt(0).requestFocus());
    }

    private void addButton(int text, OnClickListener click) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setBackgroundResource(R.drawable.selector_btn_blue_tv);
        button.setOnClickListener(click);
        menu.addView(button);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The menu sits right of the card, or left of it when there is no room on the right.
        int[] mine = new int[2];
        int[] at = new int[2];
        getLocationInWindow(mine);
        anchor.getLocationInWindow(at);
        // Card edges expressed in this view's coordinates.
        int cardLeft = at[0] - mine[0];
        int cardRight = cardLeft + anchor.getWidth();
        // Example: view width 1000, card right edge 800, menu width 250; 800 + 250 > 1000, so the
        // menu goes left of the card at cardLeft - 250.
        int x = cardRight + menu.getWidth() <= getWidth() ? cardRight : cardLeft - menu.getWidth();
        // Top-aligned with the card but clamped to stay inside this view; when the menu is taller
        // than the view it sticks to the top.
        int y = Math.min(Math.max(at[1] - mine[1], 0), Math.max(getHeight() - menu.getHeight(), 0));
        // A negative x, meaning there is no room on the left either, is clamped to the left edge.
        menu.setTranslationX(Math.max(x, 0));
        menu.setTranslationY(y);
    }
}
