/*
 * Adds two pieces of state to a ListView. A data-changed flag is raised by setAdapter() or by the
 * adapter's observer. The next layoutChildren() clears it and fires, then drops, the one-shot
 * listener. The selected row is saved when focus leaves and put back when focus returns, if it
 * still fits the adapter.
 */
package com.melneza.nbplayer.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A D-pad list that selects its last selected row again when the focus comes back, and tells a
 * listener once the layout that follows a change of its data is done.
 */
public class FocuseAgainListView extends ListView {

    public interface OnDataChangeSuccessListener {
        void onSuccess();
    }

    private OnDataChangeSuccessListener dataChangeSuccessListener;
    private ListAdapter observedAdapter;
    /**
     * True from a data change until the layout that follows it.
     */
    private boolean dataChanged;
    /**
     * The row that was selected when focus last left, or INVALID_POSITION before that.
     */
    private int lastSelected = INVALID_POSITION;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
        }
    };

    public FocuseAgainListView(Context context) {
        super(context);
    }

    public FocuseAgainListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocuseAgainListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The listener runs once, after the next layout that follows a data change. */
    public void setDataChangeSuccessListener(OnDataChangeSuccessListener listener) {
        dataChangeSuccessListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unhooked, so only changes in the current adapter raise the flag.
        if (observedAdapter != null) observedAdapter.unregisterDataSetObserver(observer);
        observedAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        // A new adapter counts as a data change, so the listener fires after the adapter's first
        // layout.
        dataChanged = true;
        super.setAdapter(adapter);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (dataChanged) {
            dataChanged = false;
            OnDataChangeSuccessListener listener = dataChangeSuccessListener;
            // Cleared before the call, so a listener set inside onSuccess() waits for the next
            // change instead of being dropped.
            dataChangeSuccessListener = null;
            if (listener != null) listener.onSuccess();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (!gainFocus) lastSelected = getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Restored only while it fits. With row 7 saved and the adapter now holding 5 rows, the
        // selection is left as the list has it.
        if (gainFocus && lastSelected != INVALID_POSITION && getAdapter() != null
                && lastSelected < getAdapter().getCount()) {
            setSelection(lastSelected);
        }
    }
}
