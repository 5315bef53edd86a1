/*
 * Binds the dialog_choose layout: a ConstraintLayout root with two IButtons, an ImageView, two
 * ITextViews and a plain View. Callers can inflate the layout through either inflate overload,
 * both of which end in bind, or pass an already inflated tree straight to bind. bind resolves the
 * six children in a fixed order. It either returns a holder of final fields for all of them or
 * throws an exception naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class ChooseBinding {
    public final IButton negativeButton;
    public final IButton positiveButton;
    public final ImageView tipsImage;
    public final ITextView messageText;
    public final ITextView titleText;
    public final View lineView;
    public final ConstraintLayout root;

    public ChooseBinding(ConstraintLayout root, IButton negativeButton,
            IButton positiveButton, ImageView tipsImage,
            ITextView messageText, ITextView titleText, View lineView) {
        this.root = root;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.tipsImage = tipsImage;
        this.messageText = messageText;
        this.titleText = titleText;
        this.lineView = lineView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ChooseBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToParent false, addView is skipped, so the returned root is
        // detached and carries no parent layout parameters.
        return inflate(inflater, null, false);
    }

    public static ChooseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_choose, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each lookup first stores its ID in id and then tests the result, and a null ends the nested
     * chain early. Example: if choose_iv_tips is absent, the negative and positive buttons are
     * found and id equals R.id.choose_iv_tips. The message, title and line lookups never run, and
     * the exception names that tips ID.
     */
    public static ChooseBinding bind(View view) {
        int id;
        id = R.id.choose_btn_negative;
        IButton negativeButton = (IButton) ViewFinder.findChildViewById(view, id);
        if (negativeButton != null) {
            id = R.id.choose_btn_positive;
            IButton positiveButton = (IButton) ViewFinder.findChildViewById(view, id);
            if (positiveButton != null) {
                id = R.id.choose_iv_tips;
                ImageView tipsImage = (ImageView) ViewFinder.findChildViewById(view, id);
                if (tipsImage != null) {
                    id = R.id.choose_tv_message;
                    ITextView messageText = (ITextView) ViewFinder.findChildViewById(view, id);
                    if (messageText != null) {
                        id = R.id.choose_tv_title;
                        ITextView titleText = (ITextView) ViewFinder.findChildViewById(view, id);
                        if (titleText != null) {
                            id = R.id.choose_view_line;
                            // The line view is kept as a plain View, so no cast is applied and any
                            // widget type with this ID passes.
                            View lineView = ViewFinder.findChildViewById(view, id);
                            if (lineView != null) {
                                return new ChooseBinding((ConstraintLayout) view, negativeButton, positiveButton, tipsImage, messageText, titleText, lineView);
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
