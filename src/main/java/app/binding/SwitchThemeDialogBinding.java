/*
 * Binds the theme switch dialog under a ConstraintLayout root: an included preview layout wrapped
 * in its own PreviewImageBinding, a progress bar, a RecyclerView and a plain view. inflate builds
 * the tree and delegates to bind. bind binds the include before the other lookups, so any failure
 * raised while binding the preview surfaces before the progress bar is checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.R;

import util.ViewFinder;

public final class SwitchThemeDialogBinding {

	public final ConstraintLayout rootView;

	/**
	 * Nested binding built from the include's root view, not from this layout's root.
	 */
	public final PreviewImageBinding previewBinding;

	public final ProgressBar progressBar;

	public final RecyclerView recyclerView;

	public final View view;

	public SwitchThemeDialogBinding(ConstraintLayout rootView, PreviewImageBinding previewBinding,
			ProgressBar progressBar, RecyclerView recyclerView, View view) {
		this.rootView = rootView;
		this.previewBinding = previewBinding;
		this.progressBar = progressBar;
		this.recyclerView = recyclerView;
		this.view = view;
	}

	public static SwitchThemeDialogBinding bind(View rootView) {
		int id = R.id.switchTheme_include_preview;
		View previewView = ViewFinder.findChildViewById(rootView, id);
		if (previewView != null) {
			// Runs right after the include is found. id is not updated inside this call, so
			// anything thrown here comes from PreviewImageBinding.bind rather than from this
			// method's own throw.
			PreviewImageBinding previewBinding = PreviewImageBinding.bind(previewView);
			id = R.id.switchTheme_pb_loading;
			ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
			if (progressBar != null) {
				id = R.id.switchTheme_rv_bg;
				RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
				if (recyclerView != null) {
					id = R.id.switchTheme_view;
					View view = ViewFinder.findChildViewById(rootView, id);
					if (view != null) {
						return new SwitchThemeDialogBinding((ConstraintLayout) rootView, previewBinding,
								progressBar, recyclerView, view);
					}
				}
			}
		}
		// Reached only when one of the four lookups returned null, and id holds that view's ID.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	public static SwitchThemeDialogBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static SwitchThemeDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(R.layout.dialog_switch_theme, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public ConstraintLayout getRoot() {
		return rootView;
	}
}
