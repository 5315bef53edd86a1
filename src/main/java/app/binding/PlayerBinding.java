/*
 * Binds a GestureConstraintLayout root to typed references for its controls, overlays and two
 * included sub-layouts. Only bind is offered, so callers pass a view tree that is already
 * inflated. bind resolves thirty top-level children in a fixed order and turns the two include
 * views into a NorroToBinding and a PlayMenuBinding as it reaches them. It then hands all
 * thirty-one values to the constructor, which assigns them to final fields. Many fields are named
 * differently from the ids they hold, so the constructor's assignments are the map from layout id
 * to field.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.GestureConstraintLayout;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;
import com.melneza.nbplayer.view.ShowChangeRelativeLayout;

import util.ViewFinder;

public final class PlayerBinding {
  @NonNull
  public final GestureConstraintLayout rootLayout;

  /**
   * Holds the frame at R.id.iconAd, while iconAdContainer holds R.id.player_fl_iconAd. Both are
   * FrameLayout, so only argument order keeps them apart.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView imgShowView;

  /**
   * Holds the view at R.id.iv_icon.
   */
  @NonNull
  public final ImageView posterImage;

  /**
   * ciLabel, ciIcon and ciHint hold R.id.ll_menu, R.id.ll_ok and R.id.ll_switch in that order, all
   * as FrameLayout.
   */
  @NonNull
  public final FrameLayout ciLabel;

  @NonNull
  public final FrameLayout ciIcon;

  @NonNull
  public final FrameLayout ciHint;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final IButton backButton;

  @NonNull
  public final FrameLayout iconAdContainer;

  /**
   * Holds the button at R.id.player_ib_castStatus.
   */
  @NonNull
  public final ImageButton pushButton;

  /**
   * nextImageButton holds R.id.player_ib_imgNext and nextButton holds R.id.player_ib_playNext; the
   * two previous buttons split the same way between imgPrevious and playPrevious.
   */
  @NonNull
  public final ImageButton nextImageButton;

  @NonNull
  public final ImageButton previousImageButton;

  /**
   * Holds the button at R.id.player_ib_menu.
   */
  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton previousButton;

  @NonNull
  public final ImageButton playPauseButton;

  /**
   * Built by NorroToBinding.bind from the view at R.id.player_include_liveInfoBar.
   */
  @NonNull
  public final NorroToBinding liveInfoBar;

  /**
   * Built from R.id.player_include_playMenu. Because PlayMenuBinding.bind casts its root, this
   * field's getRoot and panel both return that include view as a ConstraintLayout.
   */
  @NonNull
  public final PlayMenuBinding settingsPanel;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView typeIcon;

  /**
   * Holds the layout at R.id.player_rl_showChange.
   */
  @NonNull
  public final ShowChangeRelativeLayout gestureIndicator;

  @NonNull
  public final ImageButton rotateButton;

  /**
   * Holds R.id.player_view_control, typed only as View.
   */
  @NonNull
  public final View controlBar;

  @NonNull
  public final View coverView;

  /**
   * Holds the button at R.id.screenLock.
   */
  @NonNull
  public final ImageButton lockButton;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ITextView currentTimeText;

  /**
   * The only plain TextView field; the other three texts are ITextView.
   */
  @NonNull
  public final TextView netSpeedText;

  @NonNull
  public final ITextView titleText;

  @NonNull
  public final ITextView totalTimeText;

  /**
   * Thirty-one positional arguments, including nine ImageButton, five FrameLayout and four
   * ImageView parameters. A swapped pair of the same type in bind's call compiles and silently
   * binds the wrong view.
   */
  public PlayerBinding(@NonNull GestureConstraintLayout rootLayout,
      @NonNull FrameLayout iconAdLayout, @NonNull ImageView imgShowView,
      @NonNull ImageView iconView, @NonNull FrameLayout menuLayout, @NonNull FrameLayout okLayout,
      @NonNull FrameLayout switchLayout, @NonNull ProgressBar loadingBar,
      @NonNull IButton backButton, @NonNull FrameLayout playerIconAdLayout,
      @NonNull ImageButton castStatusButton, @NonNull ImageButton nextImageButton,
      @NonNull ImageButton previousImageButton, @NonNull ImageButton menuButton,
      @NonNull ImageButton playNextButton, @NonNull ImageButton playPreviousButton,
      @NonNull ImageButton playStatusButton, @NonNull NorroToBinding liveInfoBar,
      @NonNull PlayMenuBinding playMenu, @NonNull ImageView backgroundImage,
      @NonNull ImageView typeIconImage, @NonNull ShowChangeRelativeLayout showChangeLayout,
      @NonNull ImageButton rotateButton, @NonNull View controlView, @NonNull View coverView,
      @NonNull ImageButton screenLockButton, @NonNull SeekBar seekBar,
      @NonNull ITextView currentTimeText, @NonNull TextView netSpeedText,
      @NonNull ITextView titleText, @NonNull ITextView totalTimeText) {
    this.rootLayout = rootLayout;
    this.adContainer = iconAdLayout;
    this.imgShowView = imgShowView;
    this.posterImage = iconView;
    this.ciLabel = menuLayout;
    this.ciIcon = okLayout;
    this.ciHint = switchLayout;
    this.loadingProgress = loadingBar;
    this.backButton = backButton;
    this.iconAdContainer = playerIconAdLayout;
    this.pushButton = castStatusButton;
    this.nextImageButton = nextImageButton;
    this.previousImageButton = previousImageButton;
    this.settingsButton = menuButton;
    this.nextButton = playNextButton;
    this.previousButton = playPreviousButton;
    this.playPauseButton = playStatusButton;
    this.liveInfoBar = liveInfoBar;
    this.settingsPanel = playMenu;
    this.backgroundImage = backgroundImage;
    this.typeIcon = typeIconImage;
    this.gestureIndicator = showChangeLayout;
    this.rotateButton = rotateButton;
    this.controlBar = controlView;
    this.coverView = coverView;
    this.lockButton = screenLockButton;
    this.seekBar = seekBar;
    this.currentTimeText = currentTimeText;
    this.netSpeedText = netSpeedText;
    this.titleText = titleText;
    this.totalTimeText = totalTimeText;
  }

  @NonNull
  public GestureConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Two included layouts become nested bindings. Their own required views are checked inside
   * NorroToBinding.bind and PlayMenuBinding.bind, and any exception from those comes out of this
   * method. The GestureConstraintLayout cast comes last, after all lookups and both nested binds.
   */
  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // Look up every required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in the order below, and the first null one decides the message. For example, a
      // missing R.id.seek_bar is reported even if tv_title and tv_totaltime are also absent.
      id = R.id.iconAd;
      FrameLayout iconAdLayout = ViewFinder.findChildViewById(rootView, id);
      if (iconAdLayout == null) {
        break missingId;
      }

      id = R.id.img_show;
      ImageView imgShowView = ViewFinder.findChildViewById(rootView, id);
      if (imgShowView == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView iconView = ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      FrameLayout menuLayout = ViewFinder.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.ll_ok;
      FrameLayout okLayout = ViewFinder.findChildViewById(rootView, id);
      if (okLayout == null) {
        break missingId;
      }

      id = R.id.ll_switch;
      FrameLayout switchLayout = ViewFinder.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loadingBar = ViewFinder.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.player_btn_back;
      IButton backButton = ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.player_fl_iconAd;
      FrameLayout playerIconAdLayout = ViewFinder.findChildViewById(rootView, id);
      if (playerIconAdLayout == null) {
        break missingId;
      }

      id = R.id.player_ib_castStatus;
      ImageButton castStatusButton = ViewFinder.findChildViewById(rootView, id);
      if (castStatusButton == null) {
        break missingId;
      }

      id = R.id.player_ib_imgNext;
      ImageButton nextImageButton = ViewFinder.findChildViewById(rootView, id);
      if (nextImageButton == null) {
        break missingId;
      }

      id = R.id.player_ib_imgPrevious;
      ImageButton previousImageButton = ViewFinder.findChildViewById(rootView, id);
      if (previousImageButton == null) {
        break missingId;
      }

      id = R.id.player_ib_menu;
      ImageButton menuButton = ViewFinder.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.player_ib_playNext;
      ImageButton playNextButton = ViewFinder.findChildViewById(rootView, id);
      if (playNextButton == null) {
        break missingId;
      }

      id = R.id.player_ib_playPrevious;
      ImageButton playPreviousButton = ViewFinder.findChildViewById(rootView, id);
      if (playPreviousButton == null) {
        break missingId;
      }

      id = R.id.player_ib_playStatus;
      ImageButton playStatusButton = ViewFinder.findChildViewById(rootView, id);
      if (playStatusButton == null) {
        break missingId;
      }

      id = R.id.player_include_liveInfoBar;
      View liveInfoBar = ViewFinder.findChildViewById(rootView, id);
      if (liveInfoBar == null) {
        break missingId;
      }
      // Only the include view itself is null-checked here. An exception thrown by this nested bind
      // skips every remaining top-level lookup, so a fault inside the include hides a later
      // missing view such as R.id.player_include_playMenu.
      NorroToBinding binding_liveInfoBar = NorroToBinding.bind(liveInfoBar);

      id = R.id.player_include_playMenu;
      View playMenu = ViewFinder.findChildViewById(rootView, id);
      if (playMenu == null) {
        break missingId;
      }
      // PlayMenuBinding.bind casts playMenu before its own lookups, so a wrongly typed include
      // fails here with ClassCastException. A missing label or spinner inside it throws
      // NullPointerException naming that inner id, not player_include_playMenu.
      PlayMenuBinding binding_playMenu = PlayMenuBinding.bind(playMenu);

      id = R.id.player_iv_background;
      ImageView backgroundImage = ViewFinder.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.player_iv_typeIcon;
      ImageView typeIconImage = ViewFinder.findChildViewById(rootView, id);
      if (typeIconImage == null) {
        break missingId;
      }

      id = R.id.player_rl_showChange;
      ShowChangeRelativeLayout showChangeLayout = ViewFinder.findChildViewById(rootView, id);
      if (showChangeLayout == null) {
        break missingId;
      }

      id = R.id.player_rotate;
      ImageButton rotateButton = ViewFinder.findChildViewById(rootView, id);
      if (rotateButton == null) {
        break missingId;
      }

      id = R.id.player_view_control;
      View controlView = ViewFinder.findChildViewById(rootView, id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.player_view_cover;
      View coverView = ViewFinder.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.screenLock;
      ImageButton screenLockButton = ViewFinder.findChildViewById(rootView, id);
      if (screenLockButton == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewFinder.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      ITextView currentTimeText = ViewFinder.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.tv_net_speed;
      TextView netSpeedText = ViewFinder.findChildViewById(rootView, id);
      if (netSpeedText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ITextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_totaltime;
      ITextView totalTimeText = ViewFinder.findChildViewById(rootView, id);
      if (totalTimeText == null) {
        break missingId;
      }

      // Both nested bindings are passed in, not the raw include views, so settingsPanel and liveInfoBar
      // expose their children directly.
      return new PlayerBinding((GestureConstraintLayout) rootView, iconAdLayout, imgShowView,
          iconView, menuLayout, okLayout, switchLayout, loadingBar, backButton, playerIconAdLayout,
          castStatusButton, nextImageButton, previousImageButton, menuButton, playNextButton,
          playPreviousButton, playStatusButton, binding_liveInfoBar, binding_playMenu,
          backgroundImage, typeIconImage, showChangeLayout, rotateButton, controlView, coverView,
          screenLockButton, seekBar, currentTimeText, netSpeedText, titleText, totalTimeText);
    }
    // Reached only through a break, because the block ends in a return. Nested failures never
    // arrive here, so the name comes from a top-level id of this layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
