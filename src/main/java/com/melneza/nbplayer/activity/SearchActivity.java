/*
 * Runs a paged video search screen. Text typed with the on-screen letter and number keys, or read
 * from the edit field on a search click, is held for one second. Message 9 on the main-thread
 * handler then starts a background search. Results are fetched 30 at a time, and entries in locked
 * categories are dropped unless the kids lock is open. Each page is appended to a grid adapter,
 * and scrolling to the bottom fetches the next page. Handler messages 4 and 5 show and hide the
 * loading view, and message 2 shows the total and re-enables paging. Tapping a poster checks its
 * lock off the main thread, may ask for a password, and then opens the detail activity.
 */
package com.melneza.nbplayer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.EventSender;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.ImageAndText;
import com.melneza.nbplayer.bean.VodDataBean;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.ToastUtil;

import app.dialog.InputDialog2;

import ad.AppConfig;
import ad.VodRepository;

import app.service.VodSeriesLoader;

import app.adapter.PosterGridAdapter;

import prefs.PrefsUtil;

import com.melneza.nbplayer.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

public final class SearchActivity extends BaseActivity {
    public EventSender binding;
    /**
     * Bound to the main looper, so background tasks send UI changes through it; it must exist
     * before any executor task runs.
     */
    public Handler searchHandler;
    public InputDialog2 passwordDialog;
    public PosterGridAdapter adapter;
    public List<ImageAndText> items;
    public String keyword = "";
    /**
     * Zero-based page index passed to searchVods along with pageSize; reset by resetSearch and
     * incremented by the scroll listener.
     */
    public int page = 0;
    public final int pageSize = 30;
    /**
     * Count of all matches for the keyword, including entries later dropped as locked.
     */
    public int totalCount;
    /**
     * Number of locked entries skipped in the pages loaded so far for the current search; the
     * scroll listener subtracts it from totalCount to find the end.
     */
    public int filteredCount = 0;
    /**
     * Starts true so scroll callbacks before the first page arrives cannot trigger paging; message
     * 2 clears it.
     */
    public boolean loading = true;

    /** 打开影片详情页 */
    private void openVodInfo(int position) {
        // Runs on the executor via playItem; the Bundle carries the values the detail activity
        // reads from the tapped item.
        Intent intent = new Intent();
        intent.setClass(this, VodInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", this.items.get(position).getPlayurl());
        bundle.putString("id", String.valueOf(this.items.get(position).getMid()));
        bundle.putString("Aid", String.valueOf(this.items.get(position).getCid()));
        bundle.putInt("vod_multiple", this.items.get(position).getTypeId());
        intent.putExtras(bundle);
        startActivity(intent);
        // Hides the loading view that playItem showed with message 4.
        searchHandler.sendEmptyMessage(5);
    }

    private void fetchVodList() {
        // Runs on the executor, so the repository query stays off the main thread.
        List<VodDataBean> list = VodRepository.searchVods(this, this.keyword, this.pageSize, this.page);
        List<ImageAndText> found = new ArrayList<>();
        for (final VodDataBean vod : list) {
            // getCategory must hold a decimal integer string for parseInt; skipped entries are
            // counted so paging stops at the number actually reachable.
            if (!AppConfig.isKidsLockUnlocked && VodRepository.isCategoryLocked(Integer.parseInt(vod.getCategory()), vod.getTypeId())) {
                filteredCount++;
            } else {
                found.add(new ImageAndText(vod.getPosterUrl(), vod.getName(), "", 0, vod.getVodId(), vod.getTypeId(), vod.getCategory()));
            }
        }

        // items and the adapter are touched by the UI, so the merge happens on the main thread.
        searchHandler.post(() -> {
            items.addAll(found);
            // 总数为 0  关闭加载弹窗
            if (this.items.size() == 0) {
                searchHandler.sendEmptyMessage(5);
                ToastUtil.show(R.string.no_film_list);
                items = new ArrayList<>();
            }
            // Message 2 attaches the adapter if needed, updates the total, hides loading and
            // clears the loading flag.
            updateAdapter();
            searchHandler.sendEmptyMessage(2);
        });
    }

    /**
     * Starts the repository loaders for types 1 and 2 when either has no stored entries, then
     * hides the loading view.
     */
    private void prepareData() {
        // Load vod list
        if (VodRepository.getAllVodCount(this, 1) ==0) {
            new VodSeriesLoader(this).loadVodStreamsInBackground();
        }

        if (VodRepository.getAllVodCount(this, 2) == 0) {
            new VodSeriesLoader(this).loadSeriesInBackground();
        }
        searchHandler.sendEmptyMessage(5);
    }

    /**
     * Returning false lets the Handler also run its own handleMessage, as the Android Handler
     * callback contract defines.
     */
    private boolean handleSearchMessage(Message msg) {
        switch (msg.what) {
            case 2:
                String total = getString(R.string.total) + ":" + totalCount;
                binding.totalText.setText(total);
                // The adapter is attached once; later pages reach it through setItems in
                // updateAdapter.
                if (binding.resultGrid.getAdapter() == null){
                    binding.resultGrid.setAdapter(adapter);
                }

                searchHandler.sendEmptyMessage(5);
                loading = false;
                break;
            case 4:
                binding.loadingView.setVisibility(View.VISIBLE);
                break;
            case 5:
                binding.loadingView.setVisibility(View.INVISIBLE);
                break;
            case 9:
                // 搜索
                startSearch();
                break;
        }
        return false;
    }

    /**
     * Removing any pending message 9 before re-posting it means only the last click within one
     * second starts a search.
     */
    private void onSearchClick(View itemView) {
        keyword = String.valueOf(binding.searchEdit.getText());
        searchHandler.removeMessages(9);
        searchHandler.sendEmptyMessageDelayed(9, 1000);
    }

    /**
     * Runs on the executor; the lock result is posted back because the password dialog must be
     * shown on the main thread.
     */
    private void checkPlayItem(int position) {
        boolean passwordRequired = VodRepository.isCategoryLocked(
                Integer.parseInt(this.items.get(position).getCategoryId()),
                this.items.get(position).getCid());
        searchHandler.post(() -> {
            playOrVerify(passwordRequired, position);
        });
    }

    /**
     * Item clicks only schedule the lock lookup so the repository query does not block the UI
     * thread.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BackgroundExecutor.getInstance().execute(() -> this.checkPlayItem(position));
    }

    /** 开始新的搜索 */
    private void resetSearch() {
        // Runs on the executor: counters and the list are reset and totalCount is queried before
        // the first page, so the scroll listener has its limit ready.
        filteredCount = 0;
        page = 0;
        items = new ArrayList<>();
        totalCount = VodRepository.countSearchResults(this, keyword);
        loadPage();
    }

    private void onBackClick(View itemView) {
        finish();
    }

    private boolean onEditTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled, and the keyboard is toggled only while it is showing, so a
        // tap never opens it; returning false leaves the touch unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean showIng = AppUtils.isKeyboardShowing(this.getWindow().getDecorView());
            if (showIng) {
                // 隐藏键盘
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return false;
    }

    private void playOrVerify(boolean passwordRequired, int position) {
        // Prompt only in the builds of these channels, when the lock was not already unlocked and
        // this item is locked.
        if ((AppConfig.isGooglePlay || AppConfig.isLocalChannel || AppConfig.isOtherChannel)
                && !AppConfig.isKidsLockUnlocked && passwordRequired) {
            showPasswordDialog(position);
        } else {
            playItem(position);
        }
    }

    private void verifyPassword(int position, InputDialog2 dialog, String input) {
        String password = PrefsUtil.get("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
        if (password.equals(input)) {
            // The unlock is a static flag, so fetchVodList and playOrVerify stop filtering and
            // prompting for the rest of the process.
            AppConfig.isKidsLockUnlocked = true;
            passwordDialog.dismiss();
            playItem(position);
        } else {
            // A wrong entry leaves the dialog open for another try.
            ToastUtil.show(getString(R.string.password_incorrect_tips));
        }
    }

    public final void playItem(int position) {
        // Loading stays visible until openVodInfo sends message 5 from the executor thread.
        searchHandler.sendEmptyMessage(4);
        BackgroundExecutor.getInstance().execute(() -> this.openVodInfo(position));
    }

    /** 添加下一页到 items 并更新视图 */
    public final void loadPage() {
        // The loading view is shown before fetchVodList runs; message 2 or 5 from that task hides
        // it again.
        searchHandler.sendEmptyMessage(4);
        BackgroundExecutor.getInstance().execute(this::fetchVodList);
    }

    public final void startPrepare() {
        BackgroundExecutor.getInstance().execute(this::prepareData);
    }

    /** 创建主线程 handler */
    public final void initHandler() {
        // The main looper makes every message run on the UI thread, whichever thread sent it.
        searchHandler = new Handler(Looper.getMainLooper(), msg -> handleSearchMessage(msg));
    }

    /** 初始化视图:左上角按钮、搜索栏和结果列表 */
    public final void initViews() {
        // 左上角按钮
        updateButtonStyle();

        loadBackground(binding.backgroundView);

        // 搜索栏
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_search_edit);
        if (drawable != null) {
            int imageSize = AutoSizeUtils.pt2px(this, 37.3f);
            int verticalOffset = AutoSizeUtils.pt2px(this, 1.5f); // Adjust this value to move the drawable up
            // A negative top edge shifts the icon up while the bottom stays at imageSize, e.g. 37
            // px and an offset of 2 px give bounds (0,-2,37,37), 39 px tall.
            drawable.setBounds(0, -verticalOffset, imageSize, imageSize);
            binding.searchEdit.setCompoundDrawables(drawable, null, null, null);
            binding.searchEdit.setCompoundDrawablePadding(AutoSizeUtils.pt2px(this, 14));
        }
        // 搜索按钮
        binding.searchButton.setOnClickListener(this::onSearchClick);

        // 键盘先获得焦点
        binding.letterKeyboard.firstKey.requestFocus();
        binding.resultGrid.setOnItemClickListener(this::onItemClick);
        // 设置视图滑动监听
        binding.resultGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skips while a page request is in flight so one bottom reach adds only one page.
                if (loading) return;
                //滑动到底部执行
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    int total = getTotalCount(SearchActivity.this);
                    // For example, with total 100 and 5 filtered, a grid of 60 items requests
                    // another page but a grid of 95 does not.
                    if (totalItemCount < total - filteredCount) {
                        loading = true;
                        setPage(SearchActivity.this,getPage(SearchActivity.this) + 1);
                        loadMore(SearchActivity.this);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
        });
    }

    /**
     * These static accessors give the anonymous scroll listener access to the activity's paging
     * state.
     */
    public static int getPage(SearchActivity ins) {
        return ins.page;
    }

    public static void setPage(SearchActivity ins, int p) {
        ins.page = p;
    }

    public static void setLoading(SearchActivity ins, boolean l) {
        ins.loading = l;
    }

    public static boolean isLoading(SearchActivity ins) {
        return ins.loading;
    }

    public static void loadMore(SearchActivity ins) {
        ins.loadPage();
    }

    public static int getTotalCount(SearchActivity ins) {
        return ins.totalCount;
    }

    /** 开始新的搜索 */
    public final void startSearch() {
        // Called from message 9 on the main thread; the count query and reset run on the executor.
        BackgroundExecutor.getInstance().execute(this::resetSearch);
    }

    /** 初始化返回按钮 */
    public final void initBackButton() {
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.arror);
        if (drawable != null) {
            drawable.setBounds(
                    0,
                    0,
                    AutoSizeUtils.pt2px(this, 20.1f),
                    AutoSizeUtils.pt2px(this, 35.8f)
            );
            binding.backButton.setCompoundDrawables(drawable, null, null, null);
        }

        // 点击事件
        binding.backButton.setOnClickListener(this::onBackClick);
    }

    /** 触摸界面时隐藏已弹出的键盘 */
    @SuppressLint("ClickableViewAccessibility")
    public final void initTouch() {
        binding.getRoot().setOnTouchListener(this::onEditTouch);
    }

    /** 更新按钮样式 */
    public final void updateButtonStyle() {
        // TV mode hides the back button and uses TV background selectors; other modes size and
        // wire the back button.
        if (AppConfig.isTvMode) {
            binding.backButton.setVisibility(View.GONE);
            binding.searchBar.setBackgroundResource(R.drawable.select_black35_corners40);
            binding.searchButton.setBackgroundResource(R.drawable.selector_btn_blue_tv);
        } else {
            initBackButton();
        }
    }

    /**
     * 更新 adapter 以展示新数据
     */
    public final void updateAdapter() {
        // The first page creates the adapter, which message 2 then attaches; later calls pass the
        // current list, since resetSearch may have replaced it.
        if (adapter == null) {
            adapter = new PosterGridAdapter(this, items, PosterGridAdapter.LayoutType.SEARCH);
        } else {
            adapter.setItems(items);
        }
    }

    /**
     * 密码弹窗
     */
    public final void showPasswordDialog(int position) {
        // The dialog is built once and reused; the callback is replaced on each call so it holds
        // the latest tapped position.
        if (passwordDialog == null) {
            passwordDialog = new InputDialog2(this)
                    .setDialogTitle(getString(R.string.kids_lock))
                    .setMessage(getString(R.string.input_kids_lock_password))
                    .setHint(getString(R.string.input_your_password))
                    .setBackground2(ContextCompat.getDrawable(this, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"));
        }
        passwordDialog.setCallback((dialog, checkText) -> verifyPassword(position, dialog, checkText));
        // Guards against showing an already visible dialog a second time.
        if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }

    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = EventSender.inflate(this.getLayoutInflater());
        this.setContentView(binding.getRoot());

        initHandler();// 创建 handler
        // Must follow initHandler, because prepareData runs on another thread and sends message 5
        // through searchHandler.
        startPrepare();// 加载初始数据
        initViews();// 初始化视图
        initTouch();
        // 内容区域偏移:左上角按钮宽度
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.searchBar.getLayoutParams();
        // Shifts the search bar right by the top-left button's width plus the shared screen
        // offset.
        params.leftMargin = AutoSizeUtils.pt2px(this, 36.0f) + AppConfig.screenOffset;
        binding.searchBar.setLayoutParams(params);// Apply the updated layout parameters
    }


    public void setKeyBtnClick(View view) {
        int viewId = view.getId();
        // The keyboard toggle keys return early, so they neither change the keyword nor start a
        // search.
        if (viewId == R.id.search_btn_key_num) {
            // 显示数字键盘
            binding.letterKeyboard.getRoot().setVisibility(View.INVISIBLE);
            binding.numberKeyboard.getRoot().setVisibility(View.VISIBLE);
            return;
        }
        if (viewId == R.id.search_btn_key_letter) {
            // 显示字符键盘
            binding.letterKeyboard.getRoot().setVisibility(View.VISIBLE);
            binding.numberKeyboard.getRoot().setVisibility(View.INVISIBLE);
            return;
        }
        if (viewId == R.id.search_btn_key_blankSpace) {
            // 空格
            keyword = binding.searchEdit.getText() + " ";
        } else if (viewId == R.id.search_btn_key_clear) {
            keyword = "";
        } else if (viewId == R.id.search_btn_key_del) {
            // Delete trims the keyword rather than the field text, e.g. "ab" becomes "a" and "a"
            // becomes "".
            if (keyword.length() >= 2) {
                keyword = keyword.substring(0, keyword.length() - 1);
            } else if (keyword.length() == 1) {
                keyword = "";
            }
        } else {
            // 数字和字母:按钮文字
            Button button = (Button) view;
            keyword = binding.searchEdit.getText() + button.getText().toString();
        }
        // 更新搜索词并移动光标到末尾
        binding.searchEdit.setText(keyword);
        binding.searchEdit.setSelection(keyword.length());
        // Every key press restarts the one-second wait, so a search begins only after typing
        // pauses.
        searchHandler.removeMessages(9);
        searchHandler.sendEmptyMessageDelayed(9, 1000);
    }
}
