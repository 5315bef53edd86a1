/*
 * Wraps the inflated cast screen layout, a ConstraintLayout root holding one ViewStub, so callers
 * reach the stub through a field instead of a lookup. The inflate overloads build the view tree
 * from the layout resource and pass it to bind, which looks the stub up and throws at once if it
 * is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;

import util.ViewFinder;

public final class CastActivityBinding {

	public final ConstraintLayout rootView;

	public final ViewStub castIncludeImage;

	public CastActivityBinding(ConstraintLayout rootView, ViewStub stub) {
		this.rootView = rootView;
		this.castIncludeImage = stub;
	}

	/**
	 * The stub is only found here, not inflated. rootView must be a ConstraintLayout, or the cast
	 * throws ClassCastException.
	 */
	public static CastActivityBinding bind(View rootView) {
		int id = R.id.cast_include_image;
		ViewStub stub = (ViewStub) ViewFinder.findChildViewById(rootView, id);
		if (stub != null) {
			return new CastActivityBinding((ConstraintLayout) rootView, stub);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	public static CastActivityBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static CastActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_cast, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public ConstraintLayout getRoot() {
		return rootView;
	}
}
