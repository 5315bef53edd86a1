/*
 * Gives typed access to the views of the details panel, taking a root that is already inflated,
 * such as the view a ViewStub returns. bind checks twelve ids one after another through ViewFinder
 * and builds the binding only when every one is found, casting the root to LinearLayout. The class
 * has no inflate method and no getRoot, so callers reach the root through the public rootView
 * field.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.nbplayer.R;

import util.ViewFinder;

/**
 * Views of R.layout.element_vod_info_details, the details panel that the VOD page inflates from
 * its ViewStub.
 */
public final class InfoPanelBinding {
  /**
   * The panel's root; bind fails with a ClassCastException if the layout's root is not a
   * LinearLayout.
   */
  public final LinearLayout rootView;

  public final TextView actorsText;

  public final TextView areaText;

  public final TextView directorText;

  public final TextView durationText;

  /**
   * The favorite, fullscreen, sort and track controls are TextViews, so callers attach click
   * listeners to them the same way as to the text fields.
   */
  public final TextView favoriteButton;

  public final TextView fullscreenButton;

  public final TextView nameText;

  public final TextView ratingText;

  public final TextView sortButton;

  public final TextView trackButton;

  public final TextView typeText;

  public final TextView yearText;

  public InfoPanelBinding(LinearLayout rootView, TextView actorsText, TextView areaText,
      TextView directorText, TextView durationText, TextView favoriteButton,
      TextView fullscreenButton, TextView nameText, TextView ratingText, TextView sortButton,
      TextView trackButton, TextView typeText, TextView yearText) {
    this.rootView = rootView;
    this.actorsText = actorsText;
    this.areaText = areaText;
    this.directorText = directorText;
    this.durationText = durationText;
    this.favoriteButton = favoriteButton;
    this.fullscreenButton = fullscreenButton;
    this.nameText = nameText;
    this.ratingText = ratingText;
    this.sortButton = sortButton;
    this.trackButton = trackButton;
    this.typeText = typeText;
    this.yearText = yearText;
  }

  /** Looks the views up in this order; the first missing one is reported by its id. */
  public static InfoPanelBinding bind(View rootView) {
    int id;
    // Each step records its id before the lookup, so breaking out leaves id holding the first
    // missing view; the ids are tried in alphabetical order, which decides which one is reported
    // when several are absent.
    missingId: {
      id = R.id.actors_text;
      TextView actorsText = ViewFinder.findChildViewById(rootView, id);
      if (actorsText == null) {
        break missingId;
      }

      id = R.id.area_text;
      TextView areaText = ViewFinder.findChildViewById(rootView, id);
      if (areaText == null) {
        break missingId;
      }

      id = R.id.director_text;
      TextView directorText = ViewFinder.findChildViewById(rootView, id);
      if (directorText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewFinder.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      TextView favoriteButton = ViewFinder.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.fullscreen_button;
      TextView fullscreenButton = ViewFinder.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewFinder.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.rating_text;
      TextView ratingText = ViewFinder.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.sort_button;
      TextView sortButton = ViewFinder.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.track_button;
      TextView trackButton = ViewFinder.findChildViewById(rootView, id);
      if (trackButton == null) {
        break missingId;
      }

      id = R.id.type_text;
      TextView typeText = ViewFinder.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.year_text;
      TextView yearText = ViewFinder.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      // Reached only when all twelve views were found.
      return new InfoPanelBinding((LinearLayout) rootView, actorsText, areaText, directorText,
          durationText, favoriteButton, fullscreenButton, nameText, ratingText, sortButton,
          trackButton, typeText, yearText);
    }
    // Turns the integer id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
