/*
 * Holds typed references to the views of activity_remote, built by inflating that layout or by
 * binding a root that is already inflated. inflate never lets the inflater attach the root; it
 * adds the root to the parent itself when asked, then calls bind. bind finds thirteen views by id
 * through ViewFinder and builds the binding only when all of them exist. Twelve of them are typed
 * as plain View, so a key can be any kind of view in the layout without changing this class. The
 * root must be a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;

import util.ViewFinder;

/**
 * Views of R.layout.activity_remote, the phone remote.
 */
public final class RemoteBinding {
  /**
   * The root view, returned as-is by getRoot.
   */
  public final ConstraintLayout rootView;

  /**
   * Typed as View, so callers can only set listeners or visibility on it; a key that needs text or
   * image calls must be cast.
   */
  public final View remoteBtnBack;

  public final View remoteBtnDown;

  public final View remoteBtnHome;

  public final View remoteBtnLeft;

  public final View remoteBtnMenu;

  public final View remoteBtnOk;

  public final View remoteBtnRight;

  public final View remoteBtnRound;

  public final View remoteBtnSoundLess;

  public final View remoteBtnSoundPlus;

  public final View remoteBtnUp;

  public final View remoteBtnVoice;

  /**
   * The one view typed as TextView, so its text can be set without a cast.
   */
  public final TextView remoteTvBack;

  public RemoteBinding(ConstraintLayout rootView, View remoteBtnBack, View remoteBtnDown,
      View remoteBtnHome, View remoteBtnLeft, View remoteBtnMenu, View remoteBtnOk,
      View remoteBtnRight, View remoteBtnRound, View remoteBtnSoundLess, View remoteBtnSoundPlus,
      View remoteBtnUp, View remoteBtnVoice, TextView remoteTvBack) {
    this.rootView = rootView;
    this.remoteBtnBack = remoteBtnBack;
    this.remoteBtnDown = remoteBtnDown;
    this.remoteBtnHome = remoteBtnHome;
    this.remoteBtnLeft = remoteBtnLeft;
    this.remoteBtnMenu = remoteBtnMenu;
    this.remoteBtnOk = remoteBtnOk;
    this.remoteBtnRight = remoteBtnRight;
    this.remoteBtnRound = remoteBtnRound;
    this.remoteBtnSoundLess = remoteBtnSoundLess;
    this.remoteBtnSoundPlus = remoteBtnSoundPlus;
    this.remoteBtnUp = remoteBtnUp;
    this.remoteBtnVoice = remoteBtnVoice;
    this.remoteTvBack = remoteTvBack;
  }

  /**
   * Inflates with no parent, leaving the root's layout_ attributes without a parent to apply to.
   */
  public static RemoteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RemoteBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent still supplies layout params even when not attaching; attachToParent true
    // requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in this order; the first missing one is reported by its id. */
  public static RemoteBinding bind(View rootView) {
    int id;
    // Each step writes its id before the lookup, so a break leaves id on the first view not found,
    // and lookups after it are skipped; the order of these steps decides which id is named when
    // several are missing.
    missingId: {
      id = R.id.remote_btn_back;
      View remoteBtnBack = ViewFinder.findChildViewById(rootView, id);
      if (remoteBtnBack == null) {
        break missingId;
      }

      id = R.id.remote_btn_down;
      View remoteBtnDown = ViewFinder.findChildViewById(rootView, id);
      if (remoteBtnDown == null) {
        break missingId;
      }

      id = R.id.remote_btn_home;
      View remoteBtnHome = ViewFinder.findChildViewById(rootView, id);
      if (remoteBtnHome == null) {
        break missingId;
      }

      id = R.id.remote_btn_left;
      View remoteBtnLeft = ViewFinder.findChildViewById(rootView, id);
      if (remoteBtnLeft == null) {
        break missingId;
      }

      id = R.id.remote_btn_menu;
      View remoteBtnMenu = ViewFinder.findChildViewById(rootView, id);
      if (remoteBtnMenu == null) {
        break missingId;
      }

      id = R.id.remote_btn_ok;
      View remoteBtnOk = ViewFinder.findChildViewById(rootView, id);
      if (remoteBtnOk == null) {
        break missingId;
      }

      id = R.id.remote_btn_right;
      View remoteBtnRight = ViewFinder.findChildViewById(rootView, id);
      if (remoteBtnRight == null) {
        break missingId;
      }

      id = R.id.remote_btn_round;
      View remoteBtnRound = ViewFinder.findChildViewById(rootView, id);
      if (remoteBtnRound == null) {
        break missingId;
      }

      // These two ids use mixed case in the layout, so the generated R fields keep that spelling.
      id = R.id.remote_btn_soundLess;
      View remoteBtnSoundLess = ViewFinder.findChildViewById(rootView, id);
      if (remoteBtnSoundLess == null) {
        break missingId;
      }

      id = R.id.remote_btn_soundPlus;
      View remoteBtnSoundPlus = ViewFinder.findChildViewById(rootView, id);
      if (remoteBtnSoundPlus == null) {
        break missingId;
      }

      id = R.id.remote_btn_up;
      View remoteBtnUp = ViewFinder.findChildViewById(rootView, id);
      if (remoteBtnUp == null) {
        break missingId;
      }

      id = R.id.remote_btn_voice;
      View remoteBtnVoice = ViewFinder.findChildViewById(rootView, id);
      if (remoteBtnVoice == null) {
        break missingId;
      }

      id = R.id.remote_tv_back;
      TextView remoteTvBack = ViewFinder.findChildViewById(rootView, id);
      if (remoteTvBack == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view.
      return new RemoteBinding((ConstraintLayout) rootView, remoteBtnBack, remoteBtnDown,
          remoteBtnHome, remoteBtnLeft, remoteBtnMenu, remoteBtnOk, remoteBtnRight, remoteBtnRound,
          remoteBtnSoundLess, remoteBtnSoundPlus, remoteBtnUp, remoteBtnVoice, remoteTvBack);
    }
    // Turns the id into its package:id/name form so the message names the view rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here as a NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same root that bind received.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
