/*
 * Binds R.layout.element_play_menu: four ITextView labels and four Spinner controls under a
 * ConstraintLayout root. The layout can be inflated on its own through inflate, or bound from an
 * existing view, as PlayerBinding.bind does for its included play menu. bind casts the root before
 * any lookup, resolves the labels and then the spinners in order, and hands the root to the
 * constructor twice.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

/**
 * Holds the views of R.layout.element_play_menu. When built by bind, panelLayout and
 * panel are always the same object.
 */
public final class PlayMenuBinding {
  @NonNull
  public final ConstraintLayout panelLayout;

  @NonNull
  public final ITextView audioTrackLabel;

  @NonNull
  public final ITextView resolutionLabel;

  @NonNull
  public final ITextView subtitleLabel;

  @NonNull
  public final ITextView videoCodecLabel;

  @NonNull
  public final Spinner audioSpinner;

  @NonNull
  public final Spinner zoomSpinner;

  @NonNull
  public final Spinner subtitleSpinner;

  @NonNull
  public final Spinner codecSpinner;

  @NonNull
  public final ConstraintLayout panel;

  /**
   * mergedRoot is stored as panelLayout; panel is kept in its own field even though bind
   * passes the same view for both.
   */
  public PlayMenuBinding(@NonNull ConstraintLayout mergedRoot,
      @NonNull ConstraintLayout rootLayoutAlias, @NonNull ITextView audioTrackLabel,
      @NonNull ITextView resolutionLabel, @NonNull ITextView subtitleLabel,
      @NonNull ITextView videoCodecLabel, @NonNull Spinner audioTrackSpinner,
      @NonNull Spinner resolutionSpinner, @NonNull Spinner subtitleSpinner,
      @NonNull Spinner videoCodecSpinner) {
    // Spinner parameters change names on assignment (resolutionSpinner becomes zoomSpinner,
    // videoCodecSpinner becomes codecSpinner), so only bind's argument order ties each spinner id
    // to its field.
    this.panelLayout = mergedRoot;
    this.audioTrackLabel = audioTrackLabel;
    this.resolutionLabel = resolutionLabel;
    this.subtitleLabel = subtitleLabel;
    this.videoCodecLabel = videoCodecLabel;
    this.audioSpinner = audioTrackSpinner;
    this.zoomSpinner = resolutionSpinner;
    this.subtitleSpinner = subtitleSpinner;
    this.codecSpinner = videoCodecSpinner;
    this.panel = rootLayoutAlias;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return panelLayout;
  }

  @NonNull
  public static PlayMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return the layout's root rather than parent, which bind then casts.
    // Attaching, when asked for, follows, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.element_play_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayMenuBinding bind(@NonNull View rootView) {
    // Look up every required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when every child exists. PlayerBinding.bind passes its included
      // view here, so that include must also be a ConstraintLayout.
      ConstraintLayout rootLayoutAlias = (ConstraintLayout) rootView;
      id = R.id.playMenu_tv_audioTrack;
      ITextView audioTrackLabel = ViewFinder.findChildViewById(rootView, id);
      if (audioTrackLabel == null) {
        break missingId;
      }

      id = R.id.playMenu_tv_resolution;
      ITextView resolutionLabel = ViewFinder.findChildViewById(rootView, id);
      if (resolutionLabel == null) {
        break missingId;
      }

      id = R.id.playMenu_tv_subtitle;
      ITextView subtitleLabel = ViewFinder.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.playMenu_tv_videoCodec;
      ITextView videoCodecLabel = ViewFinder.findChildViewById(rootView, id);
      if (videoCodecLabel == null) {
        break missingId;
      }

      id = R.id.spinner_audio_track;
      Spinner audioTrackSpinner = ViewFinder.findChildViewById(rootView, id);
      if (audioTrackSpinner == null) {
        break missingId;
      }

      id = R.id.spinner_resolution;
      Spinner resolutionSpinner = ViewFinder.findChildViewById(rootView, id);
      if (resolutionSpinner == null) {
        break missingId;
      }

      id = R.id.spinner_subtitle;
      Spinner subtitleSpinner = ViewFinder.findChildViewById(rootView, id);
      if (subtitleSpinner == null) {
        break missingId;
      }

      id = R.id.spinner_video_codec;
      Spinner videoCodecSpinner = ViewFinder.findChildViewById(rootView, id);
      if (videoCodecSpinner == null) {
        break missingId;
      }

      return new PlayMenuBinding(rootLayoutAlias, rootLayoutAlias, audioTrackLabel,
          resolutionLabel, subtitleLabel, videoCodecLabel, audioTrackSpinner, resolutionSpinner,
          subtitleSpinner, videoCodecSpinner);
    }
    // Example: with spinner_subtitle absent, id holds R.id.spinner_subtitle and the message names
    // it. When PlayerBinding.bind is the caller, the named id belongs to this menu layout, not to
    // the include that contains it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
