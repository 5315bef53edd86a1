/*
 * Collects 12 child views under a ConstraintLayout root into typed fields so callers avoid
 * repeated lookups. bind searches each id in a fixed order and stops at the first absent one,
 * throwing with its resource name. Otherwise it builds the binding in one constructor call.
 * Several field names differ from the layout ids, so the constructor is where that mapping is
 * fixed.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.tv.view.element.AdaptiveText;
import com.melneza.nbplayer.view.ITextView;
import com.melneza.nbplayer.view.SpectrumView;

import util.ViewFinder;

/**
 * Typed references to the live bar views, built by bind from a view inflated elsewhere. When built
 * by bind, rootView and container hold the same object.
 */
public final class NorroToBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout norrotoFlIconAd;

  @NonNull
  public final SpectrumView infoView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AdaptiveText playinfoType;

  @NonNull
  public final ProgressBar bufferingView;

  @NonNull
  public final View topLine;

  @NonNull
  public final AdaptiveText tvId;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ITextView channelName;

  @NonNull
  public final ITextView speedText;

  @NonNull
  public final ITextView tvNext;

  @NonNull
  public final ITextView tvNow;

  @NonNull
  public final AdaptiveText tvsourceSrc;

  /**
   * Parameters keep the layout-id names while some fields are renamed. liveCurrentIcon goes to
   * infoView, progressBar to bufferingView, tvLogo to logoImage, tvName to channelName and
   * tvNetSpeed to speedText.
   */
  public NorroToBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout norrotoFlIconAd,
      @NonNull SpectrumView liveCurrentIcon, @NonNull ConstraintLayout liveContainer,
      @NonNull AdaptiveText playinfoType, @NonNull ProgressBar progressBar, @NonNull View topLine,
      @NonNull AdaptiveText tvId, @NonNull ImageView tvLogo, @NonNull ITextView tvName,
      @NonNull ITextView tvNetSpeed, @NonNull ITextView tvNext, @NonNull ITextView tvNow,
      @NonNull AdaptiveText tvsourceSrc) {
    this.rootView = rootView;
    this.norrotoFlIconAd = norrotoFlIconAd;
    this.infoView = liveCurrentIcon;
    this.container = liveContainer;
    this.playinfoType = playinfoType;
    this.bufferingView = progressBar;
    this.topLine = topLine;
    this.tvId = tvId;
    this.logoImage = tvLogo;
    this.channelName = tvName;
    this.speedText = tvNetSpeed;
    this.tvNext = tvNext;
    this.tvNow = tvNow;
    this.tvsourceSrc = tvsourceSrc;
  }

  @NonNull
  public static NorroToBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // As in every lookup here, id is set before the search, so a break leaves the failing id for
      // the message. With norroTo_fl_iconAd and tv_now both absent, only norroTo_fl_iconAd is
      // reported.
      id = R.id.norroTo_fl_iconAd;
      FrameLayout norrotoFlIconAd = (FrameLayout) ViewFinder.find(rootView, id);
      if (norrotoFlIconAd == null) {
        break missingId;
      }

      id = R.id.live_current_icon;
      SpectrumView liveCurrentIcon = (SpectrumView) ViewFinder.find(rootView, id);
      if (liveCurrentIcon == null) {
        break missingId;
      }

      // The root cast sits between lookups, after live_current_icon. A missing norroTo_fl_iconAd
      // or live_current_icon is reported first. A root of the wrong class throws
      // ClassCastException before playinfo_type is searched.
      ConstraintLayout liveContainer = (ConstraintLayout) rootView;

      id = R.id.playinfo_type;
      AdaptiveText playinfoType = (AdaptiveText) ViewFinder.find(rootView, id);
      if (playinfoType == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewFinder.find(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // top_line is stored as plain View, so no cast applies and only absence stops here.
      id = R.id.top_line;
      View topLine = ViewFinder.find(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_id;
      AdaptiveText tvId = (AdaptiveText) ViewFinder.find(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_logo;
      ImageView tvLogo = (ImageView) ViewFinder.find(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      ITextView tvName = (ITextView) ViewFinder.find(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_netSpeed;
      ITextView tvNetSpeed = (ITextView) ViewFinder.find(rootView, id);
      if (tvNetSpeed == null) {
        break missingId;
      }

      id = R.id.tv_next;
      ITextView tvNext = (ITextView) ViewFinder.find(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_now;
      ITextView tvNow = (ITextView) ViewFinder.find(rootView, id);
      if (tvNow == null) {
        break missingId;
      }

      id = R.id.tvsource_src;
      AdaptiveText tvsourceSrc = (AdaptiveText) ViewFinder.find(rootView, id);
      if (tvsourceSrc == null) {
        break missingId;
      }

      // Argument order follows the constructor's parameters; liveContainer appears twice, in the
      // first and fourth positions.
      return new NorroToBinding(liveContainer, norrotoFlIconAd, liveCurrentIcon,
          liveContainer, playinfoType, progressBar, topLine, tvId, tvLogo, tvName, tvNetSpeed,
          tvNext, tvNow, tvsourceSrc);
    }
    // Only reached through a break; the id is converted to its resource name so the exception text
    // names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
