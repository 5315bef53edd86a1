/*
 * Collects the views of R.layout.activity_player into one object whose fields never change after
 * construction. inflate builds the tree and hands it to bind, which makes 32 id lookups in
 * alphabetical order of the id names. bind stops at the first null and otherwise passes everything
 * by position to the 34-parameter constructor. Two lookups find the roots of included layouts, and
 * those roots are turned into NorroToBinding and PlayMenuBinding objects instead of being stored
 * as views. The root view is stored twice, as root and as gestureLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.GestureConstraintLayout;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;
import com.melneza.nbplayer.view.ShowChangeRelativeLayout;

import org.videolan.libvlc.util.VLCVideoLayout;

import util.ViewFinder;

/**
 * Holds every view of R.layout.activity_player plus the bindings of its two included layouts. An
 * instance from bind has no null fields. Field names do not always follow the id or the type. For
 * example, lockButton comes from R.id.screenLock, and extraViewStart, extraViewCenter and
 * extraViewEnd are FrameLayouts.
 */
public final class PlayerBinding2 {

    /**
     * Filled from R.id.player_btn_back. It is the only IButton in this class; every other button
     * is typed ImageButton.
     */
    public final IButton backButton;

    /**
     * Filled from R.id.player_ib_castStatus. The field name and the id name differ, so trace it in
     * the layout by the id.
     */
    public final ImageButton projectionButton;

    /**
     * Filled from R.id.player_ib_imgNext, not from player_ib_playNext, which feeds
     * nextEpisodeButton.
     */
    public final ImageButton nextButton;

    /**
     * Filled from R.id.player_ib_imgPrevious. The id player_ib_playPrevious feeds
     * previousEpisodeButton instead.
     */
    public final ImageButton previousButton;

    /**
     * Filled from R.id.player_ib_menu. It is a different view from the root of the
     * player_include_playMenu include, which ends up in settingsPanel.
     */
    public final ImageButton settingsButton;

    /**
     * Filled from R.id.player_ib_playNext.
     */
    public final ImageButton nextEpisodeButton;

    /**
     * Filled from R.id.player_ib_playPrevious.
     */
    public final ImageButton previousEpisodeButton;

    /**
     * Filled from R.id.player_ib_playStatus.
     */
    public final ImageButton playPauseButton;

    /**
     * Filled from R.id.img_show, one of the ids without the player_ prefix. Because of the
     * alphabetical lookup order, it is found before any player_ id.
     */
    public final ImageView imgShow;

    /**
     * Filled from R.id.player_iv_background.
     */
    public final ImageView backgroundImage;

    /**
     * Filled from R.id.iv_icon. This is a different id from player_iv_typeIcon, which feeds
     * typeIcon.
     */
    public final ImageView iconView;

    /**
     * Filled from R.id.player_iv_typeIcon.
     */
    public final ImageView typeIcon;

    /**
     * Filled from R.id.ll_menu. bind casts the result, so a view of another class at that id
     * throws ClassCastException instead of the missing-view message.
     */
    public final FrameLayout extraViewStart;

    /**
     * Filled from R.id.ll_ok.
     */
    public final FrameLayout extraViewCenter;

    /**
     * Filled from R.id.ll_switch.
     */
    public final FrameLayout extraViewEnd;

    /**
     * Set to the view given to bind, cast to GestureConstraintLayout. It is the same object as
     * gestureLayout and is what getRoot returns.
     */
    public final GestureConstraintLayout root;

    /**
     * Filled from R.id.player_rl_showChange.
     */
    public final ShowChangeRelativeLayout gestureIndicator;

    /**
     * Filled from R.id.player_view_control and kept as a plain View. bind does no cast for it, so
     * any view class at that id is accepted.
     */
    public final View bottomBar;

    /**
     * Filled from R.id.player_view_cover. It is also kept uncast, so only its presence is checked.
     */
    public final View loadingCover;

    /**
     * Filled from R.id.player_vlc_player and cast to the libvlc VLCVideoLayout class.
     */
    public final VLCVideoLayout videoLayout;

    /**
     * bottomProgress (R.id.global_seekBar) and seekBar (R.id.seek_bar) are two distinct views with
     * distinct ids.
     */
    public final SeekBar bottomProgress;

    /**
     * Filled from R.id.iconAd, which is the second id bind looks up.
     */
    public final FrameLayout adContainer;

    /**
     * Filled from R.id.player_fl_iconAd. This is a different id from iconAd, which feeds
     * adContainer.
     */
    public final FrameLayout adIconContainer;

    /**
     * Built by NorroToBinding.bind from the root found at R.id.player_include_liveInfoBar, not
     * from a direct child lookup. The views inside it are looked up by that binding.
     */
    public final NorroToBinding liveInfo;

    /**
     * Built by PlayMenuBinding.bind from the root found at R.id.player_include_playMenu.
     */
    public final PlayMenuBinding settingsPanel;

    /**
     * Receives the same object as root. bind passes gestureconstraintlayout for both parameters
     * and makes no separate lookup for this field.
     */
    public final GestureConstraintLayout gestureLayout;

    /**
     * Filled from R.id.progress_bar.
     */
    public final ProgressBar bufferingView;

    public final ImageButton lockButton;

    public final SeekBar seekBar;

    /**
     * Filled from R.id.tv_current_time.
     */
    public final ITextView currentTimeText;

    /**
     * Filled from R.id.tv_net_speed.
     */
    public final ITextView speedText;

    /**
     * Filled from R.id.tv_title.
     */
    public final ITextView titleText;

    /**
     * Filled from R.id.tv_totaltime, which is the last id bind looks up.
     */
    public final ITextView totalTimeText;

    /**
     * Stores each argument as given and checks nothing, so a direct caller can leave fields null.
     * Parameters are matched by position, and their order differs from the field order. For
     * example, the 2nd parameter becomes bottomProgress and the 24th becomes rotateButton. Any
     * change to the parameter list must be mirrored in the call at the end of bind, or views land
     * in the wrong fields whenever the types happen to match.
     */
    public PlayerBinding2(
            GestureConstraintLayout gestureconstraintlayout,
            SeekBar seekbar,
            FrameLayout framelayout,
            ImageView imageview,
            ImageView imageview1,
            FrameLayout framelayout1,
            FrameLayout framelayout2,
            FrameLayout framelayout3,
            IButton ibutton,
            FrameLayout framelayout4,
            ImageButton imagebutton,
            ImageButton imagebutton1,
            ImageButton imagebutton2,
            ImageButton imagebutton3,
            ImageButton imagebutton4,
            ImageButton imagebutton5,
            ImageButton imagebutton6,
            NorroToBinding livebarbinding,
            PlayMenuBinding playmenubinding,
            ImageView imageview2,
            ImageView imageview3,
            GestureConstraintLayout gestureconstraintlayout1,
            ShowChangeRelativeLayout showchangerelativelayout,
            ImageButton imagebutton7,
            View view,
            View view1,
            VLCVideoLayout vlcvideolayout,
            ProgressBar progressbar,
            ImageButton imagebutton8,
            SeekBar seekbar1,
            ITextView itextview,
            ITextView itextview1,
            ITextView itextview2,
            ITextView itextview3
    ) {
        this.root = gestureconstraintlayout;
        this.bottomProgress = seekbar;
        this.adContainer = framelayout;
        this.imgShow = imageview;
        this.iconView = imageview1;
        this.extraViewStart = framelayout1;
        this.extraViewCenter = framelayout2;
        this.extraViewEnd = framelayout3;
        this.backButton = ibutton;
        this.adIconContainer = framelayout4;
        this.projectionButton = imagebutton;
        this.nextButton = imagebutton1;
        this.previousButton = imagebutton2;
        this.settingsButton = imagebutton3;
        this.nextEpisodeButton = imagebutton4;
        this.previousEpisodeButton = imagebutton5;
        this.playPauseButton = imagebutton6;
        this.liveInfo = livebarbinding;
        this.settingsPanel = playmenubinding;
        this.backgroundImage = imageview2;
        this.typeIcon = imageview3;
        this.gestureLayout = gestureconstraintlayout1;
        this.gestureIndicator = showchangerelativelayout;
        // rotateButton is declared after the methods, but it is a final field like the others and must
        // be assigned in this constructor.
        this.rotateButton = imagebutton7;
        this.bottomBar = view;
        this.loadingCover = view1;
        this.videoLayout = vlcvideolayout;
        this.bufferingView = progressbar;
        this.lockButton = imagebutton8;
        this.seekBar = seekbar1;
        this.currentTimeText = itextview;
        this.speedText = itextview1;
        this.titleText = itextview2;
        this.totalTimeText = itextview3;
    }

    /**
     * Before each lookup the id is stored in id, and a found view is used only if it is non-null.
     * A null result skips every remaining lookup and falls through to the throw. The ids are tried
     * in alphabetical order of their names, so the missing view reported is the alphabetically
     * first one. If several are missing, only that one appears in the message.
     */
    public static PlayerBinding2 bind(View view) {
        // global_seekBar is looked up first and feeds bottomProgress, not seekBar.
        int id = R.id.global_seekBar;
        SeekBar seekbar = (SeekBar) ViewFinder.find(view, id);
        if (seekbar != null) {
            id = R.id.iconAd;
            FrameLayout framelayout = (FrameLayout) ViewFinder.find(view, id);
            if (framelayout != null) {
                id = R.id.img_show;
                ImageView imageview =
                        (ImageView) ViewFinder.find(view, id);
                if (imageview != null) {
                    id = R.id.iv_icon;
                    ImageView imageview1 =
                            (ImageView) ViewFinder.find(view, id);
                    if (imageview1 != null) {
                        id = R.id.ll_menu;
                        FrameLayout framelayout1 =
                                (FrameLayout) ViewFinder.find(view, id);
                        if (framelayout1 != null) {
                            id = R.id.ll_ok;
                            FrameLayout framelayout2 =
                                    (FrameLayout) ViewFinder.find(view, id);
                            if (framelayout2 != null) {
                                id = R.id.ll_switch;
                                FrameLayout framelayout3 =
                                        (FrameLayout) ViewFinder.find(view, id);
                                if (framelayout3 != null) {
                                    // The result is cast to IButton before the null check. Casting
                                    // null succeeds, but a view of another class at this id throws
                                    // ClassCastException instead of the missing-view message.
                                    id = R.id.player_btn_back;
                                    IButton ibutton =
                                            (IButton) ViewFinder.find(view, id);
                                    if (ibutton != null) {
                                        id = R.id.player_fl_iconAd;
                                        FrameLayout framelayout4 =
                                                (FrameLayout) ViewFinder.find(view, id);
                                        if (framelayout4 != null) {
                                            id = R.id.player_ib_castStatus;
                                            ImageButton imagebutton =
                                                    (ImageButton) ViewFinder.find(view, id);
                                            if (imagebutton != null) {
                                                id = R.id.player_ib_imgNext;
                                                ImageButton imagebutton1 =
                                                        (ImageButton) ViewFinder.find(view, id);
                                                if (imagebutton1 != null) {
                                                    id = R.id.player_ib_imgPrevious;
                                                    ImageButton imagebutton2 =
                                                            (ImageButton) ViewFinder.find(view, id);
                                                    if (imagebutton2 != null) {
                                                        id = R.id.player_ib_menu;
                                                        ImageButton imagebutton3 =
                                                                (ImageButton) ViewFinder.find(view, id);
                                                        if (imagebutton3 != null) {
                                                            id = R.id.player_ib_playNext;
                                                            ImageButton imagebutton4 =
                                                                    (ImageButton) ViewFinder.find(view, id);
                                                            if (imagebutton4 != null) {
                                                                id = R.id.player_ib_playPrevious;
                                                                ImageButton imagebutton5 =
                                                                        (ImageButton) ViewFinder.find(view, id);
                                                                if (imagebutton5 != null) {
                                                                    id = R.id.player_ib_playStatus;
                                                                    ImageButton imagebutton6 =
                                                                            (ImageButton) ViewFinder.find(view, id);
                                                                    if (imagebutton6 != null) {
                                                                        id =
                                                                                R.id.player_include_liveInfoBar;
                                                                        // The include id locates the included layout's root.
                                                                        // Only that root is null-checked here; the views
                                                                        // inside it are left to NorroToBinding.bind.
                                                                        View view2 =
                                                                                ViewFinder.find(view, id);
                                                                        if (view2 != null) {
                                                                            // The nested bind runs as soon as the include root
                                                                            // is found, before the remaining lookups. Any
                                                                            // exception it throws leaves this method at once, so
                                                                            // the message from that binding, not the one at the
                                                                            // end here, describes the failure.
                                                                            NorroToBinding bNorroToBinding =
                                                                                    NorroToBinding.bind(view2);
                                                                            id =
                                                                                    R.id.player_include_playMenu;
                                                                            View view3 =
                                                                                    ViewFinder.find(view, id);
                                                                            if (view3 != null) {
                                                                                // As with the live info include, this nested bind
                                                                                // runs before the later ids are checked. A failure
                                                                                // inside it is therefore reported ahead of, for
                                                                                // example, a missing player_iv_background.
                                                                                PlayMenuBinding bPlayMenuBinding =
                                                                                        PlayMenuBinding.bind(view3);
                                                                                id =
                                                                                        R.id.player_iv_background;
                                                                                ImageView imageview2 =
                                                                                        (ImageView) ViewFinder.find(view, id);
                                                                                if (imageview2 != null) {
                                                                                    id =
                                                                                            R.id.player_iv_typeIcon;
                                                                                    ImageView imageview3 =
                                                                                            (ImageView) ViewFinder.find(view, id);
                                                                                    if (imageview3 != null) {
                                                                                        // The root is cast in the middle of the chain rather
                                                                                        // than after all lookups. A root that is not a
                                                                                        // GestureConstraintLayout therefore throws
                                                                                        // ClassCastException before player_rl_showChange and
                                                                                        // the later ids are checked. id is not updated for
                                                                                        // this step because no lookup is made.
                                                                                        GestureConstraintLayout gestureconstraintlayout =
                                                                                                (GestureConstraintLayout) view;
                                                                                        id =
                                                                                                R.id.player_rl_showChange;
                                                                                        ShowChangeRelativeLayout showchangerelativelayout =
                                                                                                (ShowChangeRelativeLayout) ViewFinder.find(view, id);
                                                                                        if (showchangerelativelayout != null) {
                                                                                            id =
                                                                                                    R.id.player_rotate;
                                                                                            ImageButton imagebutton7 =
                                                                                                    (ImageButton) ViewFinder.find(view, id);
                                                                                            if (imagebutton7 != null) {
                                                                                                id =
                                                                                                        R.id.player_view_control;
                                                                                                // The result is kept as View without a cast, so for
                                                                                                // player_view_control and for player_view_cover
                                                                                                // below only presence is checked.
                                                                                                View view4 =
                                                                                                        ViewFinder.find(view, id);
                                                                                                if (view4 != null) {
                                                                                                    id =
                                                                                                            R.id.player_view_cover;
                                                                                                    View view5 =
                                                                                                            ViewFinder.find(view, id);
                                                                                                    if (view5 != null) {
                                                                                                        id =
                                                                                                                R.id.player_vlc_player;
                                                                                                        // A view at player_vlc_player that is not a
                                                                                                        // VLCVideoLayout fails this cast instead of reaching
                                                                                                        // the null check.
                                                                                                        VLCVideoLayout vlcvideolayout =
                                                                                                                (VLCVideoLayout) ViewFinder.find(view, id);
                                                                                                        if (vlcvideolayout != null) {
                                                                                                            id =
                                                                                                                    R.id.progress_bar;
                                                                                                            ProgressBar progressbar =
                                                                                                                    (ProgressBar) ViewFinder.find(view, id);
                                                                                                            if (progressbar != null) {
                                                                                                                // screenLock sorts between progress_bar and
                                                                                                                // seek_bar, which keeps the alphabetical lookup
                                                                                                                // order. Its view feeds lockButton.
                                                                                                                id =
                                                                                                                        R.id.screenLock;
                                                                                                                ImageButton imagebutton8 =
                                                                                                                        (ImageButton) ViewFinder.find(view, id);
                                                                                                                if (imagebutton8 != null) {
                                                                                                                    id =
                                                                                                                            R.id.seek_bar;
                                                                                                                    SeekBar seekbar1 =
                                                                                                                            (SeekBar) ViewFinder.find(view, id);
                                                                                                                    if (seekbar1 != null) {
                                                                                                                        id =
                                                                                                                                R.id.tv_current_time;
                                                                                                                        ITextView itextview =
                                                                                                                                (ITextView) ViewFinder.find(view, id);
                                                                                                                        if (itextview != null) {
                                                                                                                            id =
                                                                                                                                    R.id.tv_net_speed;
                                                                                                                            ITextView itextview1 =
                                                                                                                                    (ITextView) ViewFinder.find(view, id);
                                                                                                                            if (itextview1 != null) {
                                                                                                                                id =
                                                                                                                                        R.id.tv_title;
                                                                                                                                ITextView itextview2 =
                                                                                                                                        (ITextView) ViewFinder.find(view, id);
                                                                                                                                if (itextview2 != null) {
                                                                                                                                    id =
                                                                                                                                            R.id.tv_totaltime;
                                                                                                                                    // tv_totaltime is the last lookup. Reaching the
                                                                                                                                    // constructor means all 32 lookups returned non-null
                                                                                                                                    // views and both nested binds returned normally.
                                                                                                                                    ITextView itextview3 =
                                                                                                                                            (ITextView) ViewFinder.find(view, id);
                                                                                                                                    if (itextview3 != null) {
                                                                                                                                        // Arguments follow the constructor's parameter
                                                                                                                                        // order, not the field order.
                                                                                                                                        // gestureconstraintlayout is passed twice, first for
                                                                                                                                        // root and again for gestureLayout. The two include
                                                                                                                                        // roots, view2 and view3, are replaced by their
                                                                                                                                        // binding objects.
                                                                                                                                        return new PlayerBinding2(
                                                                                                                                                gestureconstraintlayout,
                                                                                                                                                seekbar,
                                                                                                                                                framelayout,
                                                                                                                                                imageview,
                                                                                                                                                imageview1,
                                                                                                                                                framelayout1,
                                                                                                                                                framelayout2,
                                                                                                                                                framelayout3,
                                                                                                                                                ibutton,
                                                                                                                                                framelayout4,
                                                                                                                                                imagebutton,
                                                                                                                                                imagebutton1,
                                                                                                                                                imagebutton2,
                                                                                                                                                imagebutton3,
                                                                                                                                                imagebutton4,
                                                                                                                                                imagebutton5,
                                                                                                                                                imagebutton6,
                                                                                                                                                bNorroToBinding,
                                                                                                                                                bPlayMenuBinding,
                                                                                                                                                imageview2,
                                                                                                                                                imageview3,
                                                                                                                                                gestureconstraintlayout,
                                                                                                                                                showchangerelativelayout,
                                                                                                                                                imagebutton7,
                                                                                                                                                view4,
                                                                                                                                                view5,
                                                                                                                                                vlcvideolayout,
                                                                                                                                                progressbar,
                                                                                                                                                imagebutton8,
                                                                                                                                                seekbar1,
                                                                                                                                                itextview,
                                                                                                                                                itextview1,
                                                                                                                                                itextview2,
                                                                                                                                                itextview3
                                                                                                                                        );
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

        // Reached when any lookup returns null, with id naming that lookup. For example, if
        // tv_net_speed is absent, the first 29 lookups succeed and id is set to R.id.tv_net_speed.
        // The null check then fails and the message ends with that id's resource name.
        throw new NullPointerException(
                "Missing required view with ID: "
                        .concat(view.getResources().getResourceName(id))
        );
    }

    /**
     * Passes a null parent and false, so the addView branch of the three-argument overload is
     * never taken.
     */
    public static PlayerBinding2 inflate(LayoutInflater layoutinflater) {
        return inflate(layoutinflater, null, false);
    }

    /**
     * The inflater is always told not to attach. When isAttachToParent is true, viewgroup must be
     * non-null, and the view is added by addView before bind runs. A missing view therefore throws
     * only after the tree is already in the parent.
     */
    public static PlayerBinding2 inflate(LayoutInflater layoutinflater, ViewGroup viewgroup, boolean isAttachToParent) {
        View view = layoutinflater.inflate(R.layout.activity_player, viewgroup, false);
        if (isAttachToParent) {
            viewgroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Filled from R.id.player_rotate.
     */
    public final ImageButton rotateButton;

    /**
     * Returns the view bind received, typed as GestureConstraintLayout.
     */
    public GestureConstraintLayout getRoot() {
        return this.root;
    }
}
