package com.melneza.nbplayer.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.R;

import org.robolectric.android.controller.ActivityController;

/** Steps through the movie and series screens shared by the issue-11 job tests. */
final class VodSteps {
    private VodSteps() {
    }

    /** Opens Movies or Series from the home screen, then the title with the name from the grid. */
    static ActivityController<VodInfoActivity> open(IndexActivity index, boolean series, String name) throws Exception {
        index.findViewById(series ? R.id.index_fl_series : R.id.index_fl_movies).performClick();
        VodActivity vod = AppDriver.next(VodActivity.class);
        AppDriver.await(() -> vod.listAdapter != null && vod.binding.vodGrid.getAdapter() != null);
        int position = 0;
        while (!name.equals(vod.listAdapter.getItem(position).getName())) {
            position++;
        }
        vod.binding.vodGrid.performItemClick(null, position, position);
        ActivityController<VodInfoActivity> info = AppDriver.nextController(VodInfoActivity.class);
        AppDriver.await(() -> name.equals(info.get().infoBinding.nameText.getText().toString()));
        return info;
    }

    /**
     * Goes Back from the details page once its preview has opened (its length known), as a user leaves it: the page's
     * player, and the next episode it would move to when the preview ends, go with it.
     */
    static void back(ActivityController<VodInfoActivity> info) throws Exception {
        AppDriver.await(() -> info.get().duration > 0);
        info.pause().stop().destroy();
    }

    /** Taps the row of a horizontal list. */
    static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 2000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Types the text into the input dialog shown last and confirms it. */
    static Dialog answer(String text) throws Exception {
        AppDriver.await(() -> shown(R.id.input_et_box) != null);
        Dialog dialog = AppDriver.shownDialog();
        ((EditText) dialog.findViewById(R.id.input_et_box)).setText(text);
        dialog.findViewById(R.id.input_btn_confirm).performClick();
        return dialog;
    }

    /** The view with the id in the dialog shown last, while it shows. */
    static View shown(int id) {
        Dialog dialog = AppDriver.shownDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    /** Confirms the message dialog shown last. */
    static void confirm() throws Exception {
        AppDriver.await(() -> shown(R.id.choose_btn_positive) != null);
        shown(R.id.choose_btn_positive).performClick();
    }
}
