/*
 * Inflates the search layout and gathers its root and ten required views into one holder. inflate
 * builds the view tree and hands it to bind, which looks each view up and then builds the
 * instance. The two keyboards are included layouts, so bind wraps their roots in their own
 * bindings. getRoot returns the root view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;

import app.binding.KeyboardLetterBinding;
import app.binding.KeyboardNumberBinding;

import util.ViewFinder;

/**
 * Views of R.layout.activity_search, the search screen (the class keeps the name its screen
 * imports).
 */
public final class EventSender {
  public final ConstraintLayout rootView;

  public final TextView backButton;

  public final ImageView backgroundView;

  public final KeyboardLetterBinding letterKeyboard;

  public final View loadingView;

  public final KeyboardNumberBinding numberKeyboard;

  public final GridView resultGrid;

  public final View searchBar;

  public final View searchButton;

  public final EditText searchEdit;

  public final TextView totalText;

  public EventSender(ConstraintLayout rootView, TextView backButton, ImageView backgroundView,
      KeyboardLetterBinding letterKeyboard, View loadingView, KeyboardNumberBinding numberKeyboard,
      GridView resultGrid, View searchBar, View searchButton, EditText searchEdit,
      TextView totalText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backgroundView = backgroundView;
    this.letterKeyboard = letterKeyboard;
    this.loadingView = loadingView;
    this.numberKeyboard = numberKeyboard;
    this.resultGrid = resultGrid;
    this.searchBar = searchBar;
    this.searchButton = searchButton;
    this.searchEdit = searchEdit;
    this.totalText = totalText;
  }

  public static EventSender inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EventSender inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false during inflation, so the returned view is the layout's root rather than
    // the parent. It is added to the parent afterwards only when asked.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in this order; the first missing one is reported by its id. */
  public static EventSender bind(View rootView) {
    int id;
    // A missing view leaves this labeled block through break, with id still set to that view's id
    // for the message below. Reaching the return means every view was found.
    missingId: {
      id = R.id.back_button;
      TextView backButton = ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.background_view;
      ImageView backgroundView = ViewFinder.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.letter_keyboard;
      View letterKeyboardView = ViewFinder.findChildViewById(rootView, id);
      if (letterKeyboardView == null) {
        break missingId;
      }
      // The included layout is bound only after its root was found, so a missing include is
      // reported here under its own id.
      KeyboardLetterBinding letterKeyboard = KeyboardLetterBinding.bind(letterKeyboardView);

      id = R.id.loading_view;
      View loadingView = ViewFinder.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.number_keyboard;
      View numberKeyboardView = ViewFinder.findChildViewById(rootView, id);
      if (numberKeyboardView == null) {
        break missingId;
      }
      KeyboardNumberBinding numberKeyboard = KeyboardNumberBinding.bind(numberKeyboardView);

      id = R.id.result_grid;
      GridView resultGrid = ViewFinder.findChildViewById(rootView, id);
      if (resultGrid == null) {
        break missingId;
      }

      id = R.id.search_bar;
      View searchBar = ViewFinder.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_button;
      View searchButton = ViewFinder.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewFinder.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.total_text;
      TextView totalText = ViewFinder.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout fails
      // here with ClassCastException.
      return new EventSender((ConstraintLayout) rootView, backButton, backgroundView,
          letterKeyboard, loadingView, numberKeyboard, resultGrid, searchBar, searchButton,
          searchEdit, totalText);
    }
    // getResourceName gives the full package:type/entry form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown although nothing was dereferenced, so callers that handle a
    // missing view must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
