/*
 * Voice search results screen: it takes the recognized text from the launching intent, shows it
 * and fills three horizontal result rows. startVoiceSearch hands each section's loader to
 * BackgroundExecutor, and the loaders build their lists off the main thread and post the show or
 * hide of their row to the main-looper handler. Live results come from ChannelManager's groups and
 * VOD results from VodRepository. A click opens LiveActivity or VodInfoActivity, and a kids-lock
 * password dialog stands in front of protected VOD categories.
 */
package com.melneza.nbplayer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SearchGridAdapter;
import app.adapter.VoiceLiveAdapter;
import app.adapter.YouTubeAdapter;
import app.channel.ChannelManager;
import ad.AppConfig;
import ad.VodRepository;
import app.binding.VoiceBinding;
import app.dialog.InputDialog2;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.ImageAndText;
import com.melneza.nbplayer.bean.LiveDataBean;
import com.melneza.nbplayer.bean.VodDataBean;
import com.melneza.nbplayer.bean.VoiceLiveBean;
import com.melneza.nbplayer.bean.VoiceYouTubeBean;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.ToastUtil;

import prefs.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

public final class VoiceActivity extends BaseActivity {
    /**
     * Search text for every section; the live filter matches it case-insensitively, and an empty
     * text matches every channel name because contains("") is true.
     */
    public String voiceText = "";
    /**
     * Written by loadVodList on a background thread and read on the main thread by the adapter and
     * click handlers once the posted show has run.
     */
    public List<ImageAndText> vodItems;
    public List<VoiceLiveBean> liveChannels;
    public List<VoiceYouTubeBean> youtubeItems;
    public SearchGridAdapter vodAdapter;
    public VoiceLiveAdapter liveAdapter;
    public YouTubeAdapter youtubeAdapter;
    /**
     * Built on first use and kept for the activity's life; later calls only replace its callback.
     */
    public InputDialog2 passwordDialog;
    /**
     * Bound to the main looper, so Runnables posted from the background loaders change views on
     * the UI thread.
     */
    public Handler handler;
    public VoiceBinding binding;

    // The handler only runs posted UI work; messages are not consumed.
    public static boolean handleUiMessage(Message msg) {
        return false;
    }

    private void hideYouTubeViews() {
        binding.youtubeImage.setVisibility(View.GONE);
        binding.youtubeTitleText.setVisibility(View.GONE);
        binding.youtubeList.setVisibility(View.GONE);
        binding.jumpYoutubeButton.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread through handler.post and binds a new adapter over youtubeItems as it
     * is at that moment.
     */
    public final void showYouTubeViews() {
        binding.youtubeImage.setVisibility(View.VISIBLE);
        binding.youtubeTitleText.setVisibility(View.VISIBLE);
        binding.youtubeList.setVisibility(View.VISIBLE);
        binding.jumpYoutubeButton.setVisibility(View.VISIBLE);
        youtubeAdapter = new YouTubeAdapter(this, youtubeItems);
        binding.youtubeList.setAdapter(youtubeAdapter);
        youtubeAdapter.setClickListener((view, position) -> onYouTubeItemClick(view, position));
    }

    // Clicks on YouTube results have no action.
    public static void onYouTubeItemClick(View view, int position) {
    }

    private void refreshYouTubeSection() {
        // A null list is treated like an empty one, so the row is hidden.
        if (youtubeItems == null || youtubeItems.isEmpty()) {
            handler.post(() -> hideYouTubeViews());
        } else {
            handler.post(() -> showYouTubeViews());
        }
    }

    private void hideLiveViews() {
        binding.liveImage.setVisibility(View.GONE);
        binding.liveTitleText.setVisibility(View.GONE);
        binding.liveList.setVisibility(View.GONE);
    }

    public final void showLiveViews() {
        binding.liveImage.setVisibility(View.VISIBLE);
        binding.liveTitleText.setVisibility(View.VISIBLE);
        binding.liveList.setVisibility(View.VISIBLE);
        // Click positions index into liveChannels, the filtered list from loadLiveChannels, not
        // into the full channel set.
        liveAdapter = new VoiceLiveAdapter(this, liveChannels);
        binding.liveList.setAdapter(liveAdapter);
        liveAdapter.setClickListener((view, position) -> onLiveItemClick(view, position));
    }

    private void onLiveItemClick(View view, int position) {
        // Selects the clicked channel in the shared ChannelManager by name before LiveActivity
        // starts, with the extra "formSplash" set to 100.
        ChannelManager.getInstance(this).selectChannelByName(liveChannels.get(position).getLiveName());
        Intent intent = new Intent(getApplicationContext(), LiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("formSplash", 100);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void loadLiveChannels() {
        List<VoiceLiveBean> liveItems = new ArrayList<>();
        // loadChannels runs before the groups are read so the flattening below sees the current
        // channel set.
        ChannelManager.getInstance(this).loadChannels();

        // Flattens every group into one list in group order, keeping name, tv id, category and
        // logo of each channel.
        for (int i = 0; i < ChannelManager.getInstance(this).getGroupsOrEmpty().size(); i++) {
            for (int j = 0; j < ChannelManager.getInstance(this).getGroupsOrEmpty().get(i).size(); j++) {
                LiveDataBean channel = ChannelManager.getInstance(this).getGroupsOrEmpty().get(i).get(j);
                liveItems.add(new VoiceLiveBean(channel.getChannel(), channel.getTvId(), channel.getCategory(), channel.getLogoUrl()));
            }
        }

        liveChannels = new ArrayList<>();
        for (VoiceLiveBean item : liveItems) {
            // Case-insensitive substring match: for voice text "news", a channel named "World News
            // HD" passes because "WORLD NEWS HD" contains "NEWS".
            if (item.getLiveName().toUpperCase().contains(voiceText.toUpperCase())) {
                liveChannels.add(item);
            }
        }

        // The visibility change is posted because this method runs on a BackgroundExecutor thread.
        if (liveChannels.isEmpty()) {
            handler.post(() -> hideLiveViews());
        } else {
            handler.post(() -> showLiveViews());
        }
    }

    private void hideVodViews() {
        binding.vodImage.setVisibility(View.GONE);
        binding.vodTitleText.setVisibility(View.GONE);
        binding.vodList.setVisibility(View.GONE);
    }

    public final void showVodViews() {
        binding.vodImage.setVisibility(View.VISIBLE);
        binding.vodTitleText.setVisibility(View.VISIBLE);
        binding.vodList.setVisibility(View.VISIBLE);
        vodAdapter = new SearchGridAdapter(this, vodItems);
        binding.vodList.setAdapter(vodAdapter);
        vodAdapter.setClickListener((view, position) -> onVodItemClick(view, position));
    }

    private void loadVodList() {
        vodItems = new ArrayList<>();
        // Searches with voiceText and the arguments 1000 and 0; each result becomes one grid item.
        List<VodDataBean> localVods = VodRepository.searchVods(context, voiceText, 1000, 0);

        for (VodDataBean item : localVods) {
            // Arguments by position: empty play URL, type 0, the VOD id as mid, the VOD type id as
            // cid and the category as categoryId; onVodItemClick and openVodInfo read these fields
            // back.
            vodItems.add(new ImageAndText(item.getPosterUrl(), item.getName(), "", 0, item.getVodId(), item.getTypeId(), item.getCategory()));
        }

        if (vodItems.isEmpty()) {
            handler.post(() -> hideVodViews());
        } else {
            handler.post(() -> showVodViews());
        }
    }

    private void onVodItemClick(View view, int position) {
        // The category id is kept as a String and parsed here; a value that is not a decimal
        // integer makes parseInt throw NumberFormatException.
        int categoryId = Integer.parseInt(vodItems.get(position).getCategoryId());
        int cid = vodItems.get(position).getCid();
        // The password is asked for only in the builds of these channels, when no password has
        // been verified yet and the repository marks this category and cid as protected.
        if ((AppConfig.isGooglePlay || AppConfig.isLocalChannel || AppConfig.isOtherChannel) &&
                !AppConfig.isKidsLockUnlocked && VodRepository.isCategoryLocked(categoryId, cid)) {
            // After a correct password, onPasswordEntered opens this same position.
            showPasswordDialog(position);
        } else {
            openVodInfo(position);
        }
    }

    /**
     * Sends the item's play URL as "url", mid as "id", cid as "Aid" and type id as "vod_multiple"
     * to VodInfoActivity.
     */
    public final void openVodInfo(int position) {
        Intent intent = new Intent();
        intent.setClass(this, VodInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", vodItems.get(position).getPlayurl());
        bundle.putString("id", String.valueOf(vodItems.get(position).getMid()));
        bundle.putString("Aid", String.valueOf(vodItems.get(position).getCid()));
        bundle.putInt("vod_multiple", vodItems.get(position).getTypeId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the views must be inflated before initViews, and the handler must exist
        // before readVoiceResult starts loaders that post to it.
        binding = VoiceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initHandler();
        initViews();
        readVoiceResult();
    }

    public final void readVoiceResult() {
        Intent intent = getIntent();
        // Without an intent no search starts and voiceText keeps its initial value.
        if (intent != null) {
            voiceText = intent.getStringExtra("voiceRecognitionResult");
            startVoiceSearch();
        }
    }

    public final void initHandler() {
        handler = new Handler(Looper.getMainLooper(), message -> handleUiMessage(message));
    }

    public final void initViews() {
        loadBackground(binding.backgroundImage);
        initBackButton();
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_white_go);
        if (drawable != null) {
            // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
            // own bounds; pt2px turns AutoSize pt values into pixels.
            drawable.setBounds(0, 0, AutoSizeUtils.pt2px(this, 11.3f), AutoSizeUtils.pt2px(this, 19.3f));
            binding.jumpYoutubeButton.setCompoundDrawables(null, null, drawable, null);
            binding.jumpYoutubeButton.setCompoundDrawablePadding(AutoSizeUtils.pt2px(this, 16.0f));
        }
        LinearLayoutManager liveLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager vodLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager youtubeLayoutManager = new LinearLayoutManager(this);
        // All three result rows scroll sideways.
        liveLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        vodLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        youtubeLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.liveList.setLayoutManager(liveLayoutManager);
        binding.vodList.setLayoutManager(vodLayoutManager);
        binding.youtubeList.setLayoutManager(youtubeLayoutManager);

        binding.liveList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Clears any offset set by the superclass so each item gets only a right-hand gap
                // of 30.7 pt.
                outRect.setEmpty();
                outRect.right = AutoSizeUtils.pt2px(context, 30.7f);
            }
        });

        binding.vodList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.setEmpty();
                outRect.right = AutoSizeUtils.pt2px(context, 30.7f);
            }
        });

        binding.youtubeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.setEmpty();
                outRect.right = AutoSizeUtils.pt2px(context, 30.7f);
            }
        });
    }

    public final void startVoiceSearch() {
        binding.searchText.setText(voiceText);
        // The three loaders run as separate tasks, so the rows can appear in any order and each
        // section shows or hides on its own.
        BackgroundExecutor.getInstance().execute(() -> refreshYouTubeSection());
        BackgroundExecutor.getInstance().execute(() -> loadLiveChannels());
        BackgroundExecutor.getInstance().execute(() -> loadVodList());
    }

    public final void initBackButton() {
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.arror);
        if (drawable != null) {
            // Same manual bounds as the forward arrow in initViews, with the back arrow drawn on
            // the left.
            drawable.setBounds(0, 0, AutoSizeUtils.pt2px(this, 20.1f), AutoSizeUtils.pt2px(this, 35.8f));
            binding.backButton.setCompoundDrawables(drawable, null, null, null);
        }
        binding.backButton.setOnClickListener(view -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        finish();
    }

    public final void showPasswordDialog(int position) {
        if (passwordDialog == null) {
            passwordDialog = new InputDialog2(this)
                    .setDialogTitle(getString(R.string.kids_lock))
                    .setMessage(getString(R.string.input_kids_lock_password))
                    .setHint(getString(R.string.input_your_password))
                    .setBackground2(ContextCompat.getDrawable(this, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"));
        }
        // A click while the dialog is open is ignored; otherwise the callback is replaced so that
        // it opens the newly clicked position.
        if (!passwordDialog.isShowing()) {
            passwordDialog.setCallback((dialog, password) -> onPasswordEntered(position, dialog, password));
            passwordDialog.show();
        }
    }

    private void onPasswordEntered(int position, InputDialog2 dialog, String password) {
        // The expected password is read from PrefsUtil afresh on each attempt, so a changed
        // password takes effect without rebuilding the dialog.
        String expectedPassword = PrefsUtil.get("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
        if (expectedPassword.equals(password)) {
            // The flag is kept in AppConfig, so once set, later protected clicks skip the dialog.
            AppConfig.isKidsLockUnlocked = true;
            passwordDialog.dismiss();
            openVodInfo(position);
        } else {
            // A wrong entry only shows a toast; the dialog stays open for another try.
            ToastUtil.show(getString(R.string.password_incorrect_tips));
        }
    }
}
