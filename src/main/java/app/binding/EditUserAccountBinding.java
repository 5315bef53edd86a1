/*
 * Holds typed references to the views of the dialog_edit_user_account layout, so callers can reach
 * its buttons, text fields, info labels and progress bar without repeated lookups. Either inflate
 * overload creates the layout and passes its root to bind. bind looks up each required child by ID
 * in a fixed order and stops at the first one that is missing. The constructor only stores what it
 * is given, and all fields are final, so a binding keeps referring to the same views for its whole
 * life. getRoot returns the top-level FrameLayout, which is the view to install as content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melneza.nbplayer.R;

import util.ViewFinder;

public final class EditUserAccountBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button browseButton;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final EditText anyNameEdit;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final EditText urlEdit;

  @NonNull
  public final EditText userNameEdit;

  @NonNull
  public final ImageButton showPasswordButton;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView allowedOutputText;

  @NonNull
  public final TextView expireTimeText;

  @NonNull
  public final TextView maxConnectionsText;

  @NonNull
  public final TextView serverText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView usernameText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Stores the views unchanged with no checks of its own; when called from bind, every argument
   * has already passed a null check.
   */
  public EditUserAccountBinding(@NonNull FrameLayout rootView, @NonNull Button browseButton,
      @NonNull Button updateButton, @NonNull EditText anyNameEdit, @NonNull EditText passwordEdit,
      @NonNull EditText urlEdit, @NonNull EditText userNameEdit,
      @NonNull ImageButton showPasswordButton, @NonNull LinearLayout editLayout,
      @NonNull LinearLayout infoLayout, @NonNull TextView allowedOutputText,
      @NonNull TextView expireTimeText, @NonNull TextView maxConnectionsText,
      @NonNull TextView serverText, @NonNull TextView statusText, @NonNull TextView usernameText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.browseButton = browseButton;
    this.updateButton = updateButton;
    this.anyNameEdit = anyNameEdit;
    this.passwordEdit = passwordEdit;
    this.urlEdit = urlEdit;
    this.userNameEdit = userNameEdit;
    this.showPasswordButton = showPasswordButton;
    this.editLayout = editLayout;
    this.infoLayout = infoLayout;
    this.allowedOutputText = allowedOutputText;
    this.expireTimeText = expireTimeText;
    this.maxConnectionsText = maxConnectionsText;
    this.serverText = serverText;
    this.statusText = statusText;
    this.usernameText = usernameText;
    this.progressBar = progressBar;
  }

  /**
   * Returns the same FrameLayout that bind received, cast to its concrete type.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditUserAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditUserAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. With true, Android's
    // inflate would return parent instead of the inflated view, and bind would then search the
    // wrong tree. Here parent only supplies layout params, and attaching is done by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.dialog_edit_user_account, parent, false);
    if (attachToParent) {
      // A caller that passes attachToParent as true must also pass a non-null parent, or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditUserAccountBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it still holds the ID that failed.
    int id;
    // Labeled block: each null lookup breaks out past the return and lands on the error reporting
    // below it.
    missingId: {
      id = R.id.editUser_btn_browse;
      // The cast throws ClassCastException if the view with this ID is not a Button; only a null
      // result leads to the missing-ID error.
      Button browseButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (browseButton == null) {
        break missingId;
      }

      id = R.id.editUser_btn_update;
      Button updateButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.editUser_et_anyName;
      EditText anyNameEdit = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (anyNameEdit == null) {
        break missingId;
      }

      id = R.id.editUser_et_psw;
      EditText passwordEdit = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.editUser_et_url;
      EditText urlEdit = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (urlEdit == null) {
        break missingId;
      }

      id = R.id.editUser_et_userName;
      EditText userNameEdit = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (userNameEdit == null) {
        break missingId;
      }

      id = R.id.editUser_ib_pswShow;
      ImageButton showPasswordButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
      if (showPasswordButton == null) {
        break missingId;
      }

      id = R.id.editUser_ll_edit;
      LinearLayout editLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.editUser_ll_info;
      LinearLayout infoLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.editUser_tv_allowedOutput;
      TextView allowedOutputText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (allowedOutputText == null) {
        break missingId;
      }

      id = R.id.editUser_tv_expireTime;
      TextView expireTimeText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (expireTimeText == null) {
        break missingId;
      }

      id = R.id.editUser_tv_maxConnections;
      TextView maxConnectionsText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (maxConnectionsText == null) {
        break missingId;
      }

      id = R.id.editUser_tv_server;
      TextView serverText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (serverText == null) {
        break missingId;
      }

      id = R.id.editUser_tv_status;
      TextView statusText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.editUser_tv_username;
      TextView usernameText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      // This is the only lookup here that uses an ID without the editUser_ prefix.
      id = R.id.pb;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all 16 child lookups returned non-null. The root itself must be a
      // FrameLayout, or this cast throws ClassCastException.
      return new EditUserAccountBinding((FrameLayout) rootView, browseButton, updateButton,
          anyNameEdit, passwordEdit, urlEdit, userNameEdit, showPasswordButton, editLayout,
          infoLayout, allowedOutputText, expireTimeText, maxConnectionsText, serverText, statusText,
          usernameText, progressBar);
    }
    // For example, if editUser_et_url is absent, the lookups for browse, update, anyName and
    // password succeed, and id is left at R.id.editUser_et_url. getResourceName then turns that
    // int into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so neither bind nor inflate ever yields
    // a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
