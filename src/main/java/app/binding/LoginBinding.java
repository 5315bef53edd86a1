/*
 * Holds typed references to the views of R.layout.activity_login, so callers reach each control
 * through a field instead of a lookup. inflate builds the view tree and hands its root to bind.
 * bind resolves each required child by id, turns the included page into a nested
 * LoginLoadingBinding, and passes everything to the constructor, which only assigns final fields.
 * A missing view ends bind with a NullPointerException, so no partly filled binding is ever
 * returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class LoginBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final IButton addUserButton;

  @NonNull
  public final IButton backButton;

  @NonNull
  public final EditText anyNameInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText urlInput;

  @NonNull
  public final EditText userNameInput;

  @NonNull
  public final ImageButton showPasswordButton;

  /**
   * A nested binding rather than a raw View; the included page's children are reached through
   * includedPage's own fields.
   */
  @NonNull
  public final LoginLoadingBinding includedPage;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LinearLayout vpnLayout;

  @NonNull
  public final ITextView titleText;

  @NonNull
  public final View anyNameLine;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final View backgroundCoverView;

  @NonNull
  public final View passwordLine;

  @NonNull
  public final View urlLine;

  @NonNull
  public final View userNameLine;

  @NonNull
  public final View loadingCoverView;

  /**
   * Arguments are stored in this exact order, and bind must pass them the same way. Several share
   * a type (four EditText, seven View), so a swapped pair still compiles and silently binds the
   * wrong view.
   */
  public LoginBinding(@NonNull ConstraintLayout rootLayout, @NonNull IButton addUserButton,
      @NonNull IButton backButton, @NonNull EditText anyNameInput, @NonNull EditText passwordInput,
      @NonNull EditText urlInput, @NonNull EditText userNameInput,
      @NonNull ImageButton showPasswordButton, @NonNull LoginLoadingBinding includedPage,
      @NonNull ImageView backgroundImage, @NonNull LinearLayout vpnLayout,
      @NonNull ITextView titleText, @NonNull View anyNameLine, @NonNull View backgroundView,
      @NonNull View backgroundCoverView, @NonNull View passwordLine, @NonNull View urlLine,
      @NonNull View userNameLine, @NonNull View loadingCoverView) {
    this.rootLayout = rootLayout;
    this.addUserButton = addUserButton;
    this.backButton = backButton;
    this.anyNameInput = anyNameInput;
    this.passwordInput = passwordInput;
    this.urlInput = urlInput;
    this.userNameInput = userNameInput;
    this.showPasswordButton = showPasswordButton;
    this.includedPage = includedPage;
    this.backgroundImage = backgroundImage;
    this.vpnLayout = vpnLayout;
    this.titleText = titleText;
    this.anyNameLine = anyNameLine;
    this.backgroundView = backgroundView;
    this.backgroundCoverView = backgroundCoverView;
    this.passwordLine = passwordLine;
    this.urlLine = urlLine;
    this.userNameLine = userNameLine;
    this.loadingCoverView = loadingCoverView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * With no parent the inflater cannot give the root layout params from a container, and the
   * returned view stays unattached until the caller adds it.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so that the call returns the layout's own root rather than
    // parent, which bind needs. A non-null parent still supplies the root's layout params;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // attachToParent true requires a non-null parent, or parent.addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Look up every required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id still holding the id just tried. The block's only
    // normal exit is the return at its end, so reaching the code after it always means a view was
    // missing.
    missingId: {
      id = R.id.login_btn_addUser;
      IButton addUserButton = ViewFinder.findChildViewById(rootView, id);
      if (addUserButton == null) {
        break missingId;
      }

      id = R.id.login_btn_back;
      IButton backButton = ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.login_et_anyName;
      EditText anyNameInput = ViewFinder.findChildViewById(rootView, id);
      if (anyNameInput == null) {
        break missingId;
      }

      id = R.id.login_et_psw;
      EditText passwordInput = ViewFinder.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.login_et_url;
      EditText urlInput = ViewFinder.findChildViewById(rootView, id);
      if (urlInput == null) {
        break missingId;
      }

      id = R.id.login_et_userName;
      EditText userNameInput = ViewFinder.findChildViewById(rootView, id);
      if (userNameInput == null) {
        break missingId;
      }

      id = R.id.login_ib_pswShow;
      ImageButton showPasswordButton = ViewFinder.findChildViewById(rootView, id);
      if (showPasswordButton == null) {
        break missingId;
      }

      id = R.id.login_include_page;
      View includedPage = ViewFinder.findChildViewById(rootView, id);
      if (includedPage == null) {
        break missingId;
      }
      // Binding the include at this point means an error inside the included layout comes out of
      // LoginLoadingBinding.bind before backgroundImage and the later views are looked up.
      LoginLoadingBinding binding_includedPage = LoginLoadingBinding.bind(includedPage);

      id = R.id.login_iv_background;
      ImageView backgroundImage = ViewFinder.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.login_ll_vpn;
      LinearLayout vpnLayout = ViewFinder.findChildViewById(rootView, id);
      if (vpnLayout == null) {
        break missingId;
      }

      id = R.id.login_tv_title;
      ITextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.login_view_anyNameLine;
      View anyNameLine = ViewFinder.findChildViewById(rootView, id);
      if (anyNameLine == null) {
        break missingId;
      }

      id = R.id.login_view_bg;
      View backgroundView = ViewFinder.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.login_view_bgCover;
      View backgroundCoverView = ViewFinder.findChildViewById(rootView, id);
      if (backgroundCoverView == null) {
        break missingId;
      }

      id = R.id.login_view_pswLine;
      View passwordLine = ViewFinder.findChildViewById(rootView, id);
      if (passwordLine == null) {
        break missingId;
      }

      id = R.id.login_view_urlLine;
      View urlLine = ViewFinder.findChildViewById(rootView, id);
      if (urlLine == null) {
        break missingId;
      }

      id = R.id.login_view_userNameLine;
      View userNameLine = ViewFinder.findChildViewById(rootView, id);
      if (userNameLine == null) {
        break missingId;
      }

      // This is the only id here without the login_ prefix, so the layout must declare
      // vod_view_loadingCover under exactly that name.
      id = R.id.vod_view_loadingCover;
      View loadingCoverView = ViewFinder.findChildViewById(rootView, id);
      if (loadingCoverView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after every lookup has succeeded, so a root of another
      // type gives a ClassCastException rather than a missing-view error.
      return new LoginBinding((ConstraintLayout) rootView, addUserButton, backButton, anyNameInput,
          passwordInput, urlInput, userNameInput, showPasswordButton, binding_includedPage,
          backgroundImage, vpnLayout, titleText, anyNameLine, backgroundView, backgroundCoverView,
          passwordLine, urlLine, userNameLine, loadingCoverView);
    }
    // Example: if login_et_psw is absent, id was left at R.id.login_et_psw and that resource name
    // goes into the message. This String may share the label's name because Java keeps labels in
    // their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
