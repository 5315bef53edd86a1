/*
 * Runs a file browser screen that offers media category tiles, per-volume directory browsing,
 * copy, cut, delete and rename, and a picker mode for m3u or image files. onCreate builds the
 * views, opens the first storage volume through loadStorageVolumes and starts a LocalHttpServer.
 * Each onResume registers a mount receiver and rebuilds the category grid in setupFileHeaders,
 * which converts the media path lists to FileBean lists on a background thread. The results come
 * back to the main-thread handler as messages 0 to 4. openPath records every opened directory in
 * pathStack; the back paths pop that stack, then return from the file list to the category grid,
 * then finish. Selection state is shared between selectionMode, copyMode, selectedItems and the
 * adapter's static selectAllMode.
 */
package com.melneza.nbplayer.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.FileBean;
import com.melneza.nbplayer.bean.FileHeaderBean;
import com.melneza.nbplayer.util.AppUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;

import ad.AppConfig;
import ad.LocalHttpServer;
import ad.PushSender;

import app.adapter.FileHeaderAdapter;
import app.adapter.FileListAdapter;
import app.adapter.StorageVolumeAdapter;
import app.binding.FileExplorerActivityBinding;

import logging.Logger;

import files.FileUtils;
import files.MimeTypeUtils;
import files.StorageVolume;
import files.StorageVolumeManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONObject;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

public final class FileExplorerActivity extends AppCompatActivity {

    /**
     * Created in onCreate before any view is touched; every other method dereferences it, so none
     * of them may run before onCreate.
     */
    public FileExplorerActivityBinding binding;
    /**
     * Static, so the choice is kept across instances of this activity. onCreate forces it to true
     * on large screens, and applyLayoutMode and onPrepareOptionsMenu read it.
     */
    public static boolean  isGridMode     = true;
    /**
     * True means pasteFiles copies, false means it moves. The copy and cut menu items set it just
     * before calling beginCopyOrCut.
     */
    public        boolean  copyMode       = false;
    /**
     * Set by beginCopyOrCut and cleared by exitSelectionMode. While it is true, back only leaves
     * selection, and large screens show the close and paste menu items.
     */
    public        boolean  selectionMode  = false;
    /**
     * Written only by openPath and null until the first volume is opened. Refresh, sort, delete,
     * rename and paste all list or write into it.
     */
    public        File     currentDir;

    /**
     * The side list of storage volumes, found by id in onCreate; loadStorageVolumes gives it its
     * adapter.
     */
    public ListView      pathListView;
    public StorageVolumeAdapter storageAdapter;

    /**
     * The listing from the most recent openPath. It is null when FileUtils.listFiles returns null,
     * and that case shows the empty-folder message instead of the list.
     */
    public        List<FileBean>    currentFiles;
    /**
     * Refreshed from the volume adapter on every openPath, so it stays null until the first
     * directory is opened.
     */
    public        List<StorageVolume> storageVolumes;
    /**
     * A new instance is created in each onResume and unregistered in onPause, so registration and
     * unregistration always come in pairs.
     */
    public        BroadcastReceiver   mountReceiver;

    /**
     * Bound to the main looper, so messages from the background conversion in setupFileHeaders
     * touch views on the UI thread. Codes 1 to 4 apply the image, video, music or m3u list only
     * when the matching pending flag shows that a tap is waiting for it. Each case clears its flag
     * after use, so a later message cannot swap the list again.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Sent once for each category whose converted list is null. It shows the empty
                // message and hides the list, whichever category is currently on screen.
                case 0:
                    binding.progressNullData.setVisibility(View.GONE);
                    binding.msg.setVisibility(View.VISIBLE);
                    binding.msg.setText(getResources().getString(R.string.folder_empty));
                    binding.contentRv.setVisibility(View.GONE);
                    break;
                case 1:
                    // Example: the image tile is tapped while imageInfos is still null, so
                    // pendingImageLoad becomes true and the spinner shows. When conversion ends,
                    // message 1 arrives, hides the spinner, shows imageInfos and clears the flag.
                    if (pendingImageLoad) {
                        binding.progressNullData.setVisibility(View.GONE);
                        binding.contentRv.setVisibility(View.VISIBLE);
                        ((FileListAdapter) binding.contentRv.getAdapter()).setData(imageInfos);
                        pendingImageLoad = false;
                    }
                    break;
                case 2:
                    if (pendingVideoLoad) {
                        binding.progressNullData.setVisibility(View.GONE);
                        binding.contentRv.setVisibility(View.VISIBLE);
                        ((FileListAdapter) binding.contentRv.getAdapter()).setData(videoInfos);
                        pendingVideoLoad = false;
                    }
                    break;
                case 3:
                    if (pendingMusicLoad) {
                        binding.progressNullData.setVisibility(View.GONE);
                        binding.contentRv.setVisibility(View.VISIBLE);
                        ((FileListAdapter) binding.contentRv.getAdapter()).setData(musicInfos);
                        pendingMusicLoad = false;
                    }
                    break;
                case 4:
                    if (pendingM3uLoad) {
                        binding.progressNullData.setVisibility(View.GONE);
                        binding.contentRv.setVisibility(View.VISIBLE);
                        ((FileListAdapter) binding.contentRv.getAdapter()).setData(m3uInfos);
                        pendingM3uLoad = false;
                    }
                    break;
            }
        }
    };
    /**
     * The counts are taken synchronously from the path lists in setupFileHeaders, before the
     * FileBean lists exist. A count can therefore be positive while the matching info list is
     * still null.
     */
    public  int             imageCount;
    public  StorageManager  storageManager;
    public  int             videoCount;
    public  int             musicCount;
    public  int             m3uCount;
    /**
     * Replaced on every setupFileHeaders; the background task converts whichever lists these
     * fields hold at that moment.
     */
    public  List<String>    imagePaths = new ArrayList<>();
    public  List<String>    videoPaths = new ArrayList<>();
    public  List<String>    musicPaths = new ArrayList<>();
    public  List<String>    m3uPaths   = new ArrayList<>();
    /**
     * Written on the background thread and read on the main thread. Each list stays null until its
     * conversion finishes, and the code treats null as not yet loaded.
     */
    public  List<FileBean>  imageInfos;
    public  List<FileBean>  videoInfos;
    public  List<FileBean>  musicInfos;
    public  List<FileBean>  m3uInfos;
    // 标记数据加载完成后是否需要刷新适配器
    public  boolean         pendingImageLoad = false;
    public  boolean         pendingVideoLoad = false;
    public  boolean         pendingMusicLoad = false;
    public  boolean         pendingM3uLoad   = false;


    /**
     * Rebuilt on every onResume with one bean per category tile, then handed to a new
     * FileHeaderAdapter.
     */
    public  List<FileHeaderBean> fileHeaders;
    /**
     * Only a header tap sets it to false; back and volume taps set it to true. Every change is
     * followed by supportInvalidateOptionsMenu, so onPrepareOptionsMenu runs again with the new
     * value.
     */
    public  boolean              atRootLevel = true;  // 是否显示顶层分类入口
    /**
     * Static and copied from AppConfig in onCreate. It decides between the drawer with floating
     * buttons and the large-screen menu layout.
     */
    public  static boolean       isLargeScreen;

    /**
     * Forwards each drawer callback to drawerToggle so the toolbar icon follows the drawer. It is
     * registered only in the small-screen branch of onCreate, which is also the only place
     * drawerToggle is created.
     */
    public DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
            drawerToggle.onDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            drawerToggle.onDrawerClosed(drawerView);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            drawerToggle.onDrawerStateChanged(newState);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            drawerToggle.onDrawerSlide(drawerView, slideOffset);
        }
    };
    /**
     * A snapshot of the adapter's selection, taken when copy or cut begins. The user can then
     * navigate and paste into a different currentDir. exitSelectionMode replaces it with an empty
     * list.
     */
    public  List<FileBean>           selectedItems = new ArrayList<>();
    /**
     * The directories opened so far, bottom first; the top always equals currentDir. Example:
     * opening /a, then /a/b, then /a/b/c gives [/a, /a/b, /a/b/c]. Back removes /a/b/c and reopens
     * /a/b, which is already on top, so it is not pushed again.
     */
    public  ArrayList<File>          pathStack = new ArrayList<>();
    /**
     * Null on large screens, where no drawer is set up.
     */
    public  ActionBarDrawerToggle    drawerToggle;
    /**
     * Started in onCreate and stopped and released in onDestroy. It is null if its constructor
     * threw.
     */
    public  LocalHttpServer          httpServer;

    /**
     * Sets the result returned in picker mode when the user leaves without choosing. For m3u it
     * also posts a "back" event on EventBus; a SkipType other than m3u or Image sets no result at
     * all.
     */
    private void setPickBackResult(String skipType) {
        if ("m3u".equals(skipType)) {
            EventBus.getDefault().post(new EventBean("m3uPath", "back"));
            Intent intent = new Intent();
            intent.putExtra("m3u_data_return", "back");
            setResult(RESULT_OK, intent);
        } else if ("Image".equals(skipType)) {
            Intent intent = new Intent();
            intent.putExtra("image_data_return", "back");
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Handles the toolbar back button with the same stack and view steps as onBackPressed, but
     * without closing the drawer or leaving selection mode, and it ends with finish().
     */
    private void onBackClick(View view) {
        String skipType = getIntent().getStringExtra("SkipType");
        // In picker mode the button always closes the screen at once, whatever directory is open.
        if (skipType != null) {
            //跳转到当前页面
            setPickBackResult(skipType);
            finish();
            return;
        }
        Logger.debug("onBackPressed -- " + pathStack.size());

        // Deeper than the volume root: go up one level. The parent is read before the top is
        // removed, and openPath does not push it again because it is then the top entry.
        if (!pathStack.isEmpty() && pathStack.size() > 1) {
            String parent = pathStack.get(pathStack.size() - 2).getPath();
            pathStack.remove(pathStack.size() - 1);
            openPath(parent);
            return;
        }

        Log.d("TAG", "onBackPressed: ---openFilelist.get(0).getPath()==" + (pathStack.isEmpty() ? "" : pathStack.get(0).getPath()));

        // At the volume root, the title goes back to the description of the volume whose path
        // matches the bottom of the stack.
        if (pathListView != null && pathListView.getAdapter() != null) {
            List<StorageVolume> list = ((StorageVolumeAdapter) pathListView.getAdapter()).getVolumes();
            if (list != null) {
                for (StorageVolume at : list) {
                    if (at.getPath().equals(pathStack.get(0).getPath())) {
                        this.setTitle(at.getDescription());
                        break;
                    }
                }
            }
        }

        // 隐藏contentMainRv，显示fileHeader，返回顶层目录
        if (binding.contentRv.getVisibility() != View.GONE) {
            // First back from the root shows the category grid. A second back with nothing else
            // visible reaches finish().
            binding.contentRv.setVisibility(View.GONE);
            atRootLevel = true;
            supportInvalidateOptionsMenu();
            binding.fileHeader.setVisibility(View.VISIBLE);
            return;
        }
        // Covers the empty-folder case, where the list is already hidden but the message is
        // showing. The message is dismissed and the category grid returns, instead of the screen
        // closing.
        if (binding.contentRv.getVisibility() == View.GONE && binding.msg.getVisibility() != View.GONE) {
            binding.msg.setVisibility(View.GONE);
            atRootLevel = true;
            supportInvalidateOptionsMenu();
            binding.fileHeader.setVisibility(View.VISIBLE);
            return;
        }
        finish();
    }

    //屏幕适配-----------------------------------------------------------------------------------------------------------------------
    @Override
    public Resources getResources() {
        if (AppUtils.isMainThread()) {
            AutoSizeCompat.autoConvertDensityBaseOnHeight(super.getResources(), (float) 720);
        }
        return super.getResources();
    }

    /**
     * Rebuilds the file list from scratch: layout manager, spacing and a new FileListAdapter with
     * no data. It then puts back the list that matches the current title. setupRecyclerView and
     * the grid and list menu items call it.
     */
    public final void applyLayoutMode() {
        int i = binding.contentRv.getItemDecorationCount();
        // Always removes index 0, because indices shift after each removal; this drops every
        // decoration, so toggling layouts never stacks several spacing decorations.
        for (int j = 0; i > 0 && j < i; j++) {
            binding.contentRv.removeItemDecorationAt(0);
        }

        if (isGridMode) {
            // Four columns in grid mode; the grid gets only padding and no item decoration.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            binding.contentRv.setLayoutManager(gridLayoutManager);
            binding.contentRv.setItemViewCacheSize(8);
            int padding = AutoSizeUtils.dp2px(this, 10f);
            binding.contentRv.setPadding(padding, padding, padding, padding);

        } else {
            LinearLayoutManager logicAdaptLayoutManager = new LinearLayoutManager(this);
            logicAdaptLayoutManager.setOrientation(RecyclerView.VERTICAL);
            binding.contentRv.setLayoutManager(logicAdaptLayoutManager);
            int padding = AutoSizeUtils.dp2px(this, 10f);
            binding.contentRv.setPadding(padding, padding, padding, padding);

            final int finalPadding = padding;
            // List mode adds a bottom gap equal to the padding after every row except the last.
            // Example: with 5 items, positions 0 to 3 get the gap and position 4 gets none.
            // setEmpty clears any offsets first.
            binding.contentRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets( Rect outRect,  View view,  RecyclerView parent,  RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.setEmpty();
                    int itemPosition = parent.getChildAdapterPosition(view);
                    if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                        return;
                    }
                    outRect.bottom = finalPadding;
                }

                @Override
                public void onDraw( Canvas c,  RecyclerView parent,  RecyclerView.State state) {

                }
            });
        }
        // The listener returns false from onKey, so key events are never consumed here and default
        // handling continues.
        binding.contentRv.setAdapter(new FileListAdapter(this, null, new FileListAdapter.FileActionListener() {
            @Override
            public boolean onKey(View view, int pos, KeyEvent keyEvent) {
                return false;
            }

            @Override
            public void onItemLongClick( View view,  FileBean mModel) {
                if (!TextUtils.isEmpty(FileUtils.getInterfaceInfo())) {

                    if (MyApp.isDebugMode) {
                        MyApp.isVipUser = true;
                    }
                    AppUtils.sendPushNotification(FileUtils.getInterfaceInfo(), FileUtils.getInterfaceName(), FileUtils.getInterfaceType(), "", "", 0);
                    Map<String, String> params = new HashMap<>();
                    params.put("switchDecoding", "0");
                    AppUtils.sendDataAsync("controlPushAction", new JSONObject(params));
                }
            }

            @Override
            public void onItemClick( View view,  FileBean mModel) {
                // Directories open in place and are pushed onto pathStack. For files the checks
                // run in order: m3u picker, image picker, interface push, then an external viewer.
                if (mModel.mIsDir) {
                    openPath(mModel.mfile.getPath());
                } else {

                    String interfaceInfo = FileUtils.getInterfaceInfo();

                    // The title "m3u" is set only in picker mode by setupFileHeaders, so this
                    // returns the chosen path both as an EventBus event and as the activity
                    // result, then closes.
                    if (getTitle().equals("m3u")) {
                        EventBus.getDefault().post(new EventBean("m3uPath", mModel.mfile.getPath()));

                        Intent intent = new Intent();
                        intent.putExtra("m3u_data_return", mModel.mfile.getPath());
                        setResult(RESULT_OK, intent);   // RESULT_OK为Activity系统常量，值为-1

                        finish();
                        return;
                    }

                    if (getTitle().equals("Image") && getIntent().getStringExtra("SkipType") != null) {
                        // In image picker mode the push carries FileUtils.getThemeImage rather
                        // than the tapped file, and the screen stays open.
                        PushSender.INSTANCE.sendPush("switchTheme", FileUtils.getThemeImage());
                        return;
                    }


                    if (!TextUtils.isEmpty(interfaceInfo)) {

                        AppUtils.sendPushNotification(FileUtils.getInterfaceInfo(), FileUtils.getInterfaceName(), FileUtils.getInterfaceType(), "", "", 0);
                        Map<String, String> params = new HashMap<>();
                        params.put("switchDecoding", "0");
                        AppUtils.sendDataAsync("controlPushAction", new JSONObject(params));


                    } else {

                        String mimeType = MimeTypeUtils.getMimeType(mModel.mfile);
                        Logger.debug("mimeTypeFromFile -- " + mimeType);


                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The authority is the package name plus ".fileprovider"; it must match a
                        // FileProvider declared in the manifest. getUriForFile also throws
                        // IllegalArgumentException for files outside that provider's configured
                        // paths.
                        Uri uri = FileProvider.getUriForFile(MyApp.getInstance(), MyApp.getInstance().getPackageName() + ".fileprovider", mModel.mfile);
                        Logger.debug("mimeTypeFromFile -- uri==" + uri);
                        // 授予临时读取权限
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, mimeType);
                        try {
                            // Fails with an exception when no installed app handles the MIME type.
                            // The catch then falls back to picker results or a centred toast.
                            startActivity(intent);
                        } catch (Exception e) {
                            if (getTitle().equals("m3u")) {
                                EventBus.getDefault().post(new EventBean("m3uPath", mModel.mfile.getPath()));

                                Intent intent1 = new Intent();
                                intent1.putExtra("m3u_data_return", mModel.mfile.getPath());
                                setResult(RESULT_OK, intent1);   // RESULT_OK为Activity系统常量，值为-1
                                finish();
                            } else if (getTitle().equals("Image") && getIntent().getStringExtra("SkipType") != null) {
                                Intent intent1 = new Intent();
                                intent1.putExtra("image_data_return", mModel.mfile.getPath());
                                setResult(RESULT_OK, intent1);   // RESULT_OK为Activity系统常量，值为-1
                                finish();
                            } else {
                                Toast toast = Toast.makeText(FileExplorerActivity.this, "This type cannot be opened", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }


                    }


                }
            }

            @Override
            public boolean onSelectionChanged() {
                if (!isLargeScreen) {
                    if (FileListAdapter.selectAllMode && selectionMode) {
                        binding.fabPaste.show();
                        binding.fabPasteCancel.show();
                    } else {
                        binding.fabPaste.hide();
                        binding.fabPasteCancel.hide();
                    }
                }
                return false;
            }
        }));
        // Picks the list that matches the screen by comparing the title with the category names. A
        // category is restored only when its count is positive, and otherwise the new adapter
        // stays empty.
        if (getTitle().equals(getString(R.string.image_item))) {
            if (imageCount > 0) {
                ((FileListAdapter) binding.contentRv.getAdapter()).setData(imageInfos);
            }
        } else if (getTitle().equals(getString(R.string.music_item))) {
            if (musicCount > 0) {
                ((FileListAdapter) binding.contentRv.getAdapter()).setData(musicInfos);
            }
        } else if (getTitle().equals(getString(R.string.vedio_item))) {
            if (videoCount > 0) {
                ((FileListAdapter) binding.contentRv.getAdapter()).setData(videoInfos);
            }
        } else if (getTitle().equals("m3u")) {
            if (m3uCount > 0) {
                ((FileListAdapter) binding.contentRv.getAdapter()).setData(m3uInfos);
            }
        } else if (currentDir != null) {
            // The title differs from the folder name when currentDir is a volume root, since
            // openPath then shows the volume description or the all-storage name. The listing is
            // restored only if currentDir matches a known volume path.
            if (!getTitle().equals(currentDir.getName())) {
                for (StorageVolume at : storageVolumes) {
                    if (at.getPath().equals(currentDir.getPath())) {
                        ((FileListAdapter) binding.contentRv.getAdapter()).setData(currentFiles);
                        break;
                    }
                }
            } else {
                ((FileListAdapter) binding.contentRv.getAdapter()).setData(currentFiles);
            }
        }
    }

    /**
     * Resets both the activity flag and the adapter's static flag, clears the adapter's marks and
     * empties selectedItems. A paste after this therefore does nothing.
     */
    public final void exitSelectionMode() {
        selectionMode = false;
        if (!isLargeScreen) {
            binding.fabPaste.hide();
            binding.fabPasteCancel.hide();
        }
        FileListAdapter.selectAllMode = false;
        ((FileListAdapter) binding.contentRv.getAdapter()).clearSelection();
        supportInvalidateOptionsMenu();
        selectedItems = new ArrayList<>();
    }

    /**
     * Reads the mounted volumes on every call: at start-up and on every mount or USB broadcast.
     * The adapter and its click listener are created only the first time; later calls just swap in
     * the new volume list.
     */
    public final void loadStorageVolumes() {
        StorageVolumeManager storageVolumeManager = new StorageVolumeManager(this);
        List<StorageVolume> storageMounts = storageVolumeManager.getStorageVolumes();

        for (StorageVolume storageVolume : storageMounts) {
            Logger.debug("Orin - " + storageVolume.toString());
            Logger.debug("storageMounts - " + storageVolume.toString());
        }

        if (storageAdapter == null) {
            storageAdapter = new StorageVolumeAdapter(this, storageMounts);
            pathListView.setAdapter(storageAdapter);
            pathListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick( AdapterView<?> parent,  View view, int position, long id) {

                    // Before switching, sets the title to the description of the volume that
                    // currentDir is the root of, if any.
                    if (storageVolumes != null)
                        for (StorageVolume storageVolume : storageVolumes) {
                            if (storageVolume.getPath().equals(currentDir.getPath())) {
                                FileExplorerActivity.this.setTitle(storageVolume.getDescription());
                            }
                        }

                    // 顶层入口可见时只关闭侧边栏
                    if (binding.fileHeader.getVisibility() != View.GONE) {
                        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                        if (!isLargeScreen && drawerLayout != null) {
                            drawerLayout.closeDrawer(GravityCompat.START);
                        }
                        return;
                    }

                    // The stack is cleared and the tapped volume's root is opened, leaving it as
                    // the only entry. The view then shows the header grid again.
                    if (!pathStack.isEmpty()) {
                        // The stack is emptied first, so openPath pushes the tapped volume root as
                        // the only entry.
                        StorageVolume selectedStorage = (StorageVolume) parent.getAdapter().getItem(position);
                        Logger.debug("Current StorageVolume: " + selectedStorage.getPath());
                        pathStack = new ArrayList<>();
                        openPath(selectedStorage.getPath());
                        FileExplorerActivity.this.setTitle(selectedStorage.getDescription());

                    }

                    //处于顶层目录
                    atRootLevel = true;
                    supportInvalidateOptionsMenu();
                    // Even after a new volume opens, the category grid is shown. Picking the
                    // all-storage tile then lists that volume's root from currentFiles.
                    binding.contentRv.setVisibility(View.GONE);
                    binding.fileHeader.setVisibility(View.VISIBLE);
                    DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                    if (!isLargeScreen && drawerLayout != null) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                }
            });
        } else {
            ((StorageVolumeAdapter) pathListView.getAdapter()).setVolumes(storageMounts);
        }

        // Runs only while nothing is open, so a mount broadcast after start-up never navigates
        // away. With no volumes, nothing opens and currentDir stays null.
        if (currentDir == null && storageMounts.size() > 0) {
            StorageVolume selectedStorage = storageMounts.get(0);
            Logger.debug("Current StorageVolume: " + selectedStorage.getPath());
            pathStack = new ArrayList<>();
            openPath(selectedStorage.getPath());
        }
    }

    @Override
    public void onBackPressed() {
        String skipType = getIntent().getStringExtra("SkipType");
        if (skipType != null) {
            //跳转到当前页面
            setPickBackResult(skipType);
            finish();
            return;
        }
        // Only the spinner is hidden; any pending flag is left set, so a later handler message can
        // still show that category's list.
        if (binding.progressNullData.getVisibility() != View.GONE) {
            binding.progressNullData.setVisibility(View.GONE);
        }
        // 检查侧边栏是否打开
        if (!isLargeScreen) {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
                // 关闭侧边栏
                drawerLayout.closeDrawer(GravityCompat.START);
                return;
            }
        }


        // Selection is checked before navigation, so in selection mode back only leaves selection
        // and stays in the same directory.
        if (FileListAdapter.selectAllMode || selectionMode) {
            exitSelectionMode();
        } else {

            Logger.debug("onBackPressed -- " + pathStack.size());

            if (!pathStack.isEmpty() && pathStack.size() > 1) {
                String parent = pathStack.get(pathStack.size() - 2).getPath();
                pathStack.remove(pathStack.size() - 1);
                openPath(parent);
                return;
            }

            Log.d("TAG", "onBackPressed: ---openFilelist.get(0).getPath()==" + (pathStack.isEmpty() ? "" : pathStack.get(0).getPath()));

            if (pathListView != null && pathListView.getAdapter() != null) {
                List<StorageVolume> list = ((StorageVolumeAdapter) pathListView.getAdapter()).getVolumes();
                if (list != null) {
                    for (StorageVolume at : list) {
                        if (at.getPath().equals(pathStack.get(0).getPath())) {
                            this.setTitle(at.getDescription());
                            break;
                        }
                    }
                }
            }

            // 隐藏contentMainRv，显示fileHeader，返回顶层目录
            if (binding.contentRv.getVisibility() != View.GONE) {
                binding.contentRv.setVisibility(View.GONE);
                atRootLevel = true;
                supportInvalidateOptionsMenu();
                binding.fileHeader.setVisibility(View.VISIBLE);
                return;
            }
            if (binding.contentRv.getVisibility() == View.GONE && binding.msg.getVisibility() != View.GONE) {
                binding.msg.setVisibility(View.GONE);
                atRootLevel = true;
                supportInvalidateOptionsMenu();
                binding.fileHeader.setVisibility(View.VISIBLE);
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        // The order matters: views exist after setContentView, and isLargeScreen must be copied
        // before the layout branch. setupRecyclerView installs the adapter that openPath writes
        // to, so it must run before loadStorageVolumes.
        super.onCreate(savedInstanceState);
        binding = FileExplorerActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupWindowFlags();

        storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);

        // 根据设备判断是手机/平板
        isLargeScreen = AppConfig.isLargeScreen;

        binding.toolbar.setTitleTextAppearance(this, androidx.appcompat.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
        setSupportActionBar(binding.toolbar);

        // 对于大屏设备，使用网格布局
        if (isLargeScreen) {
            isGridMode = true;
        } else {
            // 对于小屏设备，使用侧边栏
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, binding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.setDrawerListener(drawerListener);
            drawerToggle.syncState();


            // The floating paste and cancel buttons are wired up only here, so on large screens
            // the code never shows or hides them.
            binding.fabPaste.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    pasteFiles();
                }
            });

            binding.fabPasteCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    exitSelectionMode();
                }
            });
        }

        pathListView = findViewById(R.id.path_root);
        setupRecyclerView();
        loadStorageVolumes();
        // Hides the list that loadStorageVolumes just filled, so the category grid is what the
        // user sees first.
        binding.contentRv.setVisibility(View.GONE);
        binding.back.setOnClickListener(view -> onBackClick(view));
        // Started once for the life of the activity; onDestroy releases it.
        startHttpServer();
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Stops and releases the server only if it was created.
        super.onDestroy();
        if (httpServer != null) {
            httpServer.stop();
            httpServer.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_refresh) {
            // openPath does not push currentDir again because it is already on top, so refreshing
            // never grows the stack.
            openPath(currentDir.getPath());
            return true;
        } else if (itemId == R.id.action_search) {
            return true;
        } else if (itemId == R.id.action_sort) {
            // Options 0 to 2 sort ascending by name, date or size, and options 4 to 6 sort
            // descending by the same fields. Option 3 sets only the type field and keeps the
            // previous direction.
            final String[] options = {"名称", "日期", "大小", "类型", "名称(降序)", "日期(降序)", "大小(降序)"};
            new AlertDialog.Builder(this)
                    .setTitle("选择排序模式")
                    .setSingleChoiceItems(options, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    FileUtils.sortField = FileUtils.SortField.SORT_NAME;
                                    FileUtils.sortAscending = true;
                                    break;
                                case 1:
                                    FileUtils.sortField = FileUtils.SortField.SORT_TIME;
                                    FileUtils.sortAscending = true;
                                    break;
                                case 2:
                                    FileUtils.sortField = FileUtils.SortField.SORT_SIZE;
                                    FileUtils.sortAscending = true;
                                    break;
                                case 3:
                                    FileUtils.sortField = FileUtils.SortField.SORT_TYPE;
                                    break;
                                case 4:
                                    FileUtils.sortField = FileUtils.SortField.SORT_NAME;
                                    FileUtils.sortAscending = false;
                                    break;
                                case 5:
                                    FileUtils.sortField = FileUtils.SortField.SORT_TIME;
                                    FileUtils.sortAscending = false;
                                    break;
                                case 6:
                                    FileUtils.sortField = FileUtils.SortField.SORT_SIZE;
                                    FileUtils.sortAscending = false;
                                    break;
                            }
                            // The sort settings are static fields of FileUtils, so the new order
                            // applies to this re-listing and to every later listing.
                            openPath(currentDir.getPath());
                            dialog.cancel();
                        }
                    })
                    .create().show();
            return true;
        } else if (itemId == R.id.select_menu_copy) {
            // Copy and cut both only record the selection here; nothing changes on disk until
            // paste.
            copyMode = true;
            beginCopyOrCut();
            return true;
        } else if (itemId == R.id.select_menu_cut) {
            copyMode = false;
            beginCopyOrCut();
            return true;
        } else if (itemId == R.id.select_menu_delete) {
            // With no selection list nothing happens. Otherwise the dialog title is the one item's
            // name or a generic label for several, and confirming deletes each path and then
            // re-lists currentDir.
            final List<FileBean> s = ((FileListAdapter) binding.contentRv.getAdapter()).getSelectedFiles();
            if (s == null) return true;
            String tit = "";
            if (s.size() == 1) {
                tit = s.get(0).mName;
            } else {
                tit = "多个项目";
            }
            new AlertDialog.Builder(this)
                    .setTitle(tit)
                    .setMessage("确定删除所选项目?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which) {
                            // 执行删除操作
                            for (FileBean f : s) {
                                FileUtils.deleteFile(f.mfile.getPath());
                            }
                            openPath(currentDir.getPath());
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create().show();
            return true;
        } else if (itemId == R.id.select_menu_rename) {
            // 创建一个带有输入框的 AlertDialog
            View view = getLayoutInflater().inflate(R.layout.dialog_new_file_dir, null);
            // Only the first selected item is renamed. Its old and new paths are built from its
            // parent directory plus a separator.
            final List<FileBean> s = ((FileListAdapter) binding.contentRv.getAdapter()).getSelectedFiles();
            if (s == null || s.size() == 0) {
                Logger.info("当前未选中");
                return true;
            }
            final String parentPath = s.get(0).mfile.getParentFile().getPath() + File.separator;
            final String name = s.get(0).mName;
            final EditText nameEdit = view.findViewById(R.id.new_file_name);
            nameEdit.setText(name);
            new AlertDialog.Builder(this)
                    .setTitle("文件夹")
                    .setView(view)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which) {
                            String newName = nameEdit.getText().toString();
                            // Example: for /sdcard/Music/a.mp3 renamed to b.mp3, parentPath is
                            // "/sdcard/Music/", so the call is renameFile("/sdcard/Music/a.mp3",
                            // "/sdcard/Music/b.mp3").
                            FileUtils.renameFile(parentPath + name, parentPath + newName);
                            openPath(currentDir.getPath());
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create().show();
            return true;

        } else if (itemId == R.id.select_menu_select_all) {
            ((FileListAdapter) binding.contentRv.getAdapter()).toggleSelectAll();
            return true;
        } else if (itemId == R.id.menu_list) {
            // Switching layout rebuilds the adapter through applyLayoutMode. The menu is refreshed
            // so the opposite toggle becomes the visible one.
            isGridMode = false;
            applyLayoutMode();
            supportInvalidateOptionsMenu();
        } else if (itemId == R.id.menu_grid) {
            isGridMode = true;
            applyLayoutMode();
            supportInvalidateOptionsMenu();
        } else if (itemId == R.id.select_menu_paste) {
            pasteFiles();
        } else if (itemId == R.id.select_menu_close) {
            exitSelectionMode();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // One call removes both registrations made in registerMediaReceiver, because
        // unregisterReceiver drops every filter registered for that receiver object.
        unregisterReceiver(mountReceiver);
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu menu) {
        Logger.debug("onPrepareOptionsMenu");
        MenuItem search = menu.findItem(R.id.menu_search);
        MenuItem grid = menu.findItem(R.id.menu_grid);
        MenuItem list = menu.findItem(R.id.menu_list);
        MenuItem select_menu_copy = menu.findItem(R.id.select_menu_copy);
        MenuItem select_menu_cut = menu.findItem(R.id.select_menu_cut);
        MenuItem select_menu_delete = menu.findItem(R.id.select_menu_delete);
        MenuItem select_menu_selectall = menu.findItem(R.id.select_menu_select_all);
        MenuItem sort = menu.findItem(R.id.action_sort);
        MenuItem select_menu_search = menu.findItem(R.id.action_search);
        MenuItem refresh = menu.findItem(R.id.action_refresh);
        MenuItem select_menu_rename = menu.findItem(R.id.select_menu_rename);

        // At the root every action is hidden. Below it, the editing items are hidden as well, and
        // only the layout toggle for the inactive mode shows. Example: in grid mode the list item
        // shows and the grid item is hidden.
        if (atRootLevel) {
            // 根目录时，隐藏所有按钮
            grid.setVisible(false);
            list.setVisible(false);
            select_menu_copy.setVisible(false);
            select_menu_delete.setVisible(false);
            select_menu_selectall.setVisible(false);
            sort.setVisible(false);
            select_menu_search.setVisible(false);
            refresh.setVisible(false);
            select_menu_rename.setVisible(false);
            select_menu_cut.setVisible(false);
        } else {
            // 不在根目录时，隐藏编辑类按钮
            select_menu_copy.setVisible(false);
            select_menu_delete.setVisible(false);
            select_menu_selectall.setVisible(false);
            sort.setVisible(false);
            select_menu_search.setVisible(false);
            refresh.setVisible(false);
            select_menu_rename.setVisible(false);
            select_menu_cut.setVisible(false);

            // 控制切换列表样式按钮
            grid.setVisible(!isGridMode);
            list.setVisible(isGridMode);
            // 针对大屏设备，按选择模式显示关闭和粘贴按钮
            if (isLargeScreen) {
                MenuItem close = menu.findItem(R.id.select_menu_close);
                MenuItem paste = menu.findItem(R.id.select_menu_paste);
                if (close != null) {
                    close.setVisible(selectionMode); // 确保在选择模式下才显示
                }
                if (paste != null) {
                    paste.setVisible(selectionMode); // 确保在选择模式下才显示
                }
            }
        }

        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApp.userName = "fileExplorer";
        registerMediaReceiver();
        setupFileHeaders();
    }

    /**
     * Order 0 animates children in their normal order. Each child starts 0.1 of the animation's
     * duration after the one before.
     */
    public final void setupRecyclerView() {
        Animation recycleAnimation = AnimationUtils.loadAnimation(this, R.anim.recycle_anim);
        LayoutAnimationController controller = new LayoutAnimationController(recycleAnimation);
        controller.setOrder(0);
        controller.setDelay(0.1f);
        binding.contentRv.setLayoutAnimation(controller);
        applyLayoutMode();
    }

    /**
     * Hides the status and navigation bars for a fullscreen window; AppUtils.hideSystemUi then
     * applies its own settings to the same decor view.
     */
    public final void setupWindowFlags() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
        AppUtils.hideSystemUi(getWindow().getDecorView());
    }

    /**
     * Lists the directory, shows either the list or the empty message, and hands the adapter the
     * listing even when it is null. It then records currentDir, sets the title and pushes the
     * directory unless it is already on top.
     */
    public void openPath(String path) {
        Log.d("path -- ", path);
        File mfile = new File(path);
        currentFiles = FileUtils.listFiles(path);

        if (currentFiles == null) {
            binding.msg.setVisibility(View.VISIBLE);
            binding.msg.setText(getResources().getString(R.string.folder_empty));
            binding.contentRv.setVisibility(View.GONE);
        } else {
            binding.msg.setVisibility(View.GONE);
            binding.contentRv.setVisibility(View.VISIBLE);
        }
        ((FileListAdapter) binding.contentRv.getAdapter()).setData(currentFiles);
        currentDir = mfile;

        //优先判断当前打开的是否需要标题路径

        boolean id = false;
        // The volume list is re-read from the adapter here, so a volume root gets the volume's
        // description as its title while the category grid is visible, and the all-storage name
        // otherwise.
        if (pathListView != null && pathListView.getAdapter() != null) {
            storageVolumes = ((StorageVolumeAdapter) pathListView.getAdapter()).getVolumes();
            if (storageVolumes != null) {
                for (StorageVolume at : storageVolumes) {
                    if (at.getPath().equals(currentDir.getPath())) {
                        if (binding.fileHeader.getVisibility() != View.GONE) {
                            FileExplorerActivity.this.setTitle(at.getDescription());
                        } else {
                            FileExplorerActivity.this.setTitle(R.string.storage_all_item);
                        }
                        id = true;
                        break;
                    }
                }
            }
        }

        // Any directory that is not a volume root is titled with its own folder name.
        if (!id) {
            this.setTitle(currentDir.getName());
        }

        // 栈顶已是当前目录时不重复添加
        boolean b = false;
        // Refresh, sort, delete, rename, paste and back all reopen the top directory, so without
        // this check each of them would push a duplicate entry.
        if (pathStack != null && pathStack.size() > 0) {
            if (pathStack.get(pathStack.size() - 1).getPath().equals(mfile.getPath())) {
                b = true;
            }
        }
        if (!b) {
            pathStack.add(mfile);
        }
    }

    /**
     * Example: in copy mode with /a/x.txt selected and currentDir /b, it calls
     * copyFile("/a/x.txt", "/b") and then re-lists /b. Selection mode ends even when nothing was
     * selected.
     */
    public void pasteFiles() {
        if (selectedItems != null && selectedItems.size() > 0) {
            for (FileBean s : selectedItems) {
                if (copyMode) {
                    FileUtils.copyFile(s.mfile.getPath(), currentDir.getPath());
                } else {
                    FileUtils.moveFile(s.mfile.getPath(), currentDir.getPath());
                }
            }
            openPath(currentDir.getPath());
        }
        exitSelectionMode();
    }

    public final void registerMediaReceiver() {
        IntentFilter mediaFilter = new IntentFilter();
        // Priority affects only the order in which ordered broadcasts are delivered; a plain
        // broadcast reaches the receiver either way.
        mediaFilter.setPriority(9000);
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mediaFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        mediaFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        // Media mount intents carry a file URI, so this filter needs the file scheme to match
        // them.
        mediaFilter.addDataScheme("file");
        mountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive( Context context,  Intent intent) {
                // SD卡状态发生变化，重新加载存储器列表
                loadStorageVolumes();
            }
        };

        // USB attach and detach intents carry no data URI. They are matched by the second filter,
        // which has no scheme, and both filters feed the same receiver.
        registerReceiver(mountReceiver, mediaFilter);
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        registerReceiver(mountReceiver, usbFilter);

    }

    /**
     * The steps run in this order: take the path lists and counts, start the background
     * conversion, build the four tiles and their click handler, apply picker mode, then restore
     * whichever category the title names and focus its tile.
     */
    public void setupFileHeaders() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        binding.fileHeader.setLayoutManager(gridLayoutManager);

        Animation loadAnim = AnimationUtils.loadAnimation(this, R.anim.recycle_anim);
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(loadAnim);
        layoutAnimationController.setOrder(0);
        layoutAnimationController.setDelay(0.1f);
        binding.fileHeader.setLayoutAnimation(layoutAnimationController);

        // These queries run on the main thread, and the counts they give are shown on the tiles
        // right away.
        imagePaths = FileUtils.getImagePaths(this);
        imageCount = imagePaths.size();
        videoPaths = FileUtils.getVideoPaths(this);
        videoCount = videoPaths.size();
        musicPaths = FileUtils.getMusicPaths(this);
        musicCount = musicPaths.size();
        m3uPaths = FileUtils.getM3uPaths(this);
        m3uCount = m3uPaths.size();

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // All four conversions finish before any message is sent, so even image results
                // wait for the m3u conversion.
                imageInfos = FileUtils.toFileBeans(imagePaths);

                videoInfos = FileUtils.toFileBeans(videoPaths);

                musicInfos = FileUtils.toFileBeans(musicPaths);

                m3uInfos = FileUtils.toFileBeans(m3uPaths);

                // 图片数据加载完毕后的逻辑
                if (imageInfos != null) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }

                // 视频数据加载完毕后的逻辑
                if (videoInfos != null) {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }

                // 音乐数据加载完毕后的逻辑
                if (musicInfos != null) {
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }

                // 处理m3u数据加载完成的情况
                if (m3uInfos != null && !m3uInfos.isEmpty()) {
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }
        });
        FileUtils.init(this);
        // Tile positions follow these arrays: image 0, video 1, music 2, all storage 3. The focus
        // requests at the end rely on that order.
        String[] names = {getString(R.string.image_item), getString(R.string.vedio_item), getString(R.string.music_item), getString(R.string.storage_all_item)};
        // The all-storage tile has no count, so it shows 0.
        int[] sizes = {imageCount, videoCount, musicCount, 0}; // 预计算的项数
        int[] src = {R.drawable.item_file_header_img_img, R.drawable.item_file_header_vedio_img, R.drawable.item_file_header_music_img, R.color.colorPrimary};

        fileHeaders = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            FileHeaderBean fileHeaderBean = new FileHeaderBean();
            fileHeaderBean.setFile_name(names[i]);
            fileHeaderBean.setFile_size(sizes[i]);
            fileHeaderBean.setSrc_img(src[i]);
            fileHeaders.add(fileHeaderBean);
        }


        binding.fileHeader.setAdapter(new FileHeaderAdapter(fileHeaders, FileExplorerActivity.this, new FileHeaderAdapter.HeaderClickListener() {
            @Override
            public void onHeaderClick( View view, final String name) {
                atRootLevel = false;
                supportInvalidateOptionsMenu();
                binding.fileHeader.setVisibility(View.GONE);
                binding.contentRv.setVisibility(View.VISIBLE);
                FileExplorerActivity.this.setTitle(name);
                if (name.equals(getString(R.string.storage_all_item))) {
                    if (currentFiles == null) {
                        binding.msg.setVisibility(View.VISIBLE);
                        binding.msg.setText(getResources().getString(R.string.folder_empty));
                        binding.contentRv.setVisibility(View.GONE);
                    } else {
                        binding.msg.setVisibility(View.GONE);
                        binding.contentRv.setVisibility(View.VISIBLE);
                    }
                    ((FileListAdapter) binding.contentRv.getAdapter()).setData(currentFiles);
                    // Resets the stack to currentDir alone. Example: a stack of [/root, /root/a]
                    // becomes [currentDir], so the next back returns to the grid.
                    pathStack = new ArrayList<>();
                    pathStack.add(currentDir);
                }
                if (name.equals(getString(R.string.image_item))) {
                    Log.e("TAG", "onItemClick: contentMainRv.isShow()==" + (binding.contentRv.getVisibility() != View.GONE));
                    Log.e("TAG", "onItemClick: imageinfo_list==" + imageInfos);
                    // While conversion is running, the spinner shows and the flag is set; the
                    // setData call below then gives the adapter null until message 1 arrives.
                    if (imageInfos == null) {
                        binding.progressNullData.setVisibility(View.VISIBLE);
                        pendingImageLoad = true;
                    } else {
                        binding.msg.setVisibility(View.GONE);
                        binding.contentRv.setVisibility(View.VISIBLE);
                    }
                    ((FileListAdapter) binding.contentRv.getAdapter()).setData(imageInfos);
                }
                if (name.equals(getString(R.string.vedio_item))) {
                    if (videoInfos == null) {
                        binding.progressNullData.setVisibility(View.VISIBLE);
                        pendingVideoLoad = true;
                    } else {
                        binding.msg.setVisibility(View.GONE);
                        binding.contentRv.setVisibility(View.VISIBLE);
                    }
                    ((FileListAdapter) binding.contentRv.getAdapter()).setData(videoInfos);
                }
                if (name.equals(getString(R.string.music_item))) {
                    if (musicInfos == null) {
                        binding.progressNullData.setVisibility(View.VISIBLE);
                        pendingMusicLoad = true;
                    } else {
                        binding.msg.setVisibility(View.GONE);
                        binding.contentRv.setVisibility(View.VISIBLE);
                    }
                    ((FileListAdapter) binding.contentRv.getAdapter()).setData(musicInfos);
                }
                Log.d("TAG", "onItemClick:-----name== " + getTitle());
                Log.d("TAG", "onItemClick:-----name== " + name);
                Log.d("TAG", "onItemClick:-----name.equals(R.string.m3u_item)== " + name.equals("m3u"));
                Log.d("TAG", "onItemClick:-----name.equals(getString(R.string.m3u_item))== " + name.equals("m3u"));
                if (name.equals("m3u")) {
                    // With a positive count but an empty or null list, the code waits on message
                    // 4. That message is sent only when the converted list is non-empty.
                    if (m3uCount > 0) {
                        if (m3uInfos == null || m3uInfos.isEmpty()) {
                            binding.progressNullData.setVisibility(View.VISIBLE);
                            pendingM3uLoad = true;
                        } else {
                            binding.msg.setVisibility(View.GONE);
                            binding.contentRv.setVisibility(View.VISIBLE);
                            binding.contentRv.setEnabled(true);
                        }
                        ((FileListAdapter) binding.contentRv.getAdapter()).setData(m3uInfos);
                    } else {
                        binding.contentRv.setVisibility(View.GONE);
                        binding.msg.setVisibility(View.VISIBLE);
                        binding.msg.setText(getResources().getString(R.string.folder_empty));
                    }
                }
            }
        }));

        String skipType = getIntent().getStringExtra("SkipType");
        // Picker mode titles the screen "m3u" or "Image" and hides the grid, so the title-based
        // block below shows the m3u list straight away.
        if (skipType != null) {
            if ("m3u".equals(skipType)) {
                //m3u当前页面title
                setTitle("m3u");
                binding.fileHeader.setVisibility(View.GONE);
            } else if ("Image".equals(skipType)) {
                //Image当前页面title
                setTitle("Image");
                binding.fileHeader.setVisibility(View.GONE);
            }
        }

        Log.d("TAG", "title----==: " + getTitle());
        // Re-shows the category that the title names, since onResume rebuilds the grid each time.
        // A zero count shows the empty message; otherwise the list is shown directly or left
        // waiting on the handler.
        if (getTitle().equals(getString(R.string.image_item))) {//图片
            if (imageCount > 0) {
                if (imageInfos == null || imageInfos.isEmpty()) {
                    binding.msg.setVisibility(View.GONE);
                    binding.progressNullData.setVisibility(View.VISIBLE);
                    Log.d("TAG", "title----progressBar.getVisiable()==: " + (binding.progressNullData.getVisibility() == View.VISIBLE));
                    pendingImageLoad = true;
                } else {
                    binding.msg.setVisibility(View.GONE);
                    binding.contentRv.setVisibility(View.VISIBLE);
                    binding.contentRv.setEnabled(true);
                    ((FileListAdapter) binding.contentRv.getAdapter()).setData(imageInfos);
                }
            } else {
                binding.contentRv.setVisibility(View.GONE);
                binding.msg.setVisibility(View.VISIBLE);
                binding.msg.setText(getResources().getString(R.string.folder_empty));
            }
            // findViewHolderForAdapterPosition returns null until the grid has laid out its
            // children; the 300 ms delay and the null check cover that. Index 0 is the image tile.
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                       // 直接获取第一个子项

                    RecyclerView.ViewHolder holder = binding.fileHeader.findViewHolderForAdapterPosition(0);

                    if (holder != null) {
                        // 请求子项获取焦点
                        holder.itemView.requestFocus();
                    }

                }
            },300);

        } else if (getTitle().equals(getString(R.string.vedio_item))) {//视频
            Log.d("TAG", "title----vedioSize==: " + videoCount);
            Log.d("TAG", "title----vedioinfo_list==: " + videoInfos);
            Log.d("TAG", "title----vedioinfo_list==null: " + (videoInfos == null));
            Log.d("TAG", "title----vedioinfo_list==null: " + (videoInfos != null && videoInfos.isEmpty()));
            if (videoCount > 0) {
                // A positive count with no converted list yet leaves the list visible and sets the
                // flag, so message 2 fills it in later.
                if (videoInfos == null || videoInfos.isEmpty()) {
                    binding.msg.setVisibility(View.GONE);
                    binding.contentRv.setVisibility(View.VISIBLE);
                    pendingVideoLoad = true;
                } else {
                    binding.msg.setVisibility(View.GONE);
                    binding.contentRv.setVisibility(View.VISIBLE);
                    binding.contentRv.setEnabled(true);
                    ((FileListAdapter) binding.contentRv.getAdapter()).setData(videoInfos);
                }
            } else {
                binding.contentRv.setVisibility(View.GONE);
                binding.msg.setVisibility(View.VISIBLE);
                binding.msg.setText(getResources().getString(R.string.folder_empty));
            }

            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    // 获取第二个子项

                    RecyclerView.ViewHolder holder = binding.fileHeader.findViewHolderForAdapterPosition(1);

                    if (holder != null) {
                        // 请求子项获取焦点
                        holder.itemView.requestFocus();
                }
            }
            },300);

        } else if (getTitle().equals(getString(R.string.music_item))) {//音乐
            Log.d("TAG", "title----musicSize==: " + musicCount);
            if (musicCount > 0) {
                if (musicInfos == null || musicInfos.isEmpty()) {
                    binding.msg.setVisibility(View.GONE);
                    binding.progressNullData.setVisibility(View.VISIBLE);
                    pendingMusicLoad = true;
                } else {
                    binding.msg.setVisibility(View.GONE);
                    binding.contentRv.setVisibility(View.VISIBLE);
                    binding.contentRv.setEnabled(true);
                    ((FileListAdapter) binding.contentRv.getAdapter()).setData(musicInfos);
                }
            } else {
                binding.contentRv.setVisibility(View.GONE);
                binding.msg.setVisibility(View.VISIBLE);
                binding.msg.setText(getResources().getString(R.string.folder_empty));
            }
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    // 获取第三个子项

                    RecyclerView.ViewHolder holder = binding.fileHeader.findViewHolderForAdapterPosition(2);

                    if (holder != null) {
                        // 请求子项获取焦点
                        holder.itemView.requestFocus();
                    }
                }
            },300);

        } else if (getTitle().equals("m3u")) {//m3u

            if (m3uCount > 0) {
                if (m3uInfos == null || m3uInfos.isEmpty()) {
                    binding.progressNullData.setVisibility(View.VISIBLE);
                    pendingM3uLoad = true;
                } else {
                    binding.msg.setVisibility(View.GONE);
                    binding.contentRv.setVisibility(View.VISIBLE);
                    binding.contentRv.setEnabled(true);
                }
                ((FileListAdapter) binding.contentRv.getAdapter()).setData(m3uInfos);
            } else {
                binding.contentRv.setVisibility(View.GONE);
                binding.msg.setVisibility(View.VISIBLE);
                binding.msg.setText(getResources().getString(R.string.folder_empty));
            }

            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    // 获取第四个子项

                    RecyclerView.ViewHolder holder = binding.fileHeader.findViewHolderForAdapterPosition(3);

                    if (holder != null) {
                        // 请求子项获取焦点
                        holder.itemView.requestFocus();
                    }
                }
            },300);

        }

    }

    public final void startHttpServer() {
        // The server is built with 8848 and this activity. An IOException is only printed, and the
        // activity carries on either way.
        try {
            httpServer = new LocalHttpServer(8848, this);
            httpServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the adapter's current selection as the set to paste. On small screens an empty
     * selection shows a toast and does not enter selection mode; large screens enter it
     * regardless. Clearing selectAllMode keeps the floating paste buttons from being driven by
     * select-all while the user navigates to a destination.
     */
    public final void beginCopyOrCut() {
        selectedItems = new ArrayList<>();
        selectedItems = ((FileListAdapter) binding.contentRv.getAdapter()).getSelectedFiles();
        if (!isLargeScreen) {
            if (selectedItems.isEmpty()) {
                Toast.makeText(FileExplorerActivity.this, "Please select the file you want to copy", Toast.LENGTH_SHORT).show();
                return;
            }
            binding.fabPaste.show();
            binding.fabPasteCancel.show();
        }
        FileListAdapter.selectAllMode = false;
        selectionMode = true;
        supportInvalidateOptionsMenu();
    }
}
