/*
 * Resolves the eight child views of the dialog_connect layout into one holder of final fields. The
 * ConstraintLayout root holds a ListView, an exit ImageView, two ProgressBars and four ITextViews.
 * inflate creates the layout, optionally adds it to a parent, and then defers to bind; bind can
 * also be called on a tree inflated elsewhere. Every lookup in bind must succeed for a holder to
 * be returned; otherwise a NullPointerException names the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class ConnectBinding {
    public final ListView clientList;
    public final ImageView exitImage;
    public final ProgressBar loadingProgress;
    public final ProgressBar progressBar;
    public final ITextView castInstructionsText;
    public final ITextView castMethodText;
    public final ITextView castTipsText;
    public final ITextView titleText;
    public final ConstraintLayout root;

    /**
     * Fields are assigned straight from the arguments with no checks, so a caller that uses this
     * constructor directly rather than bind can pass nulls. The two ProgressBar parameters share a
     * type, as do the four ITextView parameters, so swapping any such pair compiles but assigns
     * the wrong fields.
     */
    public ConnectBinding(ConstraintLayout root, ListView clientList,
            ImageView exitImage, ProgressBar loadingProgress,
            ProgressBar progressBar, ITextView castInstructionsText,
            ITextView castMethodText, ITextView castTipsText,
            ITextView titleText) {
        this.root = root;
        this.clientList = clientList;
        this.exitImage = exitImage;
        this.loadingProgress = loadingProgress;
        this.progressBar = progressBar;
        this.castInstructionsText = castInstructionsText;
        this.castMethodText = castMethodText;
        this.castTipsText = castTipsText;
        this.titleText = titleText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ConnectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is given to the inflater with attachToParent false, so it supplies layout parameters
     * without attaching. The explicit addView then attaches the view only when requested, and in
     * that case parent must be non-null.
     */
    public static ConnectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_connect, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ConnectBinding bind(View view) {
        // id is overwritten before each lookup, so when the nest is left early it still names the
        // lookup that returned null. For instance, a missing connect_tv_castTips leaves id at that
        // value and skips the title lookup.
        int id;
        id = R.id.connect_client_list;
        ListView clientList = (ListView) ViewFinder.findChildViewById(view, id);
        if (clientList != null) {
            id = R.id.connect_iv_exit;
            ImageView exitImage = (ImageView) ViewFinder.findChildViewById(view, id);
            if (exitImage != null) {
                id = R.id.connect_pb_loading;
                ProgressBar loadingProgress = (ProgressBar) ViewFinder.findChildViewById(view, id);
                if (loadingProgress != null) {
                    id = R.id.connect_progress_bar;
                    ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(view, id);
                    if (progressBar != null) {
                        id = R.id.connect_tv_castInstructions;
                        ITextView castInstructionsText = (ITextView) ViewFinder.findChildViewById(view, id);
                        if (castInstructionsText != null) {
                            id = R.id.connect_tv_castMethod;
                            ITextView castMethodText = (ITextView) ViewFinder.findChildViewById(view, id);
                            if (castMethodText != null) {
                                id = R.id.connect_tv_castTips;
                                ITextView castTipsText = (ITextView) ViewFinder.findChildViewById(view, id);
                                if (castTipsText != null) {
                                    id = R.id.connect_tv_title;
                                    ITextView titleText = (ITextView) ViewFinder.findChildViewById(view, id);
                                    if (titleText != null) {
                                        // The root view is cast to ConstraintLayout, which throws
                                        // ClassCastException if the layout's top element is a
                                        // different type.
                                        return new ConnectBinding((ConstraintLayout) view, clientList, exitImage, loadingProgress, progressBar, castInstructionsText, castMethodText, castTipsText, titleText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first required view that was not found
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
