/*
 * Binds the dialog_progress layout: negative and positive buttons, a tips image, two progress
 * bars, current and title labels and a separator view. inflate creates the layout and passes it to
 * bind. bind resolves the eight children by ID in a fixed order and throws on the first one
 * missing. The constructor keeps them in final fields next to the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class ProgressDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IButton negativeButton;

  @NonNull
  public final IButton positiveButton;

  @NonNull
  public final ImageView tipsImage;

  /**
   * Found under progress_loading, a separate bar from progressBar; the two are distinct views.
   */
  @NonNull
  public final ProgressBar loadingBar;

  /**
   * Found under progress_pb.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ITextView currentText;

  @NonNull
  public final ITextView titleText;

  @NonNull
  public final View lineView;

  /**
   * Stores the views unchanged; bind calls it only once all eight lookups are non-null.
   */
  public ProgressDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull IButton negativeButton, @NonNull IButton positiveButton,
      @NonNull ImageView tipsImage, @NonNull ProgressBar loadingBar,
      @NonNull ProgressBar progressBar, @NonNull ITextView currentText,
      @NonNull ITextView titleText, @NonNull View lineView) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.tipsImage = tipsImage;
    this.loadingBar = loadingBar;
    this.progressBar = progressBar;
    this.currentText = currentText;
    this.titleText = titleText;
    this.lineView = lineView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the returned view is the layout root and not parent.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on failure it names the first missing child.
    int id;
    missingId: {
      id = R.id.progress_btn_negative;
      IButton negativeButton = (IButton) ViewFinder.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.progress_btn_positive;
      IButton positiveButton = (IButton) ViewFinder.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.progress_iv_tips;
      ImageView tipsImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (tipsImage == null) {
        break missingId;
      }

      // Two ProgressBar lookups follow; swapping their IDs would swap loadingBar and progressBar
      // without any error.
      id = R.id.progress_loading;
      ProgressBar loadingBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.progress_pb;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_tv_current;
      ITextView currentText = (ITextView) ViewFinder.findChildViewById(rootView, id);
      if (currentText == null) {
        break missingId;
      }

      id = R.id.progress_tv_title;
      ITextView titleText = (ITextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.progress_view_line;
      View lineView = ViewFinder.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block; a root that is not a ConstraintLayout
      // makes this cast throw.
      return new ProgressDialogBinding((ConstraintLayout) rootView, negativeButton, positiveButton,
          tipsImage, loadingBar, progressBar, currentText, titleText, lineView);
    }
    // For example, a missing progress_tv_current is reported after the buttons, image and both
    // bars were found, and getResourceName supplies its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
