package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melneza.nbplayer.R;

import util.ViewFinder;

/**
 * Views of R.layout.keyboard_letter, the on-screen letter keys. Each key calls
 * setKeyBtnClick(View) of the activity that shows it (android:onClick).
 */
public final class KeyboardLetterBinding {
  public final LinearLayout rootView;

  public final Button firstKey;

  public KeyboardLetterBinding(LinearLayout rootView, Button firstKey) {
    this.rootView = rootView;
    this.firstKey = firstKey;
  }

  /** Looks the views up in this order; the first missing one is reported by its id. */
  public static KeyboardLetterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.first_key;
      Button firstKey = ViewFinder.findChildViewById(rootView, id);
      if (firstKey == null) {
        break missingId;
      }

      return new KeyboardLetterBinding((LinearLayout) rootView, firstKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
