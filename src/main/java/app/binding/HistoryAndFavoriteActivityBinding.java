/*
 * Binds the history and favorites screen under a ConstraintLayout root: a back button, clear,
 * favorite and history buttons, a grid, a background image, a progress bar, a total label and a
 * loading cover. inflate creates the view tree and always ends in bind. bind fills the fields and
 * throws when any of the nine child views is missing, so a binding produced by bind has no null
 * fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class HistoryAndFavoriteActivityBinding {

	public final ConstraintLayout rootView;

	public final IButton btnBack;

	public final Button btnClear;

	public final Button btnFavorite;

	public final Button btnHistory;

	public final GridView gridList;

	public final ImageView ivBackground;

	public final ProgressBar progressBar;

	public final ITextView tvTotal;

	public final View viewLoadingCover;

	public HistoryAndFavoriteActivityBinding(ConstraintLayout rootView, IButton btnBack,
			Button btnClear, Button btnFavorite, Button btnHistory,
			GridView gridList, ImageView ivBackground, ProgressBar progressBar,
			ITextView tvTotal, View viewLoadingCover) {
		this.rootView = rootView;
		this.btnBack = btnBack;
		this.btnClear = btnClear;
		this.btnFavorite = btnFavorite;
		this.btnHistory = btnHistory;
		this.gridList = gridList;
		this.ivBackground = ivBackground;
		this.progressBar = progressBar;
		this.tvTotal = tvTotal;
		this.viewLoadingCover = viewLoadingCover;
	}

	/**
	 * Lookups run in a fixed order, each only after the previous one succeeded, and id is
	 * reassigned before each one so the exception reports the first missing view. For example, if
	 * hf_grid_list is absent, id still holds that ID when control falls through to the throw, and
	 * the remaining four views are never looked up.
	 */
	public static HistoryAndFavoriteActivityBinding bind(View rootView) {
		int id = R.id.hf_btn_back;
		IButton btnBack = (IButton) ViewFinder.findChildViewById(rootView, id);
		if (btnBack != null) {
			id = R.id.hf_btn_clear;
			Button btnClear = (Button) ViewFinder.findChildViewById(rootView, id);
			if (btnClear != null) {
				id = R.id.hf_btn_favorite;
				Button btnFavorite = (Button) ViewFinder.findChildViewById(rootView, id);
				if (btnFavorite != null) {
					id = R.id.hf_btn_history;
					Button btnHistory = (Button) ViewFinder.findChildViewById(rootView, id);
					if (btnHistory != null) {
						id = R.id.hf_grid_list;
						GridView gridList = (GridView) ViewFinder.findChildViewById(rootView, id);
						if (gridList != null) {
							id = R.id.hf_iv_background;
							ImageView ivBackground = (ImageView) ViewFinder.findChildViewById(rootView, id);
							if (ivBackground != null) {
								id = R.id.hf_progressBar;
								ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
								if (progressBar != null) {
									id = R.id.hf_tv_total;
									ITextView tvTotal = (ITextView) ViewFinder.findChildViewById(rootView, id);
									if (tvTotal != null) {
										id = R.id.hf_view_loadingCover;
										View viewLoadingCover = ViewFinder.findChildViewById(rootView, id);
										if (viewLoadingCover != null) {
											return new HistoryAndFavoriteActivityBinding(
													(ConstraintLayout) rootView, btnBack, btnClear, btnFavorite,
													btnHistory, gridList, ivBackground, progressBar, tvTotal,
													viewLoadingCover);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Converts the numeric ID to its resource name, so the message is readable instead of a
		// bare integer.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * With no parent, the returned root is detached and lacks layout parameters from a parent.
	 */
	public static HistoryAndFavoriteActivityBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static HistoryAndFavoriteActivityBinding inflate(LayoutInflater inflater,
			ViewGroup parent, boolean attachToParent) {
		// The parent only supplies layout parameters here. Attachment happens below when
		// attachToParent is true, and it comes before bind.
		View root = inflater.inflate(R.layout.activity_history_and_favorite, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public ConstraintLayout getRoot() {
		return rootView;
	}
}
