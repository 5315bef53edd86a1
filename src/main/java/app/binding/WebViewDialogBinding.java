/*
 * Binds the web view dialog's positive button and WebView under a ConstraintLayout root. inflate
 * creates the layout and passes it to bind. bind requires both children and otherwise throws with
 * the resource name of the missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;

import util.ViewFinder;

public final class WebViewDialogBinding {

	public final ConstraintLayout rootView;

	public final IButton btnPositive;

	public final WebView webDialog;

	public WebViewDialogBinding(ConstraintLayout rootView, IButton btnPositive, WebView webDialog) {
		this.rootView = rootView;
		this.btnPositive = btnPositive;
		this.webDialog = webDialog;
	}

	/**
	 * If webview_btn_positive is missing, the WebView is never looked up and the message names the
	 * button. If only the WebView is missing, id has already moved to webview_dialog.
	 */
	public static WebViewDialogBinding bind(View rootView) {
		int id = R.id.webview_btn_positive;
		IButton btnPositive = (IButton) ViewFinder.findChildViewById(rootView, id);
		if (btnPositive != null) {
			id = R.id.webview_dialog;
			WebView webDialog = (WebView) ViewFinder.findChildViewById(rootView, id);
			if (webDialog != null) {
				return new WebViewDialogBinding((ConstraintLayout) rootView, btnPositive, webDialog);
			}
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	public static WebViewDialogBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static WebViewDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
			boolean attachToParent) {
		// Inflated against parent for its layout parameters, then attached to parent only on
		// request.
		View root = inflater.inflate(R.layout.dialog_webview, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public ConstraintLayout getRoot() {
		return rootView;
	}
}
