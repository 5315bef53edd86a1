/*
 * Looks up the six child views of R.layout.activity_playback by id and keeps them, with the root,
 * in final public fields. inflate builds the view tree and passes it to bind, which checks every
 * lookup before calling the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.FocuseAgainListView;
import com.melneza.nbplayer.view.IButton;

import util.ViewFinder;

public final class PlaybackBinding {
    public final IButton btnBack;
    public final FocuseAgainListView channelList;
    public final FocuseAgainListView dateList;
    public final FocuseAgainListView epgList;
    public final ImageView ivBackground;
    public final ProgressBar progressBar;
    public final ConstraintLayout root;

    public PlaybackBinding(ConstraintLayout root, IButton btnBack, FocuseAgainListView channelList, FocuseAgainListView dateList, FocuseAgainListView epgList, ImageView ivBackground, ProgressBar progressBar) {
        this.root = root;
        this.btnBack = btnBack;
        this.channelList = channelList;
        this.dateList = dateList;
        this.epgList = epgList;
        this.ivBackground = ivBackground;
        this.progressBar = progressBar;
    }

    /**
     * Each id is stored in id before its lookup, and the ids are tried in alphabetical order of
     * their names. When a lookup returns null, control drops out of every nested if with id still
     * naming that view, and the remaining lookups never run. Only the first missing view in that
     * order is reported.
     */
    public static PlaybackBinding bind(View rootView) {
        int id = R.id.playback_btn_back;
        IButton btnBack = (IButton) ViewFinder.find(rootView, id);
        if (btnBack != null) {
            id = R.id.playback_channel_list;
            FocuseAgainListView channelList = (FocuseAgainListView) ViewFinder.find(rootView, id);
            if (channelList != null) {
                id = R.id.playback_date_list;
                FocuseAgainListView dateList = (FocuseAgainListView) ViewFinder.find(rootView, id);
                if (dateList != null) {
                    id = R.id.playback_epg_list;
                    FocuseAgainListView epgList = (FocuseAgainListView) ViewFinder.find(rootView, id);
                    if (epgList != null) {
                        id = R.id.playback_iv_background;
                        ImageView ivBackground = (ImageView) ViewFinder.find(rootView, id);
                        if (ivBackground != null) {
                            id = R.id.playback_progress_bar;
                            ProgressBar progressBar = (ProgressBar) ViewFinder.find(rootView, id);
                            if (progressBar != null) {
                                // The root is cast only after all six children are found, so a
                                // root that is not a ConstraintLayout throws ClassCastException
                                // here, not the missing-view message.
                                return new PlaybackBinding((ConstraintLayout) rootView, btnBack, channelList, dateList, epgList, ivBackground, progressBar);
                            }
                        }
                    }
                }
            }
        }
        // For example, if playback_date_list is absent, id still holds R.id.playback_date_list.
        // The message then ends with its name in the package:type/entry form that getResourceName
        // returns.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static PlaybackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach. When attachToParent is true, addView adds the
     * view before bind runs, which requires a non-null parent. The one-argument overload passes
     * null and false, so it never reaches addView.
     */
    public static PlaybackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_playback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }
}
