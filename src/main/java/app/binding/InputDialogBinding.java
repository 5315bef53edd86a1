/*
 * Binds the dialog_input layout, which has a confirm button, a text box, a tips image, title and
 * message labels and a separator view. inflate creates the layout and passes its root to bind.
 * bind checks the six required children in order and throws on the first missing one. The
 * constructor stores them in final fields behind the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class InputDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IButton confirmButton;

  @NonNull
  public final EditText boxEdit;

  @NonNull
  public final ImageView tipsImage;

  @NonNull
  public final ITextView messageText;

  @NonNull
  public final ITextView titleText;

  /**
   * Held as a plain View. bind stores its lookup result without a cast, so any view class is
   * accepted under this ID.
   */
  @NonNull
  public final View lineView;

  public InputDialogBinding(@NonNull ConstraintLayout rootView, @NonNull IButton confirmButton,
      @NonNull EditText boxEdit, @NonNull ImageView tipsImage, @NonNull ITextView messageText,
      @NonNull ITextView titleText, @NonNull View lineView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.boxEdit = boxEdit;
    this.tipsImage = tipsImage;
    this.messageText = messageText;
    this.titleText = titleText;
    this.lineView = lineView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root and not parent reaches bind; parent, if given, only
    // shapes the layout params.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent; a null one throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputDialogBinding bind(@NonNull View rootView) {
    // id is updated before each lookup and read only on the failure path.
    int id;
    missingId: {
      id = R.id.input_btn_confirm;
      IButton confirmButton = (IButton) ViewFinder.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.input_et_box;
      EditText boxEdit = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (boxEdit == null) {
        break missingId;
      }

      id = R.id.input_iv_tips;
      ImageView tipsImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (tipsImage == null) {
        break missingId;
      }

      id = R.id.input_tv_message;
      ITextView messageText = (ITextView) ViewFinder.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.input_tv_title;
      ITextView titleText = (ITextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.input_view_line;
      // Unlike the other lookups, this one has no cast, so only a null result can fail here.
      View lineView = ViewFinder.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // Runs only after all six children were found; the root cast fails with ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new InputDialogBinding((ConstraintLayout) rootView, confirmButton, boxEdit, tipsImage,
          messageText, titleText, lineView);
    }
    // For example, a missing input_iv_tips stops the chain after confirm and box succeeded, and
    // the message carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
