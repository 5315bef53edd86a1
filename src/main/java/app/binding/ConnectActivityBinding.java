/*
 * Binds the connect screen's thirteen child views and its ConstraintLayout root into final fields,
 * so activity code can use them without repeated lookups. Callers either inflate the layout
 * through one of the inflate overloads, which always finish by calling bind, or pass an existing
 * root to bind directly. bind resolves every view in a fixed order and either throws or returns a
 * binding whose fields are all non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class ConnectActivityBinding {

	public final ConstraintLayout rootView;

	public final IButton btnBack;

	public final IButton btnConnect;

	public final ListView clientList;

	public final EditText etInput;

	public final ImageButton scanButton;

	public final ImageView ivBackground;

	public final ProgressBar progressBar;

	public final ITextView tvCastInstructions;

	public final ITextView tvCastMethod;

	public final ITextView tvCastTips;

	public final ITextView tvClientSum;

	public final View viewLeft;

	public final View viewLine;

	public ConnectActivityBinding(ConstraintLayout rootView, IButton btnBack, IButton btnConnect,
			ListView clientList, EditText etInput, ImageButton scanButton,
			ImageView ivBackground, ProgressBar progressBar, ITextView tvCastInstructions,
			ITextView tvCastMethod, ITextView tvCastTips, ITextView tvClientSum,
			View viewLeft, View viewLine) {
		this.rootView = rootView;
		this.btnBack = btnBack;
		this.btnConnect = btnConnect;
		this.clientList = clientList;
		this.etInput = etInput;
		this.scanButton = scanButton;
		this.ivBackground = ivBackground;
		this.progressBar = progressBar;
		this.tvCastInstructions = tvCastInstructions;
		this.tvCastMethod = tvCastMethod;
		this.tvCastTips = tvCastTips;
		this.tvClientSum = tvClientSum;
		this.viewLeft = viewLeft;
		this.viewLine = viewLine;
	}

	/**
	 * Each lookup runs only after the previous one succeeds, and id is reassigned just before each
	 * lookup. When a view is missing, id still holds that view's ID and no later lookups run. For
	 * example, if connect_et_input is absent, the chain stops after clientList is found and the
	 * exception reports connect_et_input.
	 */
	public static ConnectActivityBinding bind(View rootView) {
		int id = R.id.connect_btn_back;
		IButton btnBack = (IButton) ViewFinder.findChildViewById(rootView, id);
		if (btnBack != null) {
			id = R.id.connect_btn_connect;
			IButton btnConnect = (IButton) ViewFinder.findChildViewById(rootView, id);
			if (btnConnect != null) {
				id = R.id.connect_client_list;
				ListView clientList = (ListView) ViewFinder.findChildViewById(rootView, id);
				if (clientList != null) {
					id = R.id.connect_et_input;
					EditText etInput = (EditText) ViewFinder.findChildViewById(rootView, id);
					if (etInput != null) {
						id = R.id.connect_ib_scan;
						ImageButton scanButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
						if (scanButton != null) {
							id = R.id.connect_iv_background;
							ImageView ivBackground = (ImageView) ViewFinder.findChildViewById(rootView, id);
							if (ivBackground != null) {
								id = R.id.connect_progressBar;
								ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
								if (progressBar != null) {
									id = R.id.connect_tv_castInstructions;
									ITextView tvCastInstructions = (ITextView) ViewFinder.findChildViewById(rootView, id);
									if (tvCastInstructions != null) {
										id = R.id.connect_tv_castMethod;
										ITextView tvCastMethod = (ITextView) ViewFinder.findChildViewById(rootView, id);
										if (tvCastMethod != null) {
											id = R.id.connect_tv_castTips;
											ITextView tvCastTips = (ITextView) ViewFinder.findChildViewById(rootView, id);
											if (tvCastTips != null) {
												id = R.id.connect_tv_clientSum;
												ITextView tvClientSum = (ITextView) ViewFinder.findChildViewById(rootView, id);
												if (tvClientSum != null) {
													id = R.id.connect_view_left;
													View viewLeft = ViewFinder.findChildViewById(rootView, id);
													if (viewLeft != null) {
														id = R.id.connect_view_line;
														View viewLine = ViewFinder.findChildViewById(rootView, id);
														if (viewLine != null) {
															// The root is cast, not looked up. A root that is
															// not a ConstraintLayout throws ClassCastException
															// here, even after every child was found.
															return new ConnectActivityBinding((ConstraintLayout) rootView,
																	btnBack, btnConnect, clientList, etInput,
																	scanButton, ivBackground, progressBar,
																	tvCastInstructions, tvCastMethod, tvCastTips,
																	tvClientSum, viewLeft, viewLine);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// getResourceName turns the numeric ID into its full resource name, so the exception names
		// the missing view in readable form instead of as a bare integer.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * Passes no parent and no attach, so the returned root is detached and gets no layout
	 * parameters from a parent.
	 */
	public static ConnectActivityBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Inflating against parent with attachToRoot false lets the parent supply layout parameters
	 * without adding the view. The view is added separately only when attachToParent is true, and
	 * bind runs after that in both cases.
	 */
	public static ConnectActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_connect, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public ConstraintLayout getRoot() {
		return rootView;
	}
}
