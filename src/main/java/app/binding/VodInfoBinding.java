/*
 * Collects the twenty child views of the activity_vod_info screen under a ConstraintLayout root.
 * These include a VLCVideoLayout video surface, two ViewStubs, two RecyclerViews, a GridView, a
 * ScrollView and several progress and text views. inflate creates the layout and passes it to
 * bind, which checks each required child in turn and calls the positional constructor only when
 * all twenty are present. The constructor maps its arguments onto fields whose names differ from
 * the parameter names, so callers read names such as videoLayout and episodeList rather than the
 * lookup variable names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import org.videolan.libvlc.util.VLCVideoLayout;

import util.ViewFinder;

public final class VodInfoBinding {
    public final IButton backButton;
    public final GridView recommendGrid;
    public final SeekBar bottomProgress;
    /**
     * These fields hold the ViewStub objects themselves; bind does not inflate them, so the views
     * they would produce are not part of this holder.
     */
    public final ViewStub detailsStub;
    public final ViewStub playerControllerStub;
    public final ImageView backgroundImage;
    /**
     * Set from the view with ID vodInfo_iv_castStatus.
     */
    public final ImageView pushingHint;
    public final ImageView vodBackgroundImage;
    /**
     * Set from the view with ID vodInfo_player.
     */
    public final VLCVideoLayout videoLayout;
    /**
     * loadingProgress comes from vodInfo_player_loading and loadingView from vodInfo_progressBar,
     * so check the ID before changing either one.
     */
    public final ProgressBar loadingProgress;
    public final ProgressBar loadingView;
    /**
     * episodeList is bound to vodInfo_recycler_part and seasonList to vodInfo_recycler_season.
     */
    public final RecyclerView episodeList;
    public final RecyclerView seasonList;
    public final ScrollView scrollView;
    /**
     * introLabel comes from vodInfo_tv_introduce and introText from vodInfo_tv_introduceContent.
     */
    public final ITextView introLabel;
    public final ITextView introText;
    public final ITextView netSpeedText;
    public final ITextView recommendText;
    public final View backgroundView;
    /**
     * Bound to the view with ID vodInfo_view_blackBg.
     */
    public final View fullscreenMask;
    public final ConstraintLayout root;

    /**
     * Argument order differs from field declaration order, with the SeekBar coming before the back
     * button, and it must match the call in bind. Many parameters share a type: three ImageViews,
     * four ITextViews, and two each of ProgressBar, RecyclerView, ViewStub and View. A swapped
     * argument therefore compiles and silently binds the wrong view.
     */
    public VodInfoBinding(ConstraintLayout root, SeekBar seekBar, IButton backButton,
            GridView gridRecommend, ViewStub detailsStub,
            ViewStub playerControllerStub, ImageView backgroundImage,
            ImageView castStatusImage, ImageView vodBackgroundImage,
            VLCVideoLayout player, ProgressBar playerLoading,
            ProgressBar progressBar, RecyclerView recyclerPart,
            RecyclerView recyclerSeason, ScrollView scrollContent,
            ITextView introduceText, ITextView introduceContent,
            ITextView netSpeedText, ITextView recommendText,
            View backgroundView, View blackBackgroundView) {
        this.root = root;
        // The SeekBar found under global_seekBar is exposed as bottomProgress.
        this.bottomProgress = seekBar;
        this.backButton = backButton;
        this.recommendGrid = gridRecommend;
        this.detailsStub = detailsStub;
        this.playerControllerStub = playerControllerStub;
        this.backgroundImage = backgroundImage;
        this.pushingHint = castStatusImage;
        this.vodBackgroundImage = vodBackgroundImage;
        this.videoLayout = player;
        this.loadingProgress = playerLoading;
        this.loadingView = progressBar;
        this.episodeList = recyclerPart;
        this.seasonList = recyclerSeason;
        this.scrollView = scrollContent;
        this.introLabel = introduceText;
        this.introText = introduceContent;
        this.netSpeedText = netSpeedText;
        this.recommendText = recommendText;
        this.backgroundView = backgroundView;
        this.fullscreenMask = blackBackgroundView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static VodInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so parent only contributes layout parameters; attaching is done
     * by addView and needs a non-null parent.
     */
    public static VodInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_vod_info, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Lookups run in the order of the IDs below, which is also the constructor's parameter order,
     * and stop at the first null. Example: if vodInfo_recycler_season is absent, the first twelve
     * lookups succeed and id is left at R.id.vodInfo_recycler_season. The remaining seven lookups
     * are skipped, and the exception message carries that ID's resource name.
     */
    public static VodInfoBinding bind(View view) {
        int id;
        // The first ID has the global_ prefix rather than vodInfo_, unlike every other ID in this
        // method.
        id = R.id.global_seekBar;
        SeekBar seekBar = (SeekBar) ViewFinder.findChildViewById(view, id);
        if (seekBar != null) {
            id = R.id.vodInfo_btn_back;
            IButton backButton = (IButton) ViewFinder.findChildViewById(view, id);
            if (backButton != null) {
                id = R.id.vodInfo_grid_recommend;
                GridView gridRecommend = (GridView) ViewFinder.findChildViewById(view, id);
                if (gridRecommend != null) {
                    id = R.id.vodInfo_include_details;
                    // Both include IDs must resolve to ViewStub instances; any other type throws
                    // ClassCastException at the cast.
                    ViewStub detailsStub = (ViewStub) ViewFinder.findChildViewById(view, id);
                    if (detailsStub != null) {
                        id = R.id.vodInfo_include_playerController;
                        ViewStub playerControllerStub = (ViewStub) ViewFinder.findChildViewById(view, id);
                        if (playerControllerStub != null) {
                            id = R.id.vodInfo_iv_background;
                            ImageView backgroundImage = (ImageView) ViewFinder.findChildViewById(view, id);
                            if (backgroundImage != null) {
                                id = R.id.vodInfo_iv_castStatus;
                                ImageView castStatusImage = (ImageView) ViewFinder.findChildViewById(view, id);
                                if (castStatusImage != null) {
                                    id = R.id.vodInfo_iv_vodBackground;
                                    ImageView vodBackgroundImage = (ImageView) ViewFinder.findChildViewById(view, id);
                                    if (vodBackgroundImage != null) {
                                        id = R.id.vodInfo_player;
                                        VLCVideoLayout player = (VLCVideoLayout) ViewFinder.findChildViewById(view, id);
                                        if (player != null) {
                                            id = R.id.vodInfo_player_loading;
                                            // vodInfo_player_loading is checked right after the
                                            // player view and before vodInfo_progressBar; both are
                                            // ProgressBars, so only the ID tells them apart.
                                            ProgressBar playerLoading = (ProgressBar) ViewFinder.findChildViewById(view, id);
                                            if (playerLoading != null) {
                                                id = R.id.vodInfo_progressBar;
                                                ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(view, id);
                                                if (progressBar != null) {
                                                    id = R.id.vodInfo_recycler_part;
                                                    RecyclerView recyclerPart = (RecyclerView) ViewFinder.findChildViewById(view, id);
                                                    if (recyclerPart != null) {
                                                        id = R.id.vodInfo_recycler_season;
                                                        RecyclerView recyclerSeason = (RecyclerView) ViewFinder.findChildViewById(view, id);
                                                        if (recyclerSeason != null) {
                                                            id = R.id.vodInfo_scroll_content;
                                                            ScrollView scrollContent = (ScrollView) ViewFinder.findChildViewById(view, id);
                                                            if (scrollContent != null) {
                                                                id = R.id.vodInfo_tv_introduce;
                                                                ITextView introduceText = (ITextView) ViewFinder.findChildViewById(view, id);
                                                                if (introduceText != null) {
                                                                    id = R.id.vodInfo_tv_introduceContent;
                                                                    ITextView introduceContent = (ITextView) ViewFinder.findChildViewById(view, id);
                                                                    if (introduceContent != null) {
                                                                        id = R.id.vodInfo_tv_netSpeed;
                                                                        ITextView netSpeedText = (ITextView) ViewFinder.findChildViewById(view, id);
                                                                        if (netSpeedText != null) {
                                                                            id = R.id.vodInfo_tv_recommend;
                                                                            ITextView recommendText = (ITextView) ViewFinder.findChildViewById(view, id);
                                                                            if (recommendText != null) {
                                                                                id = R.id.vodInfo_view_background;
                                                                                // The last two lookups return plain Views, so no
                                                                                // cast is applied and only their presence is
                                                                                // checked.
                                                                                View backgroundView = ViewFinder.findChildViewById(view, id);
                                                                                if (backgroundView != null) {
                                                                                    id = R.id.vodInfo_view_blackBg;
                                                                                    View blackBackgroundView = ViewFinder.findChildViewById(view, id);
                                                                                    if (blackBackgroundView != null) {
                                                                                        // The tree passed in is cast to ConstraintLayout as
                                                                                        // the root. A different root type throws
                                                                                        // ClassCastException here rather than the
                                                                                        // missing-view exception.
                                                                                        return new VodInfoBinding((ConstraintLayout) view, seekBar, backButton, gridRecommend, detailsStub, playerControllerStub, backgroundImage, castStatusImage, vodBackgroundImage, player, playerLoading, progressBar, recyclerPart, recyclerSeason, scrollContent, introduceText, introduceContent, netSpeedText, recommendText, backgroundView, blackBackgroundView);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first required view that was not found
        String resourceName = view.getResources().getResourceName(id);
        // getResourceName turns the numeric ID into its resource name for the message. The thrown
        // type is NullPointerException even though the cause is a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
