/*
 * Shows a paged poster grid of video titles for one content type, with a category list beside it
 * and a kids lock that hides or guards locked categories. Repository reads run on
 * BackgroundExecutor, and results come back through a main-looper Handler, either as posted
 * runnables or as numbered messages that handleUiMessage turns into loading, loaded or error view
 * states. Once the categories load, the first row is clicked, which passes the lock check into
 * selectCategory and then loadVodListAsync. Scrolling to the end of the grid appends the next page
 * to the shared vodItems list. One preference-stored password guards setting, clearing and
 * bypassing locks, and a bypass sets a flag in AppConfig that later loads also read.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import app.adapter.PosterGridAdapter;
import app.adapter.TypeListAdapter;
import app.binding.ActivityVodBinding;
import app.dialog.InputDialog2;
import app.dialog.MessageDialog;
import app.service.VodSeriesLoader;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.ImageAndText;
import com.melneza.nbplayer.bean.VodCategoryBean;
import com.melneza.nbplayer.bean.VodDataBean;
import com.melneza.nbplayer.bean.data.DataIndexType;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.ToastUtil;

import ad.AppConfig;
import ad.VodRepository;

import prefs.PrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Every repository call runs off the main thread, and each view change is made on the main thread
 * through the handler.
 */
public final class VodActivity extends BaseActivity {
    public ActivityVodBinding binding;
    public PosterGridAdapter listAdapter;
    public TypeListAdapter categoryAdapter;
    public MessageDialog errorDialog;
    /**
     * Content type read from the intent, with 1 as the default; it scopes every repository query
     * and also picks which remote loader runs when a page comes back empty.
     */
    public int vodTypeId;
    /**
     * Zero-based page index passed to the repository with pageSize; selectCategory resets it to 0
     * and onScroll raises it by one.
     */
    public int page = 0;
    public final int pageSize = 30;
    /**
     * Title count reported by the repository for the current category, before locked titles are
     * filtered out; the total label shows it.
     */
    public int totalCount;
    /**
     * Either the literal "All", which routes queries to the all-titles calls, or the category code
     * from the adapter.
     */
    public String categoryName = "";
    public List<VodCategoryBean> categories = new ArrayList<>();
    /**
     * Items shown in the grid. selectCategory replaces the list, and page loads append to it on
     * the main thread.
     */
    public List<ImageAndText> vodItems = new ArrayList<>();
    public Handler handler;
    /**
     * Starts true so onScroll cannot request a page before the first one arrives; message 1 clears
     * it.
     */
    public boolean pageLoading = true;
    /**
     * Running count of titles skipped because their category is locked, reset per category.
     * onScroll subtracts it from totalCount so that hidden titles are not waited for.
     */
    public int filteredCount = 0;
    public InputDialog2 kidsLockDialog;
    public InputDialog2 verifyPasswordDialog;
    public InputDialog2 setPasswordDialog;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The handler has to exist before initFromIntent runs, because refreshCategories sends it
        // a message; initViews only sets listeners, so it can run first.
        binding = ActivityVodBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        initHandler();
        initFromIntent();
        ((ViewGroup.MarginLayoutParams) binding.categoryList.getLayoutParams()).leftMargin = AppConfig.screenOffset;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and posted runnables, so that background results arriving after
        // destroy do not touch the views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the loading overlay when returning to a filled grid, for example after
        // openVodDetail sent message 4 before opening the detail screen.
        if (vodItems.size() > 0) handler.sendEmptyMessage(5);
    }

    public final void initFromIntent() {
        vodTypeId = getIntent().getIntExtra("vodTypeId", 1);
        refreshCategories();
    }

    public final void initHandler() {
        handler = new Handler(Looper.getMainLooper(), this::handleUiMessage);
    }

    public final void initViews() {
        initTheme();
        initTopButtons();
        loadBackground(binding.backgroundView);
        binding.categoryList.setOnItemClickListener(this::onCategoryItemClick);
        binding.categoryList.setOnItemLongClickListener(this::onCategoryItemLongClick);
        binding.vodGrid.setOnItemClickListener(this::onVodItemClick);
        binding.vodGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll events keep firing while a page loads, and this guard stops the same page
                // from being requested twice.
                if (pageLoading) return;
                // Load the next page once the end of the list is visible and more items remain
                if ((firstVisibleItem + visibleItemCount >= totalItemCount) && (totalItemCount < totalCount - filteredCount)) {
                    pageLoading = true;
                    page = page + 1;
                    loadVodListAsync(categoryName);
                }
            }
        });
    }

    public final void initBackButton() {
        Drawable icon = AppCompatResources.getDrawable(this, R.drawable.arror);
        if (icon != null) {
            int width = AutoSizeUtils.pt2px(this, 20.1f);
            int height = AutoSizeUtils.pt2px(this, 35.8f);
            // setCompoundDrawables draws with the drawable's own bounds, so the size in pt has to
            // be set here or the icon would not appear at the intended size.
            icon.setBounds(0, 0, width, height);
            binding.backButton.setCompoundDrawables(icon, null, null, null);
        }
        binding.backButton.setOnClickListener(this::onBackClick);
    }

    public final void initTopButtons() {
        Drawable searchIcon = AppCompatResources.getDrawable(this, R.drawable.ic_search);
        Drawable historyIcon = AppCompatResources.getDrawable(this, R.drawable.ic_history);
        if (searchIcon != null) {
            // Both icons use the same 50pt square; only the padding between icon and text differs
            // between the two buttons.
            int size = AutoSizeUtils.pt2px(this, 50f);
            searchIcon.setBounds(0, 0, size, size);
            binding.searchButton.setCompoundDrawables(searchIcon, null, null, null);
            binding.searchButton.setCompoundDrawablePadding(AutoSizeUtils.pt2px(this, 5f));
            binding.searchButton.setPadding(AutoSizeUtils.pt2px(this, 7f), 0, 0, 0);
        }
        if (historyIcon != null) {
            int size = AutoSizeUtils.pt2px(this, 50f);
            historyIcon.setBounds(0, 0, size, size);
            binding.historyButton.setCompoundDrawables(historyIcon, null, null, null);
            binding.historyButton.setCompoundDrawablePadding(AutoSizeUtils.pt2px(this, 3f));
            binding.historyButton.setPadding(AutoSizeUtils.pt2px(this, 7f), 0, 0, 0);
        }
        binding.searchButton.setOnClickListener(this::onSearchClick);
        binding.historyButton.setOnClickListener(this::onHistoryClick);
    }

    public final void initTheme() {
        // TV mode has no back button and uses a half-transparent black behind the category list.
        // Touch mode gets a back button with an arrow icon.
        if (AppConfig.isTvMode) {
            binding.backButton.setVisibility(View.GONE);
            binding.categoryList.setBackgroundColor(Color.parseColor("#80000000"));
            binding.searchButton.setBackgroundResource(R.drawable.select_white35_corners25_orange);
            binding.historyButton.setBackgroundResource(R.drawable.select_white35_corners25_orange);
        } else {
            initBackButton();
        }
    }

    private void onErrorConfirmed(int what, MessageDialog dialog) {
        dialog.dismiss();
        // 9 retries the category query, and 10 retries the current page with the same category and
        // page number, its total counted again as the fetch may have stored titles since.
        if (what == 9) {
            refreshCategories();
        } else if (what == 10) {
            totalCount = "All".equals(categoryName) ? VodRepository.getAllVodCount(context, vodTypeId)
                    : VodRepository.getCategoryVodCount(context, vodTypeId, categoryName);
            loadVodListAsync(categoryName);
        }
    }

    /**
     * The error dialog cannot be cancelled, so the cancel button is the only way out besides
     * retrying, and it leaves the screen.
     */
    private void onErrorCancelled(MessageDialog dialog) {
        dialog.dismiss();
        finish();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSearchClick(View v) {
        Intent intent = new Intent();
        Bundle args = new Bundle();
        intent.setClass(this, SearchActivity.class);
        // SearchActivity receives the content type under the key "requestCategory".
        args.putInt("requestCategory", vodTypeId);
        intent.putExtras(args);
        startActivity(intent);
    }

    private void onHistoryClick(View v) {
        Bundle args = new Bundle();
        // 0 is the value this screen passes under is_favorite_history when opening
        // HistoryAndFavoriteActivity.
        args.putInt("is_favorite_history", 0);
        startActivityWithBundle(HistoryAndFavoriteActivity.class, args);
    }

    private void onCategoryItemClick(AdapterView adapter, View v, int position, long id) {
        // The lock lookup hits the repository, so it runs off the main thread; checkCategoryLock
        // posts the decision back.
        BackgroundExecutor.getInstance().execute(() -> checkCategoryLock(position));
    }

    private boolean onCategoryItemLongClick(AdapterView adapter, View v, int position, long id) {
        requestCategoryLock(position);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    private void onVodItemClick(AdapterView adapter, View v, int position, long id) {
        BackgroundExecutor.getInstance().execute(() -> checkVodLock(position));
    }

    private void checkCategoryLock(int position) {
        // Category ids are stored as strings and parsed here, so a non-numeric id would throw
        // NumberFormatException on the executor thread.
        String categoryId = categories.get(position).getCategoryId();
        boolean isLocked = VodRepository.isCategoryLocked(Integer.parseInt(categoryId), vodTypeId);
        handler.post(() -> checkKidsLockThenSelect(isLocked, position));
    }

    private void checkKidsLockThenSelect(boolean isLocked, int position) {
        // A locked row opens the password dialog unless the lock was already bypassed in this
        // process; true tells the dialog to continue with selectCategory afterwards.
        if (!AppConfig.isKidsLockUnlocked && isLocked) {
            showKidsLockVerifyDialog(true, position);
        } else {
            selectCategory(position);
        }
    }

    private void checkVodLock(int position) {
        // Each grid item carries its own category id, so a title is checked against its own
        // category's lock, not against the selected row.
        String categoryId = vodItems.get(position).getCategoryId();
        boolean isLocked = VodRepository.isCategoryLocked(Integer.parseInt(categoryId), vodTypeId);
        handler.post(() -> checkVodLockThenOpen(isLocked, position));
    }

    private void checkVodLockThenOpen(boolean isLocked, int position) {
        if (!AppConfig.isKidsLockUnlocked && isLocked) {
            // false makes a correct password continue with openVodDetail instead of
            // selectCategory.
            showKidsLockVerifyDialog(false, position);
        } else {
            openVodDetail(position);
        }
    }

    public final void selectCategory(int position) {
        // Both branches reset the page, the filter count and the item list before loading, so
        // results from the previous category are not mixed in. Position 0 is always the "All" row.
        pageLoading = true;
        if (position == 0) {
            page = 0;
            filteredCount = 0;
            categoryName = "All";
            totalCount = VodRepository.getAllVodCount(context, vodTypeId);
            vodItems = new ArrayList<>();
            loadVodListAsync(categoryName);
            binding.categoryNameText.setText(getString(R.string.all_type));
        } else {
            page = 0;
            filteredCount = 0;
            // Queries use the adapter's category code, while the header shows the adapter item's
            // display text.
            categoryName = categoryAdapter.getCategoryCode(position);
            totalCount = VodRepository.getCategoryVodCount(context, vodTypeId, categoryName);
            vodItems = new ArrayList<>();
            loadVodListAsync(categoryName);
            binding.categoryNameText.setText(categoryAdapter.getItem(position).toString());
        }
        categoryAdapter.setSelectedPosition(position);
        categoryAdapter.notifyDataSetChanged();
    }

    public final void requestCategoryLock(int position) {
        BackgroundExecutor.getInstance().execute(() -> toggleCategoryLock(position));
    }

    private void toggleCategoryLock(int position) {
        String categoryName = categories.get(position).getCategoryName();
        // The "All" row cannot be locked, so a long press on it does nothing.
        if ("All".equals(categoryName)) return;
        boolean isLocked = VodRepository.isCategoryLockedByName(categoryName, vodTypeId);
        handler.post(() -> showKidsLockDialog(categoryName, isLocked));
    }

    private void showKidsLockDialog(String categoryName, boolean isLocked) {
        // With no password saved yet, the first lock also asks for a new password; after that,
        // every lock change needs the saved one.
        String savedPassword = PrefsUtil.get("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
        if (TextUtils.isEmpty(savedPassword)) {
            showSetPasswordDialog(categoryName);
        } else {
            showPasswordDialog(categoryName, isLocked);
        }
    }

    public final void refreshCategories() {
        // Message 4 shows the loading overlay before the query starts.
        handler.sendEmptyMessage(4);
        BackgroundExecutor.getInstance().execute(this::loadCategories);
    }

    private void loadCategories() {
        // The field is replaced on the executor thread, and later row lookups by position read
        // this list.
        categories = VodRepository.getCategories(this, vodTypeId);
        if (categories.size() > 0) {
            List<DataIndexType> cats = new ArrayList<>();
            for (VodCategoryBean cat : categories) {
                cats.add(new DataIndexType(cat));
            }
            categoryAdapter = new TypeListAdapter(this, vodTypeId, cats);
            handler.post(() -> showCategories(cats));
        } else {
            // With no stored categories, the remote category fetch is started and the error dialog
            // offers a retry. Confirming calls refreshCategories again, which may find what the
            // fetch stored.
            VodSeriesLoader loader = new VodSeriesLoader(this);
            loader.loadCategoriesInBackground(vodTypeId);
            handler.sendEmptyMessage(9);
        }
    }

    private void showCategories(List<DataIndexType> cats) {
        binding.categoryList.setAdapter(categoryAdapter);
        // Clicking row 0 in code sends the first load through the same lock check as a user click.
        binding.categoryList.performItemClick(null, 0, 0);
        binding.categoryNameText.setText(cats.get(0).categoryName);
    }

    public final void openVodDetail(int position) {
        // The loading overlay stays up until onResume sends message 5 after returning from the
        // detail screen.
        handler.sendEmptyMessage(4);
        BackgroundExecutor.getInstance().execute(() -> openVodInfo(position));
    }

    private void openVodInfo(int position) {
        Intent intent = new Intent();
        Bundle args = new Bundle();
        // The extras come from the tapped item: play url, mid as "id", cid as "Aid", and its own
        // type id as "vod_multiple".
        args.putString("url", vodItems.get(position).getPlayurl());
        args.putString("id", String.valueOf(vodItems.get(position).getMid()));
        args.putString("Aid", String.valueOf(vodItems.get(position).getCid()));
        args.putInt("vod_multiple", vodItems.get(position).getTypeId());
        intent.setClass(this, VodInfoActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    public final void loadVodListAsync(String category) {
        handler.sendEmptyMessage(4);
        BackgroundExecutor.getInstance().execute(() -> loadVodItems(category));
    }

    private void loadVodItems(String category) {
        // page is read here on the executor thread when the task runs, so the page fetched is
        // whatever the field holds at that moment.
        List<VodDataBean> vodList = "All".equals(category) ?
                VodRepository.getAllVods(this, vodTypeId, pageSize, page) :
                VodRepository.getVodsByCategory(this, vodTypeId, category, pageSize, page);
        if (vodList.size() > 0) {
            List<ImageAndText> pageItems = new ArrayList<>();
            for (VodDataBean vod : vodList) {
                // Titles in locked categories are left out unless the lock was bypassed. Each skip
                // adds to filteredCount, which keeps onScroll's end-of-data test in line with what
                // the grid can show.
                if (!AppConfig.isKidsLockUnlocked &&
                        VodRepository.isCategoryLocked(Integer.parseInt(vod.getCategory()), vod.getTypeId())) {
                    filteredCount++;
                    continue;
                }
                pageItems.add(new ImageAndText(vod.getPosterUrl(), vod.getName(), "", 0,
                        vod.getVodId(), vodTypeId, vod.getCategory()));
            }
            // The grid reads vodItems on the main thread, so the page is added there.
            runOnUiThread(() -> vodItems.addAll(pageItems));
            // The first page creates the adapter; later pages and new categories hand it the
            // current vodItems list.
            if (listAdapter == null) {
                listAdapter = new PosterGridAdapter(this, vodItems, PosterGridAdapter.LayoutType.VOD);
            } else {
                listAdapter.setItems(vodItems);
            }
            // Message 1 attaches the adapter if needed, shows the views, clears pageLoading and
            // then hides the overlay.
            handler.sendEmptyMessage(1);
        } else {
            // An empty page starts a remote fetch: type 1 fetches VOD streams, and any other type
            // fetches series. Message 10 then offers a retry of the same page.
            if (vodTypeId == 1) {
                VodSeriesLoader loader = new VodSeriesLoader(this);
                loader.loadVodStreamsInBackground();
            } else {
                VodSeriesLoader loader = new VodSeriesLoader(this);
                loader.loadSeriesInBackground();
            }
            handler.sendEmptyMessage(10);
        }
    }

    public final void showLoadError(int what) {
        // Only one error dialog is kept; an open one is closed before the new one replaces it.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = new MessageDialog(this)
                .setTitle(getString(R.string.loading_error))
                .setMessage(getString(R.string.please_load_again))
                .setPositiveButton(getString(R.string.confirm), (d) -> onErrorConfirmed(what, d))
                .setNegativeButton(getString(R.string.cancel), this::onErrorCancelled);
        errorDialog.setCancelable(false);
        // Showing a dialog on a finishing activity can fail, so it is skipped then.
        if (!isFinishing()) {
            errorDialog.show();
        }
    }

    public final void showPasswordDialog(String categoryName, boolean isLocked) {
        if (verifyPasswordDialog == null) {
            verifyPasswordDialog = new InputDialog2(this)
                    .setDialogTitle(isLocked ? getString(R.string.cancel_kids_lock) : getString(R.string.setting_kids_lock))
                    .setMessage(getString(R.string.input_kids_lock_password))
                    .setHint(getString(R.string.input_your_password))
                    .setBackground2(ContextCompat.getDrawable(this, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"));
        }
        // The dialog is reused, so the title and callback are replaced each time to match the
        // current category and lock state.
        verifyPasswordDialog.setDialogTitle(isLocked ? getString(R.string.cancel_kids_lock) : getString(R.string.setting_kids_lock));
        // The callback is replaced each time so that it captures the current category and lock
        // state; isLocked true clears the lock and false sets it.
        verifyPasswordDialog.setCallback((d, s) -> verifyPasswordThenUpdate(isLocked, categoryName, d, s));
        if (!verifyPasswordDialog.isShowing()) {
            verifyPasswordDialog.show();
            // A reused dialog shows the new title only once its views are set up again.
            verifyPasswordDialog.setupViews();
        }
    }

    private void verifyPasswordThenUpdate(boolean isLocked, String categoryName, InputDialog2 dialog, String pwd) {
        String savedPwd = PrefsUtil.get("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
        // The entered text must match the stored password exactly. On a mismatch the dialog stays
        // open and a toast is shown.
        if (pwd.equals(savedPwd)) {
            BackgroundExecutor.getInstance().execute(() -> updateKidsLockPassword(isLocked, categoryName));
        } else {
            ToastUtil.show(getString(R.string.password_incorrect_tips));
        }
    }

    private void updateKidsLockPassword(boolean isLocked, String categoryName) {
        // Lock changes run on the executor. The refreshed locked list is then posted so the
        // adapter can mark locked rows and the dialog can close on the main thread.
        if (isLocked) {
            VodRepository.unlockCategory(categoryName, vodTypeId);
        } else {
            VodRepository.lockCategory(categoryName, vodTypeId);
        }
        ToastUtil.show(isLocked ? R.string.successfully_cannel_kids_lock : R.string.successfully_set_kids_lock);
        List<VodCategoryBean> lockedList = VodRepository.getLockedCategories(vodTypeId);
        handler.post(() -> refreshLockedList(lockedList));
    }

    private void refreshLockedList(List<VodCategoryBean> list) {
        // The adapter is given the names of all locked categories, not just the one that changed.
        categoryAdapter.setSelectedCategories(list.stream().map(VodCategoryBean::getCategoryName).collect(Collectors.toList()));
        verifyPasswordDialog.dismiss();
    }

    public final void showKidsLockVerifyDialog(boolean forCategory, int position) {
        if (kidsLockDialog == null) {
            kidsLockDialog = new InputDialog2(this)
                    .setDialogTitle(getString(R.string.kids_lock))
                    .setMessage(getString(R.string.input_kids_lock_password))
                    .setHint(getString(R.string.input_your_password))
                    .setBackground2(ContextCompat.getDrawable(this, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"));
        }
        // The same dialog serves both category and title taps; the callback records which one to
        // resume and at which position.
        kidsLockDialog.setCallback((d, s) -> verifyKidsLockPassword(forCategory, position, d, s));
        if (!kidsLockDialog.isShowing()) {
            kidsLockDialog.show();
        }
    }

    private void verifyKidsLockPassword(boolean forCategory, int position, InputDialog2 dialog, String pwd) {
        String savedPassword = PrefsUtil.get("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
        // A match loads the locked list off the main thread before onKidsLockVerified bypasses the
        // lock.
        if (savedPassword.equals(pwd)) {
            BackgroundExecutor.getInstance().execute(() -> onLockListLoaded(forCategory, position));
        } else {
            ToastUtil.show(getString(R.string.password_incorrect_tips));
        }
    }

    private void onLockListLoaded(boolean forCategory, int position) {
        List<VodCategoryBean> lockedList = VodRepository.getLockedCategories(vodTypeId);
        handler.post(() -> onKidsLockVerified(lockedList, forCategory, position));
    }

    private void onKidsLockVerified(List<VodCategoryBean> lockedList, boolean forCategory, int position) {
        // Setting this global flag bypasses every lock for later checks and page filtering, not
        // just this category.
        AppConfig.isKidsLockUnlocked = true;
        categoryAdapter.setSelectedCategories(lockedList.stream().map(VodCategoryBean::getCategoryName).collect(Collectors.toList()));
        kidsLockDialog.dismiss();
        // The action that was blocked resumes with the same position it was blocked at.
        if (forCategory) {
            selectCategory(position);
        } else {
            openVodDetail(position);
        }
    }

    public final void showSetPasswordDialog(String categoryName) {
        if (setPasswordDialog == null) {
            setPasswordDialog = new InputDialog2(this)
                    .setDialogTitle(getString(R.string.setting_kids_lock_password))
                    .setMessage(getString(R.string.setting_kids_lock_password_character_tips))
                    .setHint(getString(R.string.input_your_password))
                    .setBackground2(ContextCompat.getDrawable(this, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"));
        }
        // The callback keeps the long-pressed category, so saving the first password also locks
        // that category.
        setPasswordDialog.setCallback((d, s) -> savePasswordInBackground(categoryName, d, s));
        if (!setPasswordDialog.isShowing()) {
            setPasswordDialog.show();
        }
    }

    private void savePasswordInBackground(String categoryName, InputDialog2 dialog, String pwd) {
        BackgroundExecutor.getInstance().execute(() -> savePassword(pwd, categoryName));
    }

    private void savePassword(String pwd, String categoryName) {
        // Example: an empty input gets its own prompt, "12345" (5 characters) is rejected, and
        // "123456" up to 10 characters is accepted. On any rejection the dialog stays open.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(getString(R.string.input_you_want_to_set_password));
        } else if (pwd.length() < 6 || pwd.length() > 10) {
            ToastUtil.show(R.string.setting_kids_lock_password_character_tips);
        } else {
            // The category is locked before the password is written, so the lock and the new
            // password are both in place when the toast appears.
            VodRepository.lockCategory(categoryName, vodTypeId);
            PrefsUtil.put("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", pwd);
            ToastUtil.show(getString(R.string.successfully_set_kids_lock));
            List<VodCategoryBean> lockedList = VodRepository.getLockedCategories(vodTypeId);
            handler.post(() -> updateLockedList(lockedList));
        }
    }

    private void updateLockedList(List<VodCategoryBean> list) {
        categoryAdapter.setSelectedCategories(list.stream().map(VodCategoryBean::getCategoryName).collect(Collectors.toList()));
        setPasswordDialog.dismiss();
    }

    // 1: page loaded, 4: loading started, 5: loading finished, 9/10: category/list load failed
    private boolean handleUiMessage(Message msg) {
        // The return value is false, so the Handler treats no message as fully handled; it has no
        // other callback to fall back on.
        switch (msg.what) {
            case 1:
                binding.categoryNameText.setVisibility(View.VISIBLE);
                binding.totalText.setVisibility(View.VISIBLE);
                binding.historyButton.setVisibility(View.VISIBLE);
                binding.searchButton.setVisibility(View.VISIBLE);
                binding.categoryList.setVisibility(View.VISIBLE);
                binding.vodGrid.setVisibility(View.VISIBLE);
                if (binding.vodGrid.getAdapter() == null) {
                    binding.vodGrid.setAdapter(listAdapter);
                }
                // The label shows the repository total, which still includes locked titles that
                // were filtered out.
                String total = getString(R.string.total) + ":0";
                if (vodItems != null) {
                    total = getString(R.string.total) + ":" + totalCount;
                }
                binding.totalText.setText(total);
                pageLoading = false;
                // Sent last so that the empty view and the overlay reflect the list after this
                // page was added.
                handler.sendEmptyMessage(5);
                binding.categoryList.requestFocus();
                break;
            case 4:
                binding.emptyView.setVisibility(View.INVISIBLE);
                binding.vodListContainer.setVisibility(View.VISIBLE);
                binding.loadingView.setVisibility(View.VISIBLE);
                // While loading, the overlay container is clickable, so touches land on it instead
                // of the grid and list beneath.
                binding.vodListContainer.setClickable(true);
                break;
            case 5:
                // The empty view appears only when no items exist after loading ends.
                if (vodItems == null || vodItems.size() < 1) {
                    binding.emptyView.setVisibility(View.VISIBLE);
                }
                binding.vodListContainer.setVisibility(View.INVISIBLE);
                binding.loadingView.setVisibility(View.INVISIBLE);
                binding.vodListContainer.setClickable(false);
                break;
            case 9:
                binding.loadingView.setVisibility(View.INVISIBLE);
                showLoadError(9);
                break;
            case 10:
                // Both failure codes hide the spinner and pass their code to the dialog, so
                // confirming retries the matching load.
                binding.loadingView.setVisibility(View.INVISIBLE);
                showLoadError(10);
                break;
        }
        return false;
    }
}
