/*
 * Wraps a layout whose root is a FrameLayout and exposes only that root, so bind just checks the
 * root and casts it. inflate creates the layout and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melneza.nbplayer.R;

public final class FloatAdBinding {

	public final FrameLayout rootView;

	public FloatAdBinding(FrameLayout rootView) {
		this.rootView = rootView;
	}

	/**
	 * No children are looked up. A null root throws with the message rootView, and a root that is
	 * not a FrameLayout throws ClassCastException.
	 */
	public static FloatAdBinding bind(View rootView) {
		if (rootView != null) {
			return new FloatAdBinding((FrameLayout) rootView);
		}
		throw new NullPointerException("rootView");
	}

	public static FloatAdBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static FloatAdBinding inflate(LayoutInflater inflater, ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(R.layout.element_float_ad, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public FrameLayout getRoot() {
		return rootView;
	}
}
