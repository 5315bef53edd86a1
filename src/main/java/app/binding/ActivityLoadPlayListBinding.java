/*
 * Gives the activity_load_play_list layout a typed holder: 20 child views plus the
 * ConstraintLayout root, each in a public final field. inflate builds the view tree and forwards
 * its root to bind. bind finds each child by id in a fixed sequence and aborts with an exception
 * naming the first one it cannot find. Otherwise it calls the constructor once with every
 * reference. The holder keeps no state beyond these references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class ActivityLoadPlayListBinding {
  /**
   * Same object bind was called with, cast to ConstraintLayout; getRoot hands it back.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the id load_btn_back, not from an id with the loadFile prefix this field name
   * carries.
   */
  @NonNull
  public final IButton loadFileBtnBack;

  @NonNull
  public final Button loadFileBtnBrowse;

  @NonNull
  public final EditText loadFileEtAnyName;

  @NonNull
  public final EditText loadFileEtUrl;

  @NonNull
  public final ImageView loadFileIvBackground;

  @NonNull
  public final ImageView loadFileIvScan;

  @NonNull
  public final ProgressBar loadFilePbLoading;

  @NonNull
  public final RadioButton loadFileRbFile;

  @NonNull
  public final RadioButton loadFileRbM3u;

  @NonNull
  public final RadioGroup loadFileRgType;

  @NonNull
  public final ITextView loadFileTvFile;

  @NonNull
  public final ITextView loadFileTvPlaylist;

  @NonNull
  public final ITextView loadFileTvType;

  @NonNull
  public final View loadFileViewBgCover;

  @NonNull
  public final View loadFileViewCenter;

  @NonNull
  public final View loadFileViewLoadingCover;

  /**
   * Typed as Button and looked up under loadPlaylist_ll_addUser; the field after the next one is
   * found the same way under loadPlaylist_ll_userList.
   */
  @NonNull
  public final Button loadPlaylistLlAddUser;

  @NonNull
  public final Button loadPlaylistLlUserList;

  @NonNull
  public final TextView loadPlaylistTvPath;

  @NonNull
  public final ITextView loadTvTips;

  /**
   * Stores each parameter in the field of the same name. Neighbouring parameters often share a
   * type, such as the two EditText, the two RadioButton, three ITextView and three View. Only the
   * argument order in bind's call keeps each view in its intended field.
   */
  public ActivityLoadPlayListBinding(@NonNull ConstraintLayout rootView,
      @NonNull IButton loadFileBtnBack, @NonNull Button loadFileBtnBrowse,
      @NonNull EditText loadFileEtAnyName, @NonNull EditText loadFileEtUrl,
      @NonNull ImageView loadFileIvBackground, @NonNull ImageView loadFileIvScan,
      @NonNull ProgressBar loadFilePbLoading, @NonNull RadioButton loadFileRbFile,
      @NonNull RadioButton loadFileRbM3u, @NonNull RadioGroup loadFileRgType,
      @NonNull ITextView loadFileTvFile, @NonNull ITextView loadFileTvPlaylist,
      @NonNull ITextView loadFileTvType, @NonNull View loadFileViewBgCover,
      @NonNull View loadFileViewCenter, @NonNull View loadFileViewLoadingCover,
      @NonNull Button loadPlaylistLlAddUser, @NonNull Button loadPlaylistLlUserList,
      @NonNull TextView loadPlaylistTvPath, @NonNull ITextView loadTvTips) {
    this.rootView = rootView;
    this.loadFileBtnBack = loadFileBtnBack;
    this.loadFileBtnBrowse = loadFileBtnBrowse;
    this.loadFileEtAnyName = loadFileEtAnyName;
    this.loadFileEtUrl = loadFileEtUrl;
    this.loadFileIvBackground = loadFileIvBackground;
    this.loadFileIvScan = loadFileIvScan;
    this.loadFilePbLoading = loadFilePbLoading;
    this.loadFileRbFile = loadFileRbFile;
    this.loadFileRbM3u = loadFileRbM3u;
    this.loadFileRgType = loadFileRgType;
    this.loadFileTvFile = loadFileTvFile;
    this.loadFileTvPlaylist = loadFileTvPlaylist;
    this.loadFileTvType = loadFileTvType;
    this.loadFileViewBgCover = loadFileViewBgCover;
    this.loadFileViewCenter = loadFileViewCenter;
    this.loadFileViewLoadingCover = loadFileViewLoadingCover;
    this.loadPlaylistLlAddUser = loadPlaylistLlAddUser;
    this.loadPlaylistLlUserList = loadPlaylistLlUserList;
    this.loadPlaylistTvPath = loadPlaylistTvPath;
    this.loadTvTips = loadTvTips;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the longer overload with a null parent and attachToParent false.
   */
  @NonNull
  public static ActivityLoadPlayListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent says, so the returned view is the
    // layout root and not the parent. Passing parent still lets LayoutInflater derive layout
    // params for that root.
    View root = inflater.inflate(R.layout.activity_load_play_list, parent, false);
    // parent must be non-null when attachToParent is true; addView places root as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so a failed lookup leaves root already inside parent.
    return bind(root);
  }

  /**
   * Each step sets id first, then searches. Breaking out of missingId skips the constructor and
   * leaves id at the failing step's value for the message. The casts run before the null checks,
   * which is harmless for null but throws ClassCastException when a view exists with an unexpected
   * class.
   */
  @NonNull
  public static ActivityLoadPlayListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Order matters for reporting: if load_btn_back and loadFile_et_Url are both missing, the
      // break here wins and only load_btn_back is named.
      id = R.id.load_btn_back;
      IButton loadFileBtnBack = (IButton) ViewFinder.find(rootView, id);
      if (loadFileBtnBack == null) {
        break missingId;
      }

      id = R.id.loadFile_btn_browse;
      Button loadFileBtnBrowse = (Button) ViewFinder.find(rootView, id);
      if (loadFileBtnBrowse == null) {
        break missingId;
      }

      id = R.id.loadFile_et_anyName;
      EditText loadFileEtAnyName = (EditText) ViewFinder.find(rootView, id);
      if (loadFileEtAnyName == null) {
        break missingId;
      }

      id = R.id.loadFile_et_Url;
      EditText loadFileEtUrl = (EditText) ViewFinder.find(rootView, id);
      if (loadFileEtUrl == null) {
        break missingId;
      }

      id = R.id.loadFile_iv_background;
      ImageView loadFileIvBackground = (ImageView) ViewFinder.find(rootView, id);
      if (loadFileIvBackground == null) {
        break missingId;
      }

      id = R.id.loadFile_iv_scan;
      ImageView loadFileIvScan = (ImageView) ViewFinder.find(rootView, id);
      if (loadFileIvScan == null) {
        break missingId;
      }

      id = R.id.loadFile_pb_loading;
      ProgressBar loadFilePbLoading = (ProgressBar) ViewFinder.find(rootView, id);
      if (loadFilePbLoading == null) {
        break missingId;
      }

      id = R.id.loadFile_rb_file;
      RadioButton loadFileRbFile = (RadioButton) ViewFinder.find(rootView, id);
      if (loadFileRbFile == null) {
        break missingId;
      }

      id = R.id.loadFile_rb_m3u;
      RadioButton loadFileRbM3u = (RadioButton) ViewFinder.find(rootView, id);
      if (loadFileRbM3u == null) {
        break missingId;
      }

      id = R.id.loadFile_rg_type;
      RadioGroup loadFileRgType = (RadioGroup) ViewFinder.find(rootView, id);
      if (loadFileRgType == null) {
        break missingId;
      }

      id = R.id.loadFile_tv_file;
      ITextView loadFileTvFile = (ITextView) ViewFinder.find(rootView, id);
      if (loadFileTvFile == null) {
        break missingId;
      }

      id = R.id.loadFile_tv_playlist;
      ITextView loadFileTvPlaylist = (ITextView) ViewFinder.find(rootView, id);
      if (loadFileTvPlaylist == null) {
        break missingId;
      }

      id = R.id.loadFile_tv_type;
      ITextView loadFileTvType = (ITextView) ViewFinder.find(rootView, id);
      if (loadFileTvType == null) {
        break missingId;
      }

      // This and the next two lookups keep plain View and need no cast, so for them only absence
      // leads to the break.
      id = R.id.loadFile_view_bgCover;
      View loadFileViewBgCover = ViewFinder.find(rootView, id);
      if (loadFileViewBgCover == null) {
        break missingId;
      }

      id = R.id.loadFile_view_center;
      View loadFileViewCenter = ViewFinder.find(rootView, id);
      if (loadFileViewCenter == null) {
        break missingId;
      }

      id = R.id.loadFile_view_loadingCover;
      View loadFileViewLoadingCover = ViewFinder.find(rootView, id);
      if (loadFileViewLoadingCover == null) {
        break missingId;
      }

      id = R.id.loadPlaylist_ll_addUser;
      Button loadPlaylistLlAddUser = (Button) ViewFinder.find(rootView, id);
      if (loadPlaylistLlAddUser == null) {
        break missingId;
      }

      id = R.id.loadPlaylist_ll_userList;
      Button loadPlaylistLlUserList = (Button) ViewFinder.find(rootView, id);
      if (loadPlaylistLlUserList == null) {
        break missingId;
      }

      id = R.id.loadPlaylist_tv_path;
      TextView loadPlaylistTvPath = (TextView) ViewFinder.find(rootView, id);
      if (loadPlaylistTvPath == null) {
        break missingId;
      }

      // Last lookup; when it succeeds, all 20 children are non-null and the block ends in the
      // return below.
      id = R.id.load_tv_tips;
      ITextView loadTvTips = (ITextView) ViewFinder.find(rootView, id);
      if (loadTvTips == null) {
        break missingId;
      }

      // rootView is cast only at this point, so a root that is not a ConstraintLayout throws
      // ClassCastException only after every child was found.
      return new ActivityLoadPlayListBinding((ConstraintLayout) rootView, loadFileBtnBack,
          loadFileBtnBrowse, loadFileEtAnyName, loadFileEtUrl, loadFileIvBackground, loadFileIvScan,
          loadFilePbLoading, loadFileRbFile, loadFileRbM3u, loadFileRgType, loadFileTvFile,
          loadFileTvPlaylist, loadFileTvType, loadFileViewBgCover, loadFileViewCenter,
          loadFileViewLoadingCover, loadPlaylistLlAddUser, loadPlaylistLlUserList,
          loadPlaylistTvPath, loadTvTips);
    }
    // Runs only after a break. getResourceName gives the package-qualified resource name of id,
    // which is appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
