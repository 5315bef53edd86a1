/*
 * Finds the five child views with previewImage_ ids under a given root and keeps them, with the
 * root, in final public fields. Instances come from bind, which checks each lookup, or from the
 * public constructor, which checks nothing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;

import util.ViewFinder;

public final class PreviewImageBinding {
    public final IButton btnApply;
    public final IButton btnCancel;
    public final ImageButton ibNext;
    public final ImageButton ibPrevious;
    public final ImageView ivImage;
    public final ConstraintLayout root;

    public PreviewImageBinding(ConstraintLayout root, IButton btnApply, IButton btnCancel, ImageButton ibNext, ImageButton ibPrevious, ImageView ivImage) {
        this.root = root;
        this.btnApply = btnApply;
        this.btnCancel = btnCancel;
        this.ibNext = ibNext;
        this.ibPrevious = ibPrevious;
        this.ivImage = ivImage;
    }

    /**
     * id is updated before each lookup, and the ids are tried in alphabetical order. The first
     * null result skips the rest and ends in the NullPointerException naming that id. For example,
     * a missing previewImage_ib_next is the one reported even if ib_previous and iv_image are also
     * missing.
     */
    public static PreviewImageBinding bind(View rootView) {
        int id = R.id.previewImage_btn_apply;
        IButton btnApply = (IButton) ViewFinder.find(rootView, id);
        if (btnApply != null) {
            id = R.id.previewImage_btn_cancel;
            IButton btnCancel = (IButton) ViewFinder.find(rootView, id);
            if (btnCancel != null) {
                id = R.id.previewImage_ib_next;
                ImageButton ibNext = (ImageButton) ViewFinder.find(rootView, id);
                if (ibNext != null) {
                    id = R.id.previewImage_ib_previous;
                    ImageButton ibPrevious = (ImageButton) ViewFinder.find(rootView, id);
                    if (ibPrevious != null) {
                        id = R.id.previewImage_iv_image;
                        ImageView ivImage = (ImageView) ViewFinder.find(rootView, id);
                        if (ivImage != null) {
                            // The root is cast last, so a root that is not a ConstraintLayout,
                            // with all five children present, throws ClassCastException here.
                            return new PreviewImageBinding((ConstraintLayout) rootView, btnApply, btnCancel, ibNext, ibPrevious, ivImage);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }
}
