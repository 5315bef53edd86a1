/*
 * Inflates the account list layout and holds its FrameLayout root together with five required
 * views looked up by id. inflate builds the tree and passes it to bind, which checks the views in
 * a fixed order and either builds the holder or throws, naming the first missing id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.R;

import util.ViewFinder;

/**
 * Views of R.layout.activity_user_list. The root is a FrameLayout: the accounts screen lays its
 * manage overlay over it.
 */
public final class UserListBinding {
  public final FrameLayout rootView;

  public final ImageView bgView;

  public final View headerExtraView;

  public final View headerView;

  public final RecyclerView rvUsers;

  public final TextView tvBack;

  public UserListBinding(FrameLayout rootView, ImageView bgView, View headerExtraView,
      View headerView, RecyclerView rvUsers, TextView tvBack) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.headerExtraView = headerExtraView;
    this.headerView = headerView;
    this.rvUsers = rvUsers;
    this.tvBack = tvBack;
  }

  public static UserListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UserListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false during inflation, so the returned view is the layout's root and not the
    // parent. It is added to the parent afterwards only when asked, and that parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in this order; the first missing one is reported by its id. */
  public static UserListBinding bind(View rootView) {
    int id;
    // A missing view breaks out of this block with id still set to that view's id, which the
    // message below names.
    missingId: {
      id = R.id.bg_view;
      ImageView bgView = ViewFinder.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.header_extra_view;
      View headerExtraView = ViewFinder.findChildViewById(rootView, id);
      if (headerExtraView == null) {
        break missingId;
      }

      id = R.id.header_view;
      View headerView = ViewFinder.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.rv_users;
      RecyclerView rvUsers = ViewFinder.findChildViewById(rootView, id);
      if (rvUsers == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewFinder.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // rootView is cast without a check, so a layout whose root is not a FrameLayout fails here
      // with ClassCastException.
      return new UserListBinding((FrameLayout) rootView, bgView, headerExtraView, headerView,
          rvUsers, tvBack);
    }
    // The resource name has the full package:type/entry form, so the message points at the exact
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public FrameLayout getRoot() {
    return rootView;
  }
}
