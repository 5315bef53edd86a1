/*
 * Wraps the root of keyboard_number without looking up any children, so bind cannot fail on a
 * missing key; only the cast to LinearLayout can fail. The keys reach the activity through their
 * onClick attribute rather than through fields here.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * The root of R.layout.keyboard_number, the on-screen digit keys
 * (android:onClick="setKeyBtnClick").
 */
public final class KeyboardNumberBinding {
  public final LinearLayout rootView;

  public KeyboardNumberBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  public static KeyboardNumberBinding bind(View rootView) {
    return new KeyboardNumberBinding((LinearLayout) rootView);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
