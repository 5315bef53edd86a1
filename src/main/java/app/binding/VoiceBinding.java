/*
 * Binds the activity_voice screen, whose ConstraintLayout root holds three parallel groups named
 * live, vod and youtube. Each group has an ImageView, a RecyclerView and an ITextView title, and
 * the root also holds back and jump-YouTube buttons, a background image, a search text and a top
 * view. inflate creates the layout and passes it to bind. bind fetches all fourteen children by ID
 * in a fixed order and builds the holder only if each is found; otherwise it throws, naming the
 * first absent ID. The holder's fields are public and final, so callers read views straight from
 * it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import util.ViewFinder;

public final class VoiceBinding {
    public final IButton backButton;
    public final IButton jumpYoutubeButton;
    public final ImageView backgroundImage;
    public final ImageView liveImage;
    public final ImageView vodImage;
    public final ImageView youtubeImage;
    public final RecyclerView liveList;
    public final RecyclerView vodList;
    public final RecyclerView youtubeList;
    public final ITextView liveTitleText;
    public final ITextView searchText;
    public final ITextView vodTitleText;
    public final ITextView youtubeTitleText;
    public final View topView;
    public final ConstraintLayout root;

    /**
     * Parameters follow the field declaration order. The three group ImageViews, three
     * RecyclerViews and four ITextViews are each same-typed, so a swapped argument compiles and
     * quietly binds, for example, the live list to vodList.
     */
    public VoiceBinding(ConstraintLayout root, IButton backButton,
            IButton jumpYoutubeButton, ImageView backgroundImage,
            ImageView liveImage, ImageView vodImage,
            ImageView youtubeImage, RecyclerView liveList,
            RecyclerView vodList, RecyclerView youtubeList,
            ITextView liveTitleText, ITextView searchText,
            ITextView vodTitleText, ITextView youtubeTitleText,
            View topView) {
        this.root = root;
        this.backButton = backButton;
        this.jumpYoutubeButton = jumpYoutubeButton;
        this.backgroundImage = backgroundImage;
        this.liveImage = liveImage;
        this.vodImage = vodImage;
        this.youtubeImage = youtubeImage;
        this.liveList = liveList;
        this.vodList = vodList;
        this.youtubeList = youtubeList;
        this.liveTitleText = liveTitleText;
        this.searchText = searchText;
        this.vodTitleText = vodTitleText;
        this.youtubeTitleText = youtubeTitleText;
        this.topView = topView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static VoiceBinding inflate(LayoutInflater inflater) {
        // Uses a null parent and no attachment, so addView is never reached and the returned root
        // has no parent.
        return inflate(inflater, null, false);
    }

    /**
     * The inflater receives attachToParent false, so parent only shapes layout parameters. The
     * single addView below performs the attachment, which requires parent to be non-null.
     */
    public static VoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_voice, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each ID is stored in id before its lookup, so when a null ends the nest, id names that view.
     * Example: if voice_rv_vod is missing, the first seven lookups succeed and id stays at
     * R.id.voice_rv_vod. The six later lookups are skipped, and the message names voice_rv_vod.
     */
    public static VoiceBinding bind(View view) {
        int id;
        id = R.id.voice_btn_back;
        IButton backButton = (IButton) ViewFinder.findChildViewById(view, id);
        if (backButton != null) {
            id = R.id.voice_btn_jumpYoutube;
            IButton jumpYoutubeButton = (IButton) ViewFinder.findChildViewById(view, id);
            if (jumpYoutubeButton != null) {
                id = R.id.voice_iv_background;
                ImageView backgroundImage = (ImageView) ViewFinder.findChildViewById(view, id);
                if (backgroundImage != null) {
                    // The groups are checked image by image, then list by list, then title by
                    // title, with the search text checked between the live and vod titles.
                    id = R.id.voice_iv_live;
                    ImageView liveImage = (ImageView) ViewFinder.findChildViewById(view, id);
                    if (liveImage != null) {
                        id = R.id.voice_iv_vod;
                        ImageView vodImage = (ImageView) ViewFinder.findChildViewById(view, id);
                        if (vodImage != null) {
                            id = R.id.voice_iv_youtube;
                            ImageView youtubeImage = (ImageView) ViewFinder.findChildViewById(view, id);
                            if (youtubeImage != null) {
                                id = R.id.voice_rv_live;
                                RecyclerView liveList = (RecyclerView) ViewFinder.findChildViewById(view, id);
                                if (liveList != null) {
                                    id = R.id.voice_rv_vod;
                                    RecyclerView vodList = (RecyclerView) ViewFinder.findChildViewById(view, id);
                                    if (vodList != null) {
                                        id = R.id.voice_rv_youtube;
                                        RecyclerView youtubeList = (RecyclerView) ViewFinder.findChildViewById(view, id);
                                        if (youtubeList != null) {
                                            id = R.id.voice_tv_liveTitle;
                                            ITextView liveTitleText = (ITextView) ViewFinder.findChildViewById(view, id);
                                            if (liveTitleText != null) {
                                                id = R.id.voice_tv_search;
                                                ITextView searchText = (ITextView) ViewFinder.findChildViewById(view, id);
                                                if (searchText != null) {
                                                    id = R.id.voice_tv_vodTitle;
                                                    ITextView vodTitleText = (ITextView) ViewFinder.findChildViewById(view, id);
                                                    if (vodTitleText != null) {
                                                        id = R.id.voice_tv_youtubeTitle;
                                                        ITextView youtubeTitleText = (ITextView) ViewFinder.findChildViewById(view, id);
                                                        if (youtubeTitleText != null) {
                                                            id = R.id.voice_view_top;
                                                            // topView is a plain View, so no cast applies and
                                                            // only its presence is checked.
                                                            View topView = ViewFinder.findChildViewById(view, id);
                                                            if (topView != null) {
                                                                // Casting the root to ConstraintLayout throws
                                                                // ClassCastException, not the missing-view
                                                                // exception, if the layout's root is another type.
                                                                return new VoiceBinding((ConstraintLayout) view, backButton, jumpYoutubeButton, backgroundImage, liveImage, vodImage, youtubeImage, liveList, vodList, youtubeList, liveTitleText, searchText, vodTitleText, youtubeTitleText, topView);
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
        // The exception is a NullPointerException carrying the resource name of id, which
        // getResourceName resolves from the integer through the view's Resources.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
