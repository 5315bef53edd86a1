/*
 * Binds the dialog_live_search layout: back and submit buttons, a search field, two included
 * keyboard layouts, a channel list, a progress bar, title and total labels and two plain views.
 * inflate creates the layout and calls bind. bind walks the IDs in a fixed order, and for each
 * include it first finds the include's root and then delegates to that keyboard's own binding
 * class. The final instance holds the nested bindings next to the direct views. Any missing ID
 * stops the walk and throws before a binding exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.FocuseAgainListView;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.IEditText;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class LiveSearchBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IButton backButton;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final IEditText infoEdit;

  /**
   * A nested binding built from the included letter-keyboard root, not a view itself; the
   * include's root view is not stored separately.
   */
  @NonNull
  public final KeyboardLetterBinding letterKeys;

  /**
   * Same as letterKeys, built from the included number-keyboard root by
   * KeyboardNumberBinding.bind.
   */
  @NonNull
  public final KeyboardNumberBinding numberKeys;

  @NonNull
  public final FocuseAgainListView channelList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ITextView titleText;

  @NonNull
  public final ITextView totalText;

  @NonNull
  public final View leftView;

  @NonNull
  public final View lineView;

  /**
   * Stores the arguments as given; bind passes the nested bindings it built, not the include
   * roots.
   */
  public LiveSearchBinding(@NonNull ConstraintLayout rootView, @NonNull IButton backButton,
      @NonNull Button submitButton, @NonNull IEditText infoEdit,
      @NonNull KeyboardLetterBinding letterKeys, @NonNull KeyboardNumberBinding numberKeys,
      @NonNull FocuseAgainListView channelList, @NonNull ProgressBar progressBar,
      @NonNull ITextView titleText, @NonNull ITextView totalText, @NonNull View leftView,
      @NonNull View lineView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.submitButton = submitButton;
    this.infoEdit = infoEdit;
    this.letterKeys = letterKeys;
    this.numberKeys = numberKeys;
    this.channelList = channelList;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.totalText = totalText;
    this.leftView = leftView;
    this.lineView = lineView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that the inflated root, rather than parent, goes to bind.
    View root = inflater.inflate(R.layout.dialog_live_search, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveSearchBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the error path reports exactly the first one missing.
    int id;
    missingId: {
      id = R.id.search_btn_back;
      IButton backButton = (IButton) ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.search_btn_submit;
      Button submitButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.search_et_info;
      IEditText infoEdit = (IEditText) ViewFinder.findChildViewById(rootView, id);
      if (infoEdit == null) {
        break missingId;
      }

      id = R.id.search_include_letter_key;
      // The include is first looked up as a plain View, so its absence is reported with this
      // class's own missing-ID message.
      View letterKeys = ViewFinder.findChildViewById(rootView, id);
      if (letterKeys == null) {
        break missingId;
      }
      // Because of the null check above, the nested bind only ever receives a non-null view.
      KeyboardLetterBinding letterKeysBinding = KeyboardLetterBinding.bind(letterKeys);

      id = R.id.search_include_number_key;
      View numberKeys = ViewFinder.findChildViewById(rootView, id);
      if (numberKeys == null) {
        break missingId;
      }
      // Same pattern as the letter keyboard; the number keyboard is bound only after the letter
      // keyboard and the checks before it succeeded.
      KeyboardNumberBinding numberKeysBinding = KeyboardNumberBinding.bind(numberKeys);

      id = R.id.search_lv_channel;
      // Cast to the app's list view class; a different class under this ID throws
      // ClassCastException.
      FocuseAgainListView channelList =
          (FocuseAgainListView) ViewFinder.findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      id = R.id.search_progressBar;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_tv_title;
      ITextView titleText = (ITextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.search_tv_total;
      ITextView totalText = (ITextView) ViewFinder.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.search_view_left;
      View leftView = ViewFinder.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.search_view_line;
      View lineView = ViewFinder.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // The two include root views are not passed here; only their nested bindings and the direct
      // child views reach the constructor.
      return new LiveSearchBinding((ConstraintLayout) rootView, backButton, submitButton, infoEdit,
          letterKeysBinding, numberKeysBinding, channelList, progressBar, titleText, totalText,
          leftView, lineView);
    }
    // Because the order is fixed, a missing search_lv_channel, for example, is reported only after
    // both keyboards were already bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
