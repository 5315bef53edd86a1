/*
 * Binds the selection dialog's confirm button, choice list, title and divider view under a
 * ConstraintLayout root. The inflate overloads build the tree from the layout resource and
 * delegate to bind. bind checks the four children in order and throws on the first one that is
 * missing, naming its resource ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class SelectDialogBinding {

	public final ConstraintLayout rootView;

	public final IButton btnConfirm;

	public final ListView lvChoose;

	public final ITextView tvTitle;

	public final View viewLine;

	public SelectDialogBinding(ConstraintLayout rootView, IButton btnConfirm,
			ListView lvChoose, ITextView tvTitle, View viewLine) {
		this.rootView = rootView;
		this.btnConfirm = btnConfirm;
		this.lvChoose = lvChoose;
		this.tvTitle = tvTitle;
		this.viewLine = viewLine;
	}

	/**
	 * id tracks the view currently being looked up. If select_tv_title is absent, the throw
	 * reports it and select_view_line is never checked.
	 */
	public static SelectDialogBinding bind(View rootView) {
		int id = R.id.select_btn_confirm;
		IButton btnConfirm = (IButton) ViewFinder.findChildViewById(rootView, id);
		if (btnConfirm != null) {
			id = R.id.select_lv_choose;
			ListView lvChoose = (ListView) ViewFinder.findChildViewById(rootView, id);
			if (lvChoose != null) {
				id = R.id.select_tv_title;
				ITextView tvTitle = (ITextView) ViewFinder.findChildViewById(rootView, id);
				if (tvTitle != null) {
					id = R.id.select_view_line;
					View viewLine = ViewFinder.findChildViewById(rootView, id);
					if (viewLine != null) {
						// The root cast throws ClassCastException if the layout's root is not a
						// ConstraintLayout.
						return new SelectDialogBinding((ConstraintLayout) rootView, btnConfirm, lvChoose,
								tvTitle, viewLine);
					}
				}
			}
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	public static SelectDialogBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static SelectDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
			boolean attachToParent) {
		// Inflated without attaching, so the parent only supplies layout parameters. The view is
		// added to parent afterwards when requested.
		View root = inflater.inflate(R.layout.dialog_select, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public ConstraintLayout getRoot() {
		return rootView;
	}
}
