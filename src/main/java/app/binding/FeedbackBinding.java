/*
 * Binds the dialog_feedback layout: a ConstraintLayout root holding a submit button and title,
 * email and content fields, each with its own label. inflate creates the layout and hands it to
 * bind. bind resolves the seven children by ID in order and throws on the first missing one. The
 * resulting instance only keeps those references in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.IEditText;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class FeedbackBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IButton submitButton;

  @NonNull
  public final IEditText contentEdit;

  @NonNull
  public final IEditText emailEdit;

  @NonNull
  public final IEditText titleEdit;

  @NonNull
  public final ITextView contentText;

  @NonNull
  public final ITextView emailText;

  @NonNull
  public final ITextView titleText;

  /**
   * Plain field assignment; bind calls this only after all seven lookups returned non-null.
   */
  public FeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull IButton submitButton,
      @NonNull IEditText contentEdit, @NonNull IEditText emailEdit, @NonNull IEditText titleEdit,
      @NonNull ITextView contentText, @NonNull ITextView emailText, @NonNull ITextView titleText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.contentEdit = contentEdit;
    this.emailEdit = emailEdit;
    this.titleEdit = titleEdit;
    this.contentText = contentText;
    this.emailText = emailText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated view, not parent, is what bind receives;
    // parent only provides layout params.
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so that the error below names the first view that
    // was not found.
    int id;
    missingId: {
      id = R.id.feedback_btn_submit;
      // Cast to the app's IButton type; a view of another class under this ID throws
      // ClassCastException instead of the missing-ID error.
      IButton submitButton = (IButton) ViewFinder.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.feedback_et_content;
      IEditText contentEdit = (IEditText) ViewFinder.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.feedback_et_email;
      IEditText emailEdit = (IEditText) ViewFinder.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.feedback_et_title;
      IEditText titleEdit = (IEditText) ViewFinder.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.feedback_tv_content;
      ITextView contentText = (ITextView) ViewFinder.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.feedback_tv_email;
      ITextView emailText = (ITextView) ViewFinder.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.feedback_tv_title;
      ITextView titleText = (ITextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Only reached when no lookup broke out; the root must be a ConstraintLayout for this cast
      // to succeed.
      return new FeedbackBinding((ConstraintLayout) rootView, submitButton, contentEdit, emailEdit,
          titleEdit, contentText, emailText, titleText);
    }
    // getResourceName converts the failed int ID into its full resource name; for example, a
    // missing feedback_et_email is reported by that name after the submit and content lookups
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
