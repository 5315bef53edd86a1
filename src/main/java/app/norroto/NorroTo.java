/*
 * Builds and drives a live-channel info bar anchored to the bottom of a given view group. The
 * constructor inflates a TV or non-TV layout, binds the inherited view fields and adds the bar
 * hidden. updateChannel fills in the channel name, group, id and default logo, then fetches
 * program titles on BackgroundExecutor and posts them back to the main thread. showBar toggles
 * visibility and reports whether it changed, and it refuses to show a bar whose type text has not
 * been filled.
 */
package app.norroto;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import ad.AppConfig;
import ad.EpgUtils;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.util.BackgroundExecutor;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class NorroTo extends NorroToBase {

    public NorroTo(ViewGroup rootViewGroup, LayoutInflater inflater) {
        // With a null inflater nothing is inflated or bound, so every view field stays null.
        if (inflater != null) {
            FrameLayout.LayoutParams params;

            if (AppConfig.isTvMode) {
                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        AutoSizeUtils.pt2px(MyApp.getInstance(), 175),
                        Gravity.BOTTOM);
                rootView = inflater.inflate(R.layout.element_live_bar_tv, null);
            } else {
                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        AutoSizeUtils.pt2px(MyApp.getInstance(), 150),
                        Gravity.BOTTOM);
                rootView = inflater.inflate(R.layout.element_live_bar, null);
            }

            // Margins are given in pt and converted to pixels; the side margins grow with
            // AppConfig.screenOffset, e.g. an offset of 6 gives 110 pt on each side.
            params.bottomMargin = AutoSizeUtils.pt2px(MyApp.getInstance(), 34);
            params.leftMargin = AutoSizeUtils.pt2px(MyApp.getInstance(), 104 + AppConfig.screenOffset);
            params.rightMargin = AutoSizeUtils.pt2px(MyApp.getInstance(), 104 + AppConfig.screenOffset);

            typeText = rootView.findViewById(R.id.playinfo_type);
            nameText = rootView.findViewById(R.id.tv_name);
            sourceText = rootView.findViewById(R.id.tvsource_src);
            logoView = rootView.findViewById(R.id.tv_logo);
            nextText = rootView.findViewById(R.id.tv_next);
            nowText = rootView.findViewById(R.id.tv_now);
            idText = rootView.findViewById(R.id.tv_id);
            speedText = rootView.findViewById(R.id.tv_netSpeed);
            // The bar starts hidden; showBar makes it visible.
            rootView.setVisibility(View.INVISIBLE);
            progressBar = rootView.findViewById(R.id.progress_bar);
            infoRoot = rootView.findViewById(R.id.liveInfoRlRoot);
            topLine = rootView.findViewById(R.id.top_line);

            spectrumView = rootView.findViewById(R.id.live_current_icon);
            spectrumView.init();

            // The ad container is bound only off TV and only in the builds of these channels. Otherwise it
            // stays null, and the base-class methods check for that.
            if (!AppConfig.isTvMode) {
                if (AppConfig.isGooglePlay || AppConfig.isLocalChannel || AppConfig.isOtherChannel) {
                    adContainer = rootView.findViewById(R.id.norroTo_fl_iconAd);
                }
            }

            rootViewGroup.addView(rootView, params);
        }
    }

    /**
     * The first argument fills nowText, and the second fills nextText after a "Next: " prefix;
     * either one falls back to the GettingInformation string when empty.
     */
    private void setProgramText(String nextProgramTitle, String currentProgramTitle) {
        nowText.setText(TextUtils.isEmpty(nextProgramTitle) ? MyApp.getInstance().getResources().getString(R.string.GettingInformation) : nextProgramTitle);
        nextText.setText("Next: " + (TextUtils.isEmpty(currentProgramTitle) ? MyApp.getInstance().getResources().getString(R.string.GettingInformation) : currentProgramTitle));
    }

    /**
     * Runs on the background executor: the titles are extracted here, and the view update is
     * posted to the main looper because Android views may only be touched from the UI thread.
     */
    private void loadProgramInfo(String epgData) {
        String currentProgramTitle = EpgUtils.getCurrentProgramTitle(epgData);
        String nextProgramTitle = EpgUtils.getNextProgramTitle(epgData);
        new Handler(Looper.getMainLooper()).post(() -> setProgramText(currentProgramTitle, nextProgramTitle));
    }

    public void updateChannel(String nextUrl, final String typeName, final String mSourceName, final int lastChannelId, final int groupCount, final int nowChannelId, final int groupSize) {
        // The source label shows a 1-based position, e.g. nowChannelId 0 with groupSize 3 gives
        // "[1/3]"; a group of one shows nothing.
        if (groupSize == 1) {
            sourceText.setText("");
        } else {
            sourceText.setText("[" + (nowChannelId + 1) + "/" + groupSize + "]");
        }

        // When the id label already shows this channel, the rest is skipped, so only the source
        // label above is refreshed.
        if (("" + lastChannelId).contentEquals(idText.getText())) {
            return;
        }

        if (logoView == null) {
            logoView = rootView.findViewById(R.id.tv_logo);
        }
        if (nextText == null) {
            nextText = rootView.findViewById(R.id.tv_next);
        }
        if (nowText == null) {
            nowText = rootView.findViewById(R.id.tv_now);
        }

        nameText.setText(lastChannelId + "." + mSourceName);
        typeText.setText(typeName + "   [" + groupCount + "]");
        idText.setText(lastChannelId + "");
        logoView.setImageResource(R.drawable.def_live_logo);

        // An empty nextUrl or the literal text "null" means there is no guide data, so fixed
        // placeholders are shown and no background load starts.
        if (TextUtils.isEmpty(nextUrl) || "null".equals(nextUrl)) {
            nowText.setText("No information");
            nextText.setText("Next: No information");
            return;
        }

        BackgroundExecutor.getInstance().execute(() -> loadProgramInfo(nextUrl));
    }

    public boolean showBar(boolean isShow) {
        if (isShow) {
            rootView.bringToFront();
            // Showing is refused when the bar is already visible or when typeText is empty or one
            // character long; text set by updateChannel always carries the "   [n]" suffix, so it
            // is longer than one character.
            if ((rootView.getVisibility() == View.VISIBLE) || TextUtils.isEmpty(typeText.getText()) || typeText.getText().length() <= 1) {
                return false;
            }
            rootView.setVisibility(View.VISIBLE);
        } else {
            // Hiding starts a 500 ms fade from opaque to transparent and sets GONE at once; the
            // return value is true only when the visibility actually changed.
            final boolean isVisible = rootView.getVisibility() == View.VISIBLE;
            if (isVisible) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setFillAfter(false);
                animationSet.setDuration(500);
                rootView.startAnimation(animationSet);
                rootView.setVisibility(View.GONE);
            } else {
                return false;
            }
        }

        return true;
    }

}
