/*
 * Shows the current account's viewing history or favorites in a poster grid, with buttons to
 * switch lists, clear one, and open an item. Every load runs on BackgroundExecutor: loadRecords
 * reads the account's rows from MyDB, drops kids-locked ones, and fills historyList and count.
 * populateAdapter then builds the adapter while recordsHandler, on the main looper, applies
 * message 2 (refresh grid and total), 4 (show the loading bar) and 5 (hide it). favoriteMode
 * selects the list; it is first read from the intent and then set by the two buttons. Clicking an
 * item checks the lock again and asks for the kids-lock password when needed before
 * VodInfoActivity opens.
 */
package com.melneza.nbplayer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.ImageAndText;
import com.melneza.nbplayer.bean.VodRecordBean;
import com.melneza.nbplayer.bean.data.DataFilmHistory;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.ToastUtil;

import app.adapter.PosterGridAdapter;
import app.binding.HistoryAndFavoriteActivityBinding;
import app.dialog.InputDialog2;
import app.dialog.MessageDialog;

import ad.AppConfig;
import ad.ChannelProvider;
import ad.VodRepository;


import prefs.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

/**
 * Grid of the current account's history or favorites, switched by favoriteMode. Records load on
 * BackgroundExecutor, and all view changes go through recordsHandler on the main looper.
 */
public final class HistoryAndFavoriteActivity extends BaseActivity {

    // =========================================================================
    // Fields
    // =========================================================================

    public HistoryAndFavoriteActivityBinding binding;

    /** 0 = browsing history, 1 = browsing favorites. */
    public int favoriteMode = 0;

    /**
     * Main-looper handler for messages 2, 4 and 5; background tasks send to it instead of touching
     * views.
     */
    public Handler recordsHandler;

    /**
     * Replaced on each load; message 2 attaches whichever instance is current when it runs.
     */
    public PosterGridAdapter adapter;

    /** History or favorite records shown in the grid. */
    public List<DataFilmHistory> historyList;
    /**
     * Number of records in historyList after filtering; the total label and the loop in
     * populateAdapter both use it.
     */
    public int count = 0;

    /** Message dialog shown when the user taps the “Clear” button. */
    public MessageDialog clearDialog;

    /**
     * Built on first use and kept; only its callback changes between items.
     */
    public InputDialog2 passwordDialog;


    // ========== 方法区 ==========

    /**
     * Handle messages (loading, load success, loading complete)
     */
    private boolean handleRecordsMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The adapter is re-attached as well as notified, because each load swaps in a new
                // PosterGridAdapter instance; with count 3 the label reads the total string, a
                // colon and 3.
                binding.gridList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                String sb = getString(R.string.total) +
                        ":" +
                        count;
                binding.tvTotal.setText(sb);
                break;

            case 4:
                // Shows the bar and makes the cover clickable; message 5 undoes both.
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.viewLoadingCover.setClickable(true);
                break;

            case 5:
                binding.progressBar.setVisibility(View.GONE);
                binding.viewLoadingCover.setClickable(false);
                break;

            default:
                break;
        }
        return false;
    }

    private void loadFavoriteRecords() {
        // Runs on BackgroundExecutor; the count set by loadRecords decides between building items
        // in a second background task and showing an empty grid with total 0 at once.
        loadRecords(favoriteMode);
        if (count > 0) {
            scheduleAdapterLoad();
        } else {
            // An empty-state adapter, followed by a refresh and the hide message, so a bar left
            // over from an earlier load goes away.
            adapter = new PosterGridAdapter(HistoryAndFavoriteActivity.this, 16);
            recordsHandler.sendEmptyMessage(2);
            recordsHandler.sendEmptyMessage(5);
        }
    }

    private void onFavoriteClicked(View v) {
        // The favorite button gets its selected icon, sized to a square of 81.3 pt converted to
        // pixels.
        Drawable drawable = AppCompatResources.getDrawable(HistoryAndFavoriteActivity.this, R.drawable.ic_favorite_sel);
        int drawable_height = AutoSizeUtils.pt2px(this, 81.3f);

        if (drawable != null) {
            drawable.setBounds(0, 0, drawable_height, drawable_height);
            binding.btnFavorite.setCompoundDrawables(drawable, null, null, null);
            binding.btnFavorite.setPadding(AutoSizeUtils.pt2px(this, 16.7f), 0, 0, 0);
        }

        // Set before the load is queued, because the loader reads favoriteMode when it runs.
        favoriteMode = 1;

        // Backgrounds are swapped to mark the active list only outside TV mode; in TV mode
        // initButtonStyle gave both buttons the same focus selector.
        if (!AppConfig.isTvMode) {
            binding.btnFavorite.setBackgroundResource(R.drawable.select_stroke);
            binding.btnHistory.setBackgroundResource(R.drawable.history_button);
        }

        BackgroundExecutor.getInstance().execute(this::loadFavoriteRecords);
    }

    private void loadHistoryRecords() {
        loadRecords(favoriteMode);
        if (count > 0) {
            scheduleAdapterLoad();
        } else {
            adapter = new PosterGridAdapter(HistoryAndFavoriteActivity.this, 16);
            recordsHandler.sendEmptyMessage(2);
            recordsHandler.sendEmptyMessage(5);
        }
    }

    private void onHistoryClicked(View v) {
        // Switching back to history restores the favorite button's plain icon; the history button
        // keeps the icon set by initIcons.
        Drawable drawable = AppCompatResources.getDrawable(HistoryAndFavoriteActivity.this, R.drawable.ic_favorite);
        int drawable_height = AutoSizeUtils.pt2px(this, 81.3f);

        if (drawable != null) {
            drawable.setBounds(0, 0, drawable_height, drawable_height);
            binding.btnFavorite.setCompoundDrawables(drawable, null, null, null);
            binding.btnFavorite.setPadding(AutoSizeUtils.pt2px(this, 16.7f), 0, 0, 0);
        }

        favoriteMode = 0;

        if (!AppConfig.isTvMode) {
            binding.btnHistory.setBackgroundResource(R.drawable.select_stroke);
            binding.btnFavorite.setBackgroundResource(R.drawable.history_button);
        }

        BackgroundExecutor.getInstance().execute(this::loadHistoryRecords);
    }

    private void onClearClicked(View v) {
        // Built on the first tap and reused afterwards.
        if (clearDialog == null) {
            createClearDialog();
        }
        clearDialog.show();
    }

    // ---- Grid Item Click ----


    private void openOrLock(boolean block, int position) {
        // Blocked items need the kids-lock password. While AppConfig.isKidsLockUnlocked is true,
        // nothing is asked.
        if (!AppConfig.isKidsLockUnlocked && block) {

            // The unlock flag is read again here on the main thread, so an unlock made after the
            // background check still skips the dialog.
            showKidsLockDialog(position);
        } else {
            openItem(position);
        }
    }


    /**
     * Runs on BackgroundExecutor, so the category lookup happens off the main thread and only the
     * decision is posted back; the category id and tid go through Integer.parseInt, so a
     * non-numeric value throws on the executor thread and neither a dialog nor a screen follows.
     */
    private void checkItemPermission(final int position) {

        // Check whether the vod is in the blocklist

        boolean block = !AppConfig.isKidsLockUnlocked && VodRepository.isCategoryLocked(Integer.parseInt(historyList.get(position).getCategoryId()),
                Integer.parseInt(historyList.get(position).getTid()));
        recordsHandler.post(() -> {
            // If already unlocked, go directly in
            openOrLock(block, position);
        });

    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click work is moved off the main thread because checkItemPermission queries
        // VodRepository.
        BackgroundExecutor.getInstance().execute(() -> checkItemPermission(position));
    }

    /**
     * Called in {@link #onResume} to pull the latest records from probably updated history/favorites.
     */
    private void reloadRecords() {
        loadRecords(favoriteMode);
        if (count > 0) {
            scheduleAdapterLoad();
        } else {
            // An empty result still replaces the adapter, so the grid does not keep showing
            // posters of records that are gone.
            adapter = new PosterGridAdapter(HistoryAndFavoriteActivity.this, 16);
            recordsHandler.sendEmptyMessage(2);
            recordsHandler.sendEmptyMessage(5);
        }
    }

    // ---- Dialogs ----

    private void onBackClicked(View v) {
        finish();
    }

    private void onClearConfirmed(MessageDialog dlg) {
        // The dialog is closed before the deletes, which run on the calling thread.
        dlg.dismiss();

        if (favoriteMode == 1) {
            // Clearing favorites first removes the channel program of every record from
            // VodRepository.getAllRecords whose program id is not -1, then deletes the account's
            // favorite rows; clearing history only deletes history rows.
            List<VodRecordBean>  list = VodRepository.getAllRecords();
            ChannelProvider channelProvider = new ChannelProvider();
            for (VodRecordBean bean : list) {
                if (bean.getAtvProgramId() != -1) {
                    channelProvider.deleteProgram(this, bean.getAtvProgramId());
                }
            }
            MyDB.getInstance(context).getVodRecordDao().deleteFavorites(MyApp.currentAccount.anyName);
        } else {
            MyDB.getInstance(context).getVodRecordDao().deleteHistory(MyApp.currentAccount.anyName);
        }

        // When this runs on the main thread, message 2 is handled only after the method returns,
        // so the label it sets reads count 0, which the next line assigns.
        adapter = new PosterGridAdapter(HistoryAndFavoriteActivity.this, 16);
        recordsHandler.sendEmptyMessage(2);
        count = 0;
    }

    // ---- Load / Navigate ----


    /**
     * Fill the history or favorite list.
     *
     * @param which 0 = history, 1 = favorites
     */
    public final void loadRecords(int which) {
        // A new list is built instead of clearing the old one; the grid's adapter keeps its own
        // ImageAndText list until the next populateAdapter.
        historyList = new ArrayList<>();

        List<VodRecordBean> dataVodRecords;
        // Records are read for MyApp.currentAccount.anyName only; which equal to 1 selects
        // favorites, and any other value selects history.
        dataVodRecords = which == 1 ? MyDB.getInstance(HistoryAndFavoriteActivity.this).getVodRecordDao().getFavorites(MyApp.currentAccount.anyName)
                : MyDB.getInstance(HistoryAndFavoriteActivity.this).getVodRecordDao().getHistory(MyApp.currentAccount.anyName);


        for (VodRecordBean dataVodRecord : dataVodRecords) {
            // When AppConfig.isKidsLockUnlocked is true, every record is kept. Otherwise records with
            // an empty category are dropped and the rest are checked against the blocklist; a
            // non-numeric category makes parseInt throw.
            if (AppConfig.isKidsLockUnlocked || (!TextUtils.isEmpty(dataVodRecord.getCategory()) && !VodRepository.isCategoryLocked(Integer.parseInt(dataVodRecord.getCategory()),
                    dataVodRecord.getTypeId()))) {
                historyList.add(new DataFilmHistory(String.valueOf(dataVodRecord.getTypeId()),
                        String.valueOf(dataVodRecord.getVodId()),
                        dataVodRecord.getName(), dataVodRecord.getPosterUrl(), "", 0,
                        dataVodRecord.getCategory()));
            }

        }
        // The loaders read count right after this call to pick their next step.
        count = historyList.size();
    }

    public final void openItem(int position) {
        // The loading bar is shown before the intent is built on the executor; openVodDetail sends
        // 5 to hide it after startActivity.
        recordsHandler.sendEmptyMessage(4);
        BackgroundExecutor.getInstance().execute(() -> openVodDetail(position));
    }

    private void openVodDetail(int position) {
        Intent intent = new Intent();
        intent.setClass(HistoryAndFavoriteActivity.this,
                VodInfoActivity.class);
        Bundle bundle = new Bundle();
        // Extras passed to VodInfoActivity: url, id, Aid taken from the record's tid, and
        // vod_multiple.
        bundle.putString("url", historyList.get(position).getDetail_url());
        bundle.putString("id", historyList.get(position).getId());
        bundle.putString("Aid",
                historyList.get(position).getTid());
        bundle.putInt("vod_multiple", historyList.get(position).getVod_multiple());
        intent.putExtras(bundle);
        startActivity(intent);
        recordsHandler.sendEmptyMessage(5);
    }

    public final void scheduleAdapterLoad() {
        // Adapter items are built in a separate executor task, after loadRecords has already set
        // historyList and count.
        BackgroundExecutor.getInstance().execute(this::populateAdapter);
    }

    // ---- Init ----

    /**
     * Build the adapter from the loaded records and notify the UI thread as items are added.
     */
    private void populateAdapter() {
        try {
            // A pending show message is dropped before a new one is queued, so at most one is
            // outstanding.
            recordsHandler.removeMessages(4);
            recordsHandler.sendEmptyMessage(4);

            List<ImageAndText> items = new ArrayList<>();
            // The adapter wraps items, the same list that the posted Runnables below fill.
            adapter = new PosterGridAdapter(HistoryAndFavoriteActivity.this, items, PosterGridAdapter.LayoutType.HISTORY);

            for (int i = 0; i < count; i++) {
                // Integer.parseInt on id or tid throws for a non-numeric value; the catch prints
                // it, and the rest of the loop and the message 5 after it are skipped.
                ImageAndText item = new ImageAndText(historyList.get(i).getImg_url(),
                        historyList.get(i).getName(),
                        "", historyList.get(i).getVod_multiple(),
                        Integer.parseInt(historyList.get(i).getId()),
                        Integer.parseInt(historyList.get(i).getTid()),
                        historyList.get(i).getType());
                // The backing list is only changed on the main thread, ahead of the refresh below.
                recordsHandler.post(() -> items.add(item));
                // The posted add and this message are queued in order, so each refresh already
                // sees its item; with 3 records the grid refreshes 3 times and the label shows the
                // full count 3 each time.
                recordsHandler.sendEmptyMessage(2);
            }
            recordsHandler.sendEmptyMessage(5);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void readIntentMode() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key gives 0, so the screen opens on history unless the intent asks for 1.
            favoriteMode = extras.getInt("is_favorite_history");
        }
    }

    public final void setupHandler() {
        recordsHandler = new Handler(Looper.getMainLooper(), this::handleRecordsMessage);
    }

    public final void initViews() {
        initButtonStyle();
        loadBackground(binding.ivBackground);

        String sb = getString(R.string.total) +
                ":" +
                0;
        binding.tvTotal.setText(sb);

        // Display style of right-side buttons
        initIcons();

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.gridList.getLayoutParams();
        // Shifts the grid right by AppConfig.screenOffset.
        layoutParams.leftMargin = AppConfig.screenOffset;

        // The button of the active list takes focus, and outside TV mode it also gets the stroke
        // background that marks it.
        if (favoriteMode == 0) {
            if (!AppConfig.isTvMode) {
                binding.btnHistory.setBackgroundResource(R.drawable.select_stroke);
            }
            binding.btnHistory.requestFocus();
        } else {
            if (!AppConfig.isTvMode) {

                binding.btnFavorite.setBackgroundResource(R.drawable.select_stroke);
            }
            binding.btnFavorite.requestFocus();
        }

        binding.btnFavorite.setOnClickListener(this::onFavoriteClicked);

        binding.btnHistory.setOnClickListener(this::onHistoryClicked);


        binding.btnClear.setOnClickListener(this::onClearClicked);

        // Later loads re-attach their own adapter through message 2.
        binding.gridList.setAdapter(adapter);
        binding.gridList.setFocusable(true);
        // The grid requests focus last, taking it from the button focused above.
        binding.gridList.requestFocus();
        binding.gridList.setOnItemClickListener(this::onItemClick);
    }

    public final void initBackButton() {
        // Display style of top-left return button
        Drawable drawable = AppCompatResources.getDrawable(HistoryAndFavoriteActivity.this, R.drawable.arror);
        if (drawable != null) {
            drawable.setBounds(0, 0, AutoSizeUtils.pt2px(this, 20.1f), AutoSizeUtils.pt2px(this, 35.8f));
            binding.btnBack.setCompoundDrawables(drawable, null, null, null);
        }

        binding.btnBack.setOnClickListener(this::onBackClicked);
    }

    public final void initIcons() {
        Drawable img_1;
        Drawable img_2;
        Drawable img_3;
        img_1 = AppCompatResources.getDrawable(HistoryAndFavoriteActivity.this, R.drawable.ic_favorite);
        img_2 = AppCompatResources.getDrawable(HistoryAndFavoriteActivity.this, R.drawable.ic_history_history);
        img_3 = AppCompatResources.getDrawable(HistoryAndFavoriteActivity.this, R.drawable.ic_history_clear);

        // One square size, 81.3 pt in pixels, is used for all three icons; only the clear button
        // gets the smaller left padding of 12.7 pt.
        int drawable_height = AutoSizeUtils.pt2px(this, 81.3f);

        if (img_1 != null) {
            img_1.setBounds(0, 0, drawable_height, drawable_height);
            binding.btnFavorite.setCompoundDrawables(img_1, null, null, null);
            binding.btnFavorite.setPadding(AutoSizeUtils.pt2px(this, 16.7f), 0, 0, 0);
        }

        if (img_2 != null) {
            img_2.setBounds(0, 0, drawable_height, drawable_height);
            binding.btnHistory.setCompoundDrawables(img_2, null, null, null);
            binding.btnHistory.setPadding(AutoSizeUtils.pt2px(this, 16.7f), 0, 0, 0);
        }

        if (img_3 != null) {
            img_3.setBounds(0, 0, drawable_height, drawable_height);
            binding.btnClear.setCompoundDrawables(img_3, null, null, null);
            binding.btnClear.setPadding(AutoSizeUtils.pt2px(this, 12.7f), 0, 0, 0);
        }
    }

    public final void createClearDialog() {
        // Confirming routes to onClearConfirmed; cancelling only dismisses.
        clearDialog = new MessageDialog(HistoryAndFavoriteActivity.this)
                .setTitle("Warning")
                .setMessage(getString(R.string.AreYouSureYouWantClearIt))
                .setPositiveButton("Yes", this::onClearConfirmed)
                .setNegativeButton("No", MessageDialog::dismiss);
    }


    public final void initButtonStyle() {
        if (AppConfig.isTvMode) {
            // TV mode hides the back button and gives the three buttons a focus background;
            // otherwise the back arrow is set up.
            binding.btnBack.setVisibility(View.GONE);

            binding.btnFavorite.setBackgroundResource(R.drawable.select_white35_corners40_orange);
            binding.btnHistory.setBackgroundResource(R.drawable.select_white35_corners40_orange);
            binding.btnClear.setBackgroundResource(R.drawable.select_white35_corners40_orange);

        } else {
            initBackButton();
        }
    }

    public final void showKidsLockDialog(final int position) {
        if (passwordDialog == null) {
            passwordDialog = new InputDialog2(HistoryAndFavoriteActivity.this)
                    .setDialogTitle(getString(R.string.kids_lock))
                    .setMessage(getString(R.string.input_kids_lock_password))
                    .setHint(getString(R.string.input_your_password))
                    .setBackground2(ContextCompat.getDrawable(this, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"));
        }
        // The callback is replaced on every call, so a correct password opens the item tapped most
        // recently, not the one that first built the dialog.
        passwordDialog.setCallback((v, s) -> onPasswordEntered(position, v, s));
        if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }
    }

    private void onPasswordEntered(int position, InputDialog2 v, String s) {
        // The entered text is compared exactly with the password stored through PrefsUtil.
        String password = PrefsUtil.get("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
        if (password.equals(s)) {
            // A match sets the app-wide unlock flag, so later loads keep every record and later
            // clicks skip this dialog; a wrong entry leaves the dialog open and shows a toast.
            AppConfig.isKidsLockUnlocked = true;
            passwordDialog.dismiss();
            openItem(position);
        } else {
            ToastUtil.show(getString(R.string.password_incorrect_tips));
        }

    }

    // =========================================================================
    // Life cycle
    // =========================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = HistoryAndFavoriteActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Read before initViews, which uses favoriteMode to choose the focused button and its
        // background.
        readIntentMode();
        initViews();
        // recordsHandler is created after initViews, which does not use it. The loader started in
        // onResume does use it.
        setupHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records load on every resume, including the first one after onCreate, so no separate
        // initial load is needed.
        BackgroundExecutor.getInstance().execute(this::reloadRecords);

    }

}
