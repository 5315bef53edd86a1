/*
 * Binds the slide-up dialog's two grids, gvAudioTrack and gvSubtitle, and their two labels under a
 * ConstraintLayout root. inflate creates the view tree and hands it to bind. bind looks the four
 * children up in order and either returns them all or throws, naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class SlideUpDialogBinding {

	public final ConstraintLayout rootView;

	public final GridView gvAudioTrack;

	public final GridView gvSubtitle;

	public final ITextView tvAudioTrack;

	public final ITextView tvSubtitle;

	public SlideUpDialogBinding(ConstraintLayout rootView, GridView gvAudioTrack, GridView gvSubtitle,
			ITextView tvAudioTrack, ITextView tvSubtitle) {
		this.rootView = rootView;
		this.gvAudioTrack = gvAudioTrack;
		this.gvSubtitle = gvSubtitle;
		this.tvAudioTrack = tvAudioTrack;
		this.tvSubtitle = tvSubtitle;
	}

	/**
	 * The grids are checked before the labels. Because id is updated before each lookup, a missing
	 * slidingUp_gv_subtitle is reported by its own ID even though gvAudioTrack was found.
	 */
	public static SlideUpDialogBinding bind(View rootView) {
		int id = R.id.slidingUp_gv_audioTrack;
		GridView gvAudioTrack = (GridView) ViewFinder.findChildViewById(rootView, id);
		if (gvAudioTrack != null) {
			id = R.id.slidingUp_gv_subtitle;
			GridView gvSubtitle = (GridView) ViewFinder.findChildViewById(rootView, id);
			if (gvSubtitle != null) {
				id = R.id.slidingUp_tv_audioTrack;
				ITextView tvAudioTrack = (ITextView) ViewFinder.findChildViewById(rootView, id);
				if (tvAudioTrack != null) {
					id = R.id.slidingUp_tv_subtitle;
					ITextView tvSubtitle = (ITextView) ViewFinder.findChildViewById(rootView, id);
					if (tvSubtitle != null) {
						return new SlideUpDialogBinding((ConstraintLayout) rootView, gvAudioTrack, gvSubtitle,
								tvAudioTrack, tvSubtitle);
					}
				}
			}
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	public static SlideUpDialogBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Passing parent with attachToRoot false gives the root its layout parameters. The root is
	 * attached only when attachToParent is true, and then bound.
	 */
	public static SlideUpDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(R.layout.dialog_slide_up, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public ConstraintLayout getRoot() {
		return rootView;
	}
}
