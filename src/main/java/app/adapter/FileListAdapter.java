/*
 * Lists FileBean entries in a grid or a vertical layout, chosen by the static
 * FileExplorerActivity.isGridMode both when holders are created and when they are bound. Selection
 * lives in each FileBean's mSelected flag plus a running selectedCount. The static selectAllMode
 * switches a click from opening a file to toggling its mark. Each bound view carries its FileBean
 * as a tag, which the click and long-click handlers read to set FileUtils.selectedFile before
 * calling the FileActionListener. The current list is also published through
 * FileUtils.currentFiles on construction and in setData.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ad.AppConfig;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.activity.FileExplorerActivity;
import com.melneza.nbplayer.bean.FileBean;

import logging.Logger;

import files.FileUtils;
import files.MimeTypeUtils;
import files.StorageVolumeManager;
import util.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<FileBean> files;
    public FileActionListener actionListener;
    /**
     * Static, so the value is shared by all adapter instances and outlives any single adapter.
     */
    public static boolean selectAllMode=false;
    /**
     * Kept up to date by toggleSelectAll, clearSelection and the click handler rather than
     * recounted from the flags.
     */
    public int selectedCount = 0; // 当前选中数量

    public FileListAdapter(Context mContext, List<FileBean> files, FileActionListener actionListener) {
        this.actionListener = actionListener;
        this.files = files;
        // FileUtils holds the same list reference as the adapter.
        FileUtils.currentFiles=files;
    }

    /**
     * The per-file flags and selectedCount are cleared; selectAllMode keeps its value.
     */
    public void clearSelection() {
        for (FileBean file : files) {
            file.mSelected = false;
        }
        selectedCount = 0;
        notifyDataSetChanged(); // 刷新列表
    }

    //获取选中条目
    public List<FileBean> getSelectedFiles() {
        // Builds a new list of flagged items in list order; it is empty when nothing is selected.
        List<FileBean> selected = new ArrayList<>();
        for (FileBean file : files) {
            if (file.mSelected) {
                selected.add(file);
            }
        }
        return selected;
    }

    public void toggleSelectAll() {
        // Flips the shared mode, then sets every item to match it: entering the mode selects all
        // items and leaving it clears them all.
        if(selectAllMode){
            selectAllMode=false;
        }else{
            selectAllMode=true;
        }
        for (FileBean file : files) {
            if(selectAllMode){
                file.mSelected = true;
            }else{
                file.mSelected = false;
            }
        }
        // With 12 files, entering the mode sets the count to 12 and leaving it sets 0.
        selectedCount = selectAllMode ? files.size() : 0;
        notifyDataSetChanged();
    }

    public void setData(List<FileBean> files){
        if(this.files!=null) {
            if (this.files.size()>0) {
                this.files = new ArrayList<FileBean>();
                Log.e("TAG", "setData---- _loadFiles.isEmpty()=="+this.files);
            }
        }
        // The caller's list becomes the adapter's list, and after the refresh
        // FileUtils.currentFiles points at that same list.
        this.files=files;
        this.notifyDataSetChanged();
        FileUtils.currentFiles = files;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return files==null?0:files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileHolder fileHolder = (FileHolder) holder;
        FileBean f = files.get(position);
        // In select mode the empty-mark placeholder is shown on every item, whether or not that
        // item is selected.
        if(selectAllMode){
            fileHolder.markNullView.setVisibility(View.VISIBLE);
        }else{
            fileHolder.markNullView.setVisibility(View.GONE);
        }
        // Grid mode shows only a thumbnail or icon and a name; list mode adds size and date.
        if(FileExplorerActivity.isGridMode) {
            String extension = MimeTypeUtils.getExtension(f.mName);
            Logger.debug("extension - " + extension);
            // Video and image files get a loaded thumbnail with 5pt padding and center crop, apk
            // files a thumbnail with 15pt padding fitted to center, and all other files a
            // MIME-type icon with 15pt padding.
            if (ThumbnailLoader.matchesExtension(extension, ThumbnailLoader.VIDEO_EXTENSIONS)) {
                ThumbnailLoader.loadThumbnail(f.mfile.getPath(), 1, fileHolder.iconView);
                // 5 points converted to pixels with the app's display metrics.
                int size10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 5, MyApp.getInstance().getResources().getDisplayMetrics());
                fileHolder.iconView.setPadding(size10, size10, size10, size10);
                fileHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (ThumbnailLoader.matchesExtension(extension, ThumbnailLoader.IMAGE_EXTENSIONS)) {
                Logger.debug("imageExtension- " + extension);
                ThumbnailLoader.loadThumbnail(f.mfile.getPath(), 1, fileHolder.iconView);
                int size10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 5, MyApp.getInstance().getResources().getDisplayMetrics());
                fileHolder.iconView.setPadding(size10, size10, size10, size10);
                fileHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if ("apk".equals(extension)) {
                ThumbnailLoader.loadThumbnail(f.mfile.getPath(), 1, fileHolder.iconView);
                int size10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 15, MyApp.getInstance().getResources().getDisplayMetrics());
                fileHolder.iconView.setPadding(size10, size10, size10, size10);
                fileHolder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                fileHolder.iconView.setImageDrawable(MimeTypeUtils.getFileIcon(MyApp.getInstance(), MimeTypeUtils.getMimeType(f.mfile)));
                int size10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 15, MyApp.getInstance().getResources().getDisplayMetrics());
                Logger.debug("s10 -- " + size10);
                fileHolder.iconView.setPadding(size10, size10, size10, size10);
                fileHolder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            fileHolder.nameView.setText(f.mfile.getName());
        } else {
            fileHolder.iconView.setImageDrawable(MimeTypeUtils.getFileIcon(MyApp.getInstance(), MimeTypeUtils.getMimeType(f.mfile)));
            fileHolder.nameView.setText(f.mfile.getName());
            if (f.mIsDir) {
                // This local array shadows the adapter's files field only within this block.
                File[] files = f.mfile.listFiles();

                // listFiles returns null for an unreadable directory, which shows the same text as
                // an empty folder; otherwise the entry count is shown, such as "7files".
                int length = files == null ? 0 : files.length;
                if (length == 0) {
                    fileHolder.sizeView.setText("空文件夹");
                } else {
                    fileHolder.sizeView.setText(length + "files");
                }
            } else {
                fileHolder.sizeView.setText(StorageVolumeManager.formatSize(f.mSize));
            }
            fileHolder.dateView.setText(f.mTime);
        }

        Logger.debug("mSelected -- "+f.mSelected);
        // The mark follows the flag on every bind so that a recycled view does not keep another
        // item's mark.
        if(f.mSelected)
            fileHolder.markView.setVisibility(View.VISIBLE);
        else
            fileHolder.markView.setVisibility(View.GONE);
        // The click and long-click handlers read this tag to find the FileBean behind the view.
        fileHolder.itemView.setTag(R.id.recyclePosID, f);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is fixed when the holder is created, so holders that already exist keep their
        // layout.
        if(FileExplorerActivity.isGridMode)
            return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_grid_ly, parent, false));
        else
            return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_vertical_ly, parent, false));
    }

    public interface FileActionListener {
        void onItemLongClick(View holder, FileBean file);

        void onItemClick(View holder, FileBean file);

        boolean onKey(View view, int keyCode, KeyEvent event);

        boolean onSelectionChanged();
    }

    public class FileHolder extends RecyclerView.ViewHolder  {
        public RelativeLayout rootLayout;
        public ImageView iconView;
        public TextView nameView;
        public TextView sizeView;
        public TextView dateView;
        public ImageView markView;
        public ImageView markNullView;

        public FileHolder(@NonNull View itemView) {
            super(itemView);
            // Made focusable so key navigation can reach the item; key events are forwarded to the
            // listener's onKey.
            itemView.setFocusable(true);
            itemView.setClickable(true);
            rootLayout = (RelativeLayout) itemView;
            if(FileExplorerActivity.isGridMode) {
                iconView = itemView.findViewById(R.id.icon);
                nameView = itemView.findViewById(R.id.name);

                // The grid layout has no size or date views, so those fields stay null in grid
                // holders; onBindViewHolder uses them only in list mode.
                markView = itemView.findViewById(R.id.mark);
                markNullView = itemView.findViewById(R.id.mark_null);
            } else {
                iconView = itemView.findViewById(R.id.icon);
                nameView = itemView.findViewById(R.id.name);
                sizeView = itemView.findViewById(R.id.filesize);
                dateView = itemView.findViewById(R.id.date);
                markView = itemView.findViewById(R.id.mark);
                markNullView = itemView.findViewById(R.id.mark_null);
            }

            rootLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return getActionListener(FileListAdapter.this).onKey(v, keyCode, event);
                }
            });

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileBean f = (FileBean) v.getTag(R.id.recyclePosID);

                    // The selected file is recorded on every click, before choosing between select
                    // mode and a normal click.
                    FileUtils.selectedFile= FileUtils.resolveFile(f);
                    Logger.debug("viewById -- "+v.findViewById(R.id.icon).getPaddingLeft());

                    // In select mode a click toggles only this item and updates its mark directly
                    // without a rebind; the count moves by one, so 3 selected plus a click on an
                    // unselected item gives 4.
                    if(selectAllMode){
                        f.mSelected = !f.mSelected;

                        if (f.mSelected) {
                            v.findViewById(R.id.mark).setVisibility(View.VISIBLE);
                            setSelectedCount(FileListAdapter.this,getSelectedCount(FileListAdapter.this)+1); // 增加选中计数
                        } else {
                            v.findViewById(R.id.mark).setVisibility(View.GONE);
                            setSelectedCount(FileListAdapter.this,getSelectedCount(FileListAdapter.this)-1); // 减少选中计数
                        }

                        // The boolean returned by onSelectionChanged is not used here.
                        getActionListener(FileListAdapter.this).onSelectionChanged();
                    } else {
                        getActionListener(FileListAdapter.this).onItemClick(v, f);
                    }
                }
            });
            // A long click always records the file and reports a selection change, but
            // onItemLongClick is skipped under the orange theme; returning true consumes the
            // event.
            rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    FileBean f = (FileBean) v.getTag(R.id.recyclePosID);
                    FileUtils.selectedFile= FileUtils.resolveFile(f);
                    getActionListener(FileListAdapter.this).onSelectionChanged();
                    if(!AppConfig.isOrangeTheme)
                        getActionListener(FileListAdapter.this).onItemLongClick(v, f);
                    return true;
                }
            });
        }

    }

    /**
     * Static accessors let the inner holder reach adapter fields through an explicit adapter
     * reference.
     */
    public static int getSelectedCount(FileListAdapter adapter) {
        return adapter.selectedCount;
    }

    public static void setSelectedCount(FileListAdapter adapter, int selectedCount) {
        adapter.selectedCount = selectedCount;
    }

    public static FileActionListener getActionListener(FileListAdapter adapter) {
        return adapter.actionListener;
    }
}
