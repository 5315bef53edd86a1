package app.binding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * The root of R.layout.left_menu, the file browser's storage list (R.id.path_root, which the
 * browser looks up itself).
 */
public final class LeftMenuBinding {
  public final LinearLayout rootView;

  public LeftMenuBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  public static LeftMenuBinding bind(View rootView) {
    return new LeftMenuBinding((LinearLayout) rootView);
  }
}
