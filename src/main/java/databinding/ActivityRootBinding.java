/*
 * Holds typed references to the start screen's root ConstraintLayout and fifteen of its child
 * views, found by id. inflate creates the layout, adds it to the parent afterwards if asked, and
 * hands the root to bind. bind looks up each id in turn and either builds the binding or throws
 * with the name of the first id it could not find. getRoot returns the root, for example for use
 * as the content view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;

import util.ViewFinder;

/**
 * Views of R.layout.activity_root, the start screen.
 */
public final class ActivityRootBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; bind throws ClassCastException if the
   * layout root is of another type.
   */
  public final ConstraintLayout rootView;

  public final TextView agreementText;

  public final View container;

  public final View fileExplorerButton;

  public final View loadingView;

  public final View loginButton;

  public final View mainButton;

  public final ImageView mainButtonIcon;

  public final TextView mainButtonText;

  public final View maskView;

  public final View playListButton;

  public final View scanButton;

  public final View topButton;

  public final View tvModeView;

  public final View userListButton;

  public final TextView versionText;

  public ActivityRootBinding(ConstraintLayout rootView, TextView agreementText, View container,
      View fileExplorerButton, View loadingView, View loginButton, View mainButton,
      ImageView mainButtonIcon, TextView mainButtonText, View maskView, View playListButton,
      View scanButton, View topButton, View tvModeView, View userListButton,
      TextView versionText) {
    this.rootView = rootView;
    this.agreementText = agreementText;
    this.container = container;
    this.fileExplorerButton = fileExplorerButton;
    this.loadingView = loadingView;
    this.loginButton = loginButton;
    this.mainButton = mainButton;
    this.mainButtonIcon = mainButtonIcon;
    this.mainButtonText = mainButtonText;
    this.maskView = maskView;
    this.playListButton = playListButton;
    this.scanButton = scanButton;
    this.topButton = topButton;
    this.tvModeView = tvModeView;
    this.userListButton = userListButton;
    this.versionText = versionText;
  }

  /**
   * Inflates with no parent, so the root's XML layout attributes are not resolved against any
   * container.
   */
  public static ActivityRootBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRootBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached, so bind receives the layout's own root and not the parent that
    // an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_root, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in this order; the first missing one is reported by its id. */
  public static ActivityRootBinding bind(View rootView) {
    int id;
    // The labelled block lets any failed lookup break out with id still holding the failing id,
    // which the error path below reports.
    missingId: {
      id = R.id.agreement_text;
      TextView agreementText = ViewFinder.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.container;
      View container = ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.file_explorer_button;
      View fileExplorerButton = ViewFinder.findChildViewById(rootView, id);
      if (fileExplorerButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewFinder.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.login_button;
      View loginButton = ViewFinder.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.main_button;
      View mainButton = ViewFinder.findChildViewById(rootView, id);
      if (mainButton == null) {
        break missingId;
      }

      id = R.id.main_button_icon;
      ImageView mainButtonIcon = ViewFinder.findChildViewById(rootView, id);
      if (mainButtonIcon == null) {
        break missingId;
      }

      id = R.id.main_button_text;
      TextView mainButtonText = ViewFinder.findChildViewById(rootView, id);
      if (mainButtonText == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewFinder.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.play_list_button;
      View playListButton = ViewFinder.findChildViewById(rootView, id);
      if (playListButton == null) {
        break missingId;
      }

      id = R.id.scan_button;
      View scanButton = ViewFinder.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.top_button;
      View topButton = ViewFinder.findChildViewById(rootView, id);
      if (topButton == null) {
        break missingId;
      }

      id = R.id.tv_mode_view;
      View tvModeView = ViewFinder.findChildViewById(rootView, id);
      if (tvModeView == null) {
        break missingId;
      }

      id = R.id.user_list_button;
      View userListButton = ViewFinder.findChildViewById(rootView, id);
      if (userListButton == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewFinder.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view.
      return new ActivityRootBinding((ConstraintLayout) rootView, agreementText, container,
          fileExplorerButton, loadingView, loginButton, mainButton, mainButtonIcon, mainButtonText,
          maskView, playListButton, scanButton, topButton, tvModeView, userListButton,
          versionText);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
