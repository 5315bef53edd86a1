/*
 * Wraps the views of the activity_index layout in one object of typed final fields, so callers
 * reach each child without their own lookups. Either inflate overload produces the root view and
 * hands it to bind. bind resolves 20 child ids in a fixed order and passes the results, plus the
 * root cast to ConstraintLayout, to the constructor. bind can also be called alone on a view
 * inflated elsewhere. Once built, the object holds no other state, and each field keeps pointing
 * at the same view for its lifetime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class ActivityIndexBinding {
  /**
   * Top of the inflated tree; bind stores the view it was given here after casting it, and getRoot
   * returns it unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout liveLayout;

  @NonNull
  public final FrameLayout localLayout;

  @NonNull
  public final FrameLayout moviesLayout;

  @NonNull
  public final FrameLayout playbackLayout;

  @NonNull
  public final FrameLayout remoteLayout;

  @NonNull
  public final FrameLayout seriesLayout;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView castImage;

  @NonNull
  public final ImageView favoriteImage;

  @NonNull
  public final ImageView historyImage;

  @NonNull
  public final ImageView noticeImage;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final ImageView themeImage;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final ImageView voiceImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ITextView versionText;

  @NonNull
  public final View bgCoverView;

  @NonNull
  public final View loadingCoverView;

  /**
   * Copies each argument into its field. Parameter names follow the layout ids while fields use
   * shorter names, so indexFlLive lands in liveLayout and indexIvBackground in backgroundImage.
   * The argument order must match the call at the end of bind: neighbouring parameters share
   * types, so a swap would still compile and put views in the wrong fields.
   */
  public ActivityIndexBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout indexFlLive,
      @NonNull FrameLayout indexFlLocal, @NonNull FrameLayout indexFlMovies,
      @NonNull FrameLayout indexFlPlayback, @NonNull FrameLayout indexFlRemote,
      @NonNull FrameLayout indexFlSeries, @NonNull ImageView indexIvBackground,
      @NonNull ImageView indexIvCast, @NonNull ImageView indexIvFavorite,
      @NonNull ImageView indexIvHistory, @NonNull ImageView indexIvNotice,
      @NonNull ImageView indexIvSearch, @NonNull ImageView indexIvTheme,
      @NonNull ImageView indexIvUser, @NonNull ImageView indexIvVoice,
      @NonNull ProgressBar indexProgressBar, @NonNull TextView indexTvTime,
      @NonNull ITextView indexTvVersion, @NonNull View indexViewBgCover,
      @NonNull View indexViewLoadingCover) {
    this.rootView = rootView;
    this.liveLayout = indexFlLive;
    this.localLayout = indexFlLocal;
    this.moviesLayout = indexFlMovies;
    this.playbackLayout = indexFlPlayback;
    this.remoteLayout = indexFlRemote;
    this.seriesLayout = indexFlSeries;
    this.backgroundImage = indexIvBackground;
    this.castImage = indexIvCast;
    this.favoriteImage = indexIvFavorite;
    this.historyImage = indexIvHistory;
    this.noticeImage = indexIvNotice;
    this.searchImage = indexIvSearch;
    this.themeImage = indexIvTheme;
    this.userImage = indexIvUser;
    this.voiceImage = indexIvVoice;
    this.progressBar = indexProgressBar;
    this.timeText = indexTvTime;
    this.versionText = indexTvVersion;
    this.bgCoverView = indexViewBgCover;
    this.loadingCoverView = indexViewLoadingCover;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, so it returns the layout's own root
    // rather than the parent. The parent is still passed so LayoutInflater can build layout params
    // for that root, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_index, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing id still throws even though the view has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Every lookup assigns id before the search, so when a break leaves the labeled block, id still
   * names the view that was not found. A null from ViewFinder.find counts as missing. Casting null
   * succeeds, so the null check after each cast is reached. A found view of the wrong class fails
   * its cast with ClassCastException instead.
   */
  @NonNull
  public static ActivityIndexBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookup order decides which id is reported: with both index_fl_live and index_iv_cast
      // absent, the first break happens here and only index_fl_live appears in the message.
      id = R.id.index_fl_live;
      FrameLayout indexFlLive = (FrameLayout) ViewFinder.find(rootView, id);
      if (indexFlLive == null) {
        break missingId;
      }

      id = R.id.index_fl_local;
      FrameLayout indexFlLocal = (FrameLayout) ViewFinder.find(rootView, id);
      if (indexFlLocal == null) {
        break missingId;
      }

      id = R.id.index_fl_movies;
      FrameLayout indexFlMovies = (FrameLayout) ViewFinder.find(rootView, id);
      if (indexFlMovies == null) {
        break missingId;
      }

      id = R.id.index_fl_playback;
      FrameLayout indexFlPlayback = (FrameLayout) ViewFinder.find(rootView, id);
      if (indexFlPlayback == null) {
        break missingId;
      }

      id = R.id.index_fl_remote;
      FrameLayout indexFlRemote = (FrameLayout) ViewFinder.find(rootView, id);
      if (indexFlRemote == null) {
        break missingId;
      }

      id = R.id.index_fl_series;
      FrameLayout indexFlSeries = (FrameLayout) ViewFinder.find(rootView, id);
      if (indexFlSeries == null) {
        break missingId;
      }

      id = R.id.index_iv_background;
      ImageView indexIvBackground = (ImageView) ViewFinder.find(rootView, id);
      if (indexIvBackground == null) {
        break missingId;
      }

      id = R.id.index_iv_cast;
      ImageView indexIvCast = (ImageView) ViewFinder.find(rootView, id);
      if (indexIvCast == null) {
        break missingId;
      }

      id = R.id.index_iv_favorite;
      ImageView indexIvFavorite = (ImageView) ViewFinder.find(rootView, id);
      if (indexIvFavorite == null) {
        break missingId;
      }

      id = R.id.index_iv_history;
      ImageView indexIvHistory = (ImageView) ViewFinder.find(rootView, id);
      if (indexIvHistory == null) {
        break missingId;
      }

      id = R.id.index_iv_notice;
      ImageView indexIvNotice = (ImageView) ViewFinder.find(rootView, id);
      if (indexIvNotice == null) {
        break missingId;
      }

      id = R.id.index_iv_search;
      ImageView indexIvSearch = (ImageView) ViewFinder.find(rootView, id);
      if (indexIvSearch == null) {
        break missingId;
      }

      id = R.id.index_iv_theme;
      ImageView indexIvTheme = (ImageView) ViewFinder.find(rootView, id);
      if (indexIvTheme == null) {
        break missingId;
      }

      id = R.id.index_iv_user;
      ImageView indexIvUser = (ImageView) ViewFinder.find(rootView, id);
      if (indexIvUser == null) {
        break missingId;
      }

      id = R.id.index_iv_voice;
      ImageView indexIvVoice = (ImageView) ViewFinder.find(rootView, id);
      if (indexIvVoice == null) {
        break missingId;
      }

      id = R.id.index_progressBar;
      ProgressBar indexProgressBar = (ProgressBar) ViewFinder.find(rootView, id);
      if (indexProgressBar == null) {
        break missingId;
      }

      id = R.id.index_tv_time;
      TextView indexTvTime = (TextView) ViewFinder.find(rootView, id);
      if (indexTvTime == null) {
        break missingId;
      }

      id = R.id.index_tv_version;
      ITextView indexTvVersion = (ITextView) ViewFinder.find(rootView, id);
      if (indexTvVersion == null) {
        break missingId;
      }

      // The two cover views are kept as plain View, so no cast applies and only absence can stop
      // them.
      id = R.id.index_view_bgCover;
      View indexViewBgCover = ViewFinder.find(rootView, id);
      if (indexViewBgCover == null) {
        break missingId;
      }

      id = R.id.index_view_loadingCover;
      View indexViewLoadingCover = ViewFinder.find(rootView, id);
      if (indexViewLoadingCover == null) {
        break missingId;
      }

      // Reached only when all 20 lookups succeeded. The root is cast only here, so a root that is
      // not a ConstraintLayout fails with ClassCastException after the children have been found.
      return new ActivityIndexBinding((ConstraintLayout) rootView, indexFlLive, indexFlLocal,
          indexFlMovies, indexFlPlayback, indexFlRemote, indexFlSeries, indexIvBackground,
          indexIvCast, indexIvFavorite, indexIvHistory, indexIvNotice, indexIvSearch, indexIvTheme,
          indexIvUser, indexIvVoice, indexProgressBar, indexTvTime, indexTvVersion,
          indexViewBgCover, indexViewLoadingCover);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. An
    // exception is thrown rather than null returned, keeping the @NonNull return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
