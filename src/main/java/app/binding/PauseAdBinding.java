/*
 * Wraps the dialog_pause_ad layout, whose root FrameLayout is the only view it references. inflate
 * creates the layout and bind wraps the root without looking up any children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melneza.nbplayer.R;

public final class PauseAdBinding {
  @NonNull
  public final FrameLayout rootView;

  public PauseAdBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PauseAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so that bind receives the inflated FrameLayout; when attachToParent
   * is true, parent must be non-null.
   */
  @NonNull
  public static PauseAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pause_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PauseAdBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check turns a null argument into a
    // NullPointerException carrying the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a FrameLayout.
    return new PauseAdBinding((FrameLayout) rootView);
  }
}
