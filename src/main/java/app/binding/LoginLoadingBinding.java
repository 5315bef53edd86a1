/*
 * Wraps an already inflated loading view whose root is itself a FrameLayout, resolving a
 * background ImageView and a ProgressBar beneath it. bind is the only factory.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.melneza.nbplayer.R;

import util.ViewFinder;

public final class LoginLoadingBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout loadingRoot;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final ProgressBar pb;

  public LoginLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loginLoadingLayout, @NonNull ImageView loginLoadingIvBackground,
      @NonNull ProgressBar pb) {
    this.rootView = rootView;
    this.loadingRoot = loginLoadingLayout;
    this.loadingImage = loginLoadingIvBackground;
    this.pb = pb;
  }

  @NonNull
  public static LoginLoadingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The root is cast with no lookup or null check, so a root of another class throws
      // ClassCastException before any child is searched.
      FrameLayout loginLoadingLayout = (FrameLayout) rootView;

      id = R.id.loginLoading_iv_background;
      ImageView loginLoadingIvBackground = (ImageView) ViewFinder.find(rootView, id);
      if (loginLoadingIvBackground == null) {
        break missingId;
      }

      // Reached only when loginLoading_iv_background was found; if both views are absent, the
      // message names that first id, not pb.
      id = R.id.pb;
      ProgressBar pb = (ProgressBar) ViewFinder.find(rootView, id);
      if (pb == null) {
        break missingId;
      }

      // The same FrameLayout fills both rootView and loadingRoot.
      return new LoginLoadingBinding(loginLoadingLayout, loginLoadingLayout,
          loginLoadingIvBackground, pb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
