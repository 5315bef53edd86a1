/*
 * Holds typed references to the views of activity_vod, built either by inflating that layout or by
 * binding a root that is already inflated. inflate never lets the inflater attach the root; it
 * adds the root to the parent itself when asked and then hands the root to bind. bind looks up
 * each child by id through ViewFinder and builds the binding only when every one is found. The
 * root must be a ConstraintLayout or the cast in bind fails.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;

import util.ViewFinder;

/**
 * Views of R.layout.activity_vod, the movies and series browser.
 */
public final class ActivityVodBinding {
  /**
   * The inflated layout's root, also returned by getRoot.
   */
  public final ConstraintLayout rootView;

  public final TextView backButton;

  public final ImageView backgroundView;

  public final ListView categoryList;

  public final TextView categoryNameText;

  public final View emptyView;

  public final TextView historyButton;

  public final View loadingView;

  public final TextView searchButton;

  public final TextView totalText;

  public final GridView vodGrid;

  public final View vodListContainer;

  public ActivityVodBinding(ConstraintLayout rootView, TextView backButton,
      ImageView backgroundView, ListView categoryList, TextView categoryNameText, View emptyView,
      TextView historyButton, View loadingView, TextView searchButton, TextView totalText,
      GridView vodGrid, View vodListContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backgroundView = backgroundView;
    this.categoryList = categoryList;
    this.categoryNameText = categoryNameText;
    this.emptyView = emptyView;
    this.historyButton = historyButton;
    this.loadingView = loadingView;
    this.searchButton = searchButton;
    this.totalText = totalText;
    this.vodGrid = vodGrid;
    this.vodListContainer = vodListContainer;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to resolve against.
   */
  public static ActivityVodBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityVodBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is still passed so the root gets layout params from it even when it is not
    // attached; attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_vod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in this order; the first missing one is reported by its id. */
  public static ActivityVodBinding bind(View rootView) {
    int id;
    // Each step stores its id before looking the view up, so a break leaves id naming the first
    // view that was not found, and the code after the block reports exactly that one. Later ids
    // are not checked once one is missing.
    missingId: {
      id = R.id.back_button;
      TextView backButton = ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.background_view;
      ImageView backgroundView = ViewFinder.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.category_list;
      ListView categoryList = ViewFinder.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.category_name_text;
      TextView categoryNameText = ViewFinder.findChildViewById(rootView, id);
      if (categoryNameText == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewFinder.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.history_button;
      TextView historyButton = ViewFinder.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewFinder.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.search_button;
      TextView searchButton = ViewFinder.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.total_text;
      TextView totalText = ViewFinder.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.vod_grid;
      GridView vodGrid = ViewFinder.findChildViewById(rootView, id);
      if (vodGrid == null) {
        break missingId;
      }

      id = R.id.vod_list_container;
      View vodListContainer = ViewFinder.findChildViewById(rootView, id);
      if (vodListContainer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new ActivityVodBinding((ConstraintLayout) rootView, backButton, backgroundView,
          categoryList, categoryNameText, emptyView, historyButton, loadingView, searchButton,
          totalText, vodGrid, vodListContainer);
    }
    // getResourceName gives the full name of the id in package:id/name form, such as the
    // back_button entry, which is easier to trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying that name, not as a null field
    // later on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same root that bind received.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
