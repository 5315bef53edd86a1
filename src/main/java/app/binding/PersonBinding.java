/*
 * Gives final, typed references to the views of R.layout.activity_person. inflate creates the tree
 * and passes its root to bind. bind resolves each required child in a fixed order and builds the
 * binding through the constructor, which only assigns fields. This layout has no included page, so
 * unlike LoginBinding no nested binding is created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class PersonBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final IButton backButton;

  @NonNull
  public final ImageView appstoreImage;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView googlePlayImage;

  @NonNull
  public final ImageView userImage;

  /**
   * Only the ListView itself is bound; no adapter or rows are set up here.
   */
  @NonNull
  public final ListView enterList;

  @NonNull
  public final ListView infoList;

  @NonNull
  public final ITextView searchToDownloadText;

  @NonNull
  public final ITextView usernameText;

  @NonNull
  public final View backgroundCoverView;

  @NonNull
  public final View centerView;

  @NonNull
  public final View loadingCoverView;

  @NonNull
  public final View promotionView;

  /**
   * bind's call must follow this parameter order. Four ImageView and four View parameters share a
   * type, so a swap compiles but binds the wrong view.
   */
  public PersonBinding(@NonNull ConstraintLayout rootLayout, @NonNull IButton backButton,
      @NonNull ImageView appstoreImage, @NonNull ImageView backgroundImage,
      @NonNull ImageView googlePlayImage, @NonNull ImageView userImage, @NonNull ListView enterList,
      @NonNull ListView infoList, @NonNull ITextView searchToDownloadText,
      @NonNull ITextView usernameText, @NonNull View backgroundCoverView, @NonNull View centerView,
      @NonNull View loadingCoverView, @NonNull View promotionView) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.appstoreImage = appstoreImage;
    this.backgroundImage = backgroundImage;
    this.googlePlayImage = googlePlayImage;
    this.userImage = userImage;
    this.enterList = enterList;
    this.infoList = infoList;
    this.searchToDownloadText = searchToDownloadText;
    this.usernameText = usernameText;
    this.backgroundCoverView = backgroundCoverView;
    this.centerView = centerView;
    this.loadingCoverView = loadingCoverView;
    this.promotionView = promotionView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * With no parent, the root comes back detached and without layout params from a container.
   */
  @NonNull
  public static PersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view the layout's root instead of parent, which bind casts
    // to ConstraintLayout. A non-null parent still sets the root's layout params.
    View root = inflater.inflate(R.layout.activity_person, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonBinding bind(@NonNull View rootView) {
    // Look up every required child view; the first missing one is reported by its resource name.
    int id;
    // A null lookup breaks out with id left at the failing view's id. For example, a missing
    // person_lv_info leaves id = R.id.person_lv_info, and its resource name goes into the
    // exception message.
    missingId: {
      id = R.id.person_btn_back;
      IButton backButton = ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.person_iv_appstore;
      ImageView appstoreImage = ViewFinder.findChildViewById(rootView, id);
      if (appstoreImage == null) {
        break missingId;
      }

      id = R.id.person_iv_background;
      ImageView backgroundImage = ViewFinder.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.person_iv_googleplay;
      ImageView googlePlayImage = ViewFinder.findChildViewById(rootView, id);
      if (googlePlayImage == null) {
        break missingId;
      }

      id = R.id.person_iv_user;
      ImageView userImage = ViewFinder.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.person_lv_enter;
      ListView enterList = ViewFinder.findChildViewById(rootView, id);
      if (enterList == null) {
        break missingId;
      }

      id = R.id.person_lv_info;
      ListView infoList = ViewFinder.findChildViewById(rootView, id);
      if (infoList == null) {
        break missingId;
      }

      id = R.id.person_tv_searchToDownload;
      ITextView searchToDownloadText = ViewFinder.findChildViewById(rootView, id);
      if (searchToDownloadText == null) {
        break missingId;
      }

      id = R.id.person_tv_username;
      ITextView usernameText = ViewFinder.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      id = R.id.person_view_bgCover;
      View backgroundCoverView = ViewFinder.findChildViewById(rootView, id);
      if (backgroundCoverView == null) {
        break missingId;
      }

      id = R.id.person_view_center;
      View centerView = ViewFinder.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.person_view_loadingCover;
      View loadingCoverView = ViewFinder.findChildViewById(rootView, id);
      if (loadingCoverView == null) {
        break missingId;
      }

      id = R.id.person_view_promotion;
      View promotionView = ViewFinder.findChildViewById(rootView, id);
      if (promotionView == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new PersonBinding((ConstraintLayout) rootView, backButton, appstoreImage,
          backgroundImage, googlePlayImage, userImage, enterList, infoList, searchToDownloadText,
          usernameText, backgroundCoverView, centerView, loadingCoverView, promotionView);
    }
    // Reached only through a break, since the block always ends in a return. The method throws
    // rather than returning null, so callers never receive a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
