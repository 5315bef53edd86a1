package util;

import android.view.View;
import android.view.ViewGroup;

/** The view lookup of the binding classes: the first view with the id below the root, depth first. */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** Looks among the root's children (not the root itself); null when none has the id. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0, n = group.getChildCount(); i < n; i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) return (T) view;
        }
        return null;
    }

    public static <T extends View> T find(View rootView, int id) {
        return findChildViewById(rootView, id);
    }
}
