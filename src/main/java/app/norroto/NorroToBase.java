/*
 * Holds the info bar's view references, which a subclass binds from its inflated layout, and
 * offers helpers that work on them. These cover visibility checks, the id label text, progress and
 * speed visibility, logo loading through Glide, and the ad container. rootView, idText and
 * adContainer are checked for null, while the other helpers expect their views to be bound
 * already.
 */
package app.norroto;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ad.NativeAdManager;


import com.bumptech.glide.Glide;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.SpectrumView;


import me.jessyan.autosize.utils.AutoSizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.model.GlideUrl;



public abstract class NorroToBase {

    public View rootView;
    public TextView sourceText, typeText, nameText, idText, nowText, nextText, speedText;
    public ImageView logoView;
    public ProgressBar progressBar;
    public SpectrumView spectrumView;
    public FrameLayout adContainer;
    public ConstraintLayout infoRoot;
    public View topLine;

    public boolean isVisible() {
        if (rootView == null) {
            return false;
        }
        return rootView.getVisibility() == View.VISIBLE;
    }

    public String getIdText() {
        if (idText != null) {
            return idText.getText().toString();
        }
        return "";
    }

    public void setControlsVisible(boolean show) {
        // The ad container is shown exactly when the progress bar and speed text are hidden, and
        // hidden when they are shown.
        progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        speedText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (adContainer == null) {
            return;
        }
        adContainer.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    public void loadLogo(String logoUrl) {
        // An empty URL or the literal text "null" gets the bundled default logo instead of a
        // network load.
        if (TextUtils.isEmpty(logoUrl) || logoUrl.equals("null")) {
            logoView.setImageResource(R.drawable.def_live_logo);
            return;
        }
        // Images are cached on disk in every form, show the default logo while loading, and get
        // corners rounded by 26.7 pt converted to pixels.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.def_live_logo)
                .transform(new RoundedCorners(AutoSizeUtils.pt2px(MyApp.getInstance(), 26.7f)));
        Glide.with(MyApp.getInstance())
                .load(new GlideUrl(logoUrl))
                .apply(requestOptions)
                .into(logoView);
    }

    public void refreshLogo(String logoUrl) {
        loadLogo(logoUrl);
    }

    public void setSpeedText(String text) {
        speedText.setText(text);
    }

    public void removeAd() {
        // Without a bound ad container this does nothing; otherwise the container is handed to
        // NativeAdManager's showIconAd.
        if (adContainer == null) {
            return;
        }
        NativeAdManager.Companion.getInstance().showIconAd(adContainer);
    }

}
