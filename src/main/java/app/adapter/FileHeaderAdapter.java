/*
 * Shows a list of file category headers in which position 3 uses a storage layout and every other
 * position uses the category layout. The storage row shows total storage text, used gigabytes and
 * a read-only seek bar filled to the used percentage, all read from FileUtils at bind time. Each
 * bind stores the header's file name as a view tag. A click copies that tag and the adapter
 * position into selectedHeader and selectedPosition, then passes the name to HeaderClickListener.
 * onCreateViewHolder also keeps the parent as recyclerView.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.FileHeaderBean;

import files.FileUtils;

import java.util.List;

public class FileHeaderAdapter extends RecyclerView.Adapter<FileHeaderAdapter.HeaderHolder> {
    public List<FileHeaderBean> headers;
    public Context context;
    public HeaderClickListener clickListener;
    public String selectedHeader;
    /**
     * 2^30 bytes; total and free byte counts are divided by this to get gigabytes.
     */
    public long gbBytes = 1024 * 1024 * 1024; // GB 字节转换单位
    public int selectedPosition;
    /**
     * These view type ids are returned by getItemViewType, which gives lastViewType to position 3
     * only.
     */
    public int lastViewType = 1;
    public int headerViewType = 0;
    public RecyclerView recyclerView;

    public FileHeaderAdapter(List<FileHeaderBean> headers, Context context, HeaderClickListener clickListener) {
        this.headers = headers;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderHolder holder, int position) {
        FileHeaderBean header = headers.get(position);
        // Set on every bind so that the click listener reads the name of the header this recycled
        // view currently shows.
        holder.itemView.setTag(R.id.FILEHEADER, header.getFile_name());
        if (getItemViewType(position) == lastViewType) {
            holder.headerImage.setImageResource(header.getSrc_img());
            holder.headerName.setText(header.getFile_name());
            holder.allStorageView.setText(FileUtils.getStorageValue(1).toString());
            // Total is truncated to whole GB by long division, free stays fractional, and used is
            // truncated after the subtraction: total 64 and free 20.7 give (long)43.3 = 43.
            long total = (long) FileUtils.getStorageValue(0) / gbBytes;
            Double free = (double) FileUtils.getFreeBytes() / gbBytes;
            long userd = (long) (total - free);
            holder.usedStorageView.setText(userd + "GB");

            holder.storageBar.setClickable(false);
            holder.storageBar.setEnabled(false);
            holder.storageBar.setSelected(false);
            holder.storageBar.setFocusable(false);
            // Used over total as a percentage; 43/64*100 = 67.18 shows as 67. The bar is made
            // non-interactive just above, so it only displays the value.
            holder.storageBar.setProgress((int) (userd / (double) total * 100));
        } else {
            holder.itemImage.setImageResource(header.getSrc_img());
            holder.itemName.setText(header.getFile_name());
            holder.itemSize.setText(header.getFile_size() + "");
            // A header named "m3u" is bound but hidden; the else branch makes recycled views
            // visible again.
            if ("m3u".equals(header.getFile_name())) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public HeaderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is cast to RecyclerView, so the adapter must be attached to one directly.
        recyclerView = (RecyclerView) parent;
        if (viewType == lastViewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filelaster, parent, false);
            return new HeaderHolder(itemView, viewType);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fileheader, parent, false);
            return new HeaderHolder(itemView, viewType);
        }
    }

    @Override
    public int getItemCount() {
        return headers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 3 is the storage row whatever the list contents are.
        if (position == 3) {
            return lastViewType;
        } else {
            return headerViewType;
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public ImageView headerImage;
        public TextView headerName;
        public SeekBar storageBar;
        public TextView usedStorageView;
        public TextView allStorageView;
        public ImageView itemImage;
        public TextView itemName;
        public TextView itemSize;
        public View itemView;

        public HeaderHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;
            // Only the fields for this holder's view type are looked up and the others stay null;
            // binding uses the matching set because getItemViewType decides both.
            if (viewType == lastViewType) {
                headerImage = itemView.findViewById(R.id.file_img_item2);
                headerName = itemView.findViewById(R.id.file_name_item2);
                storageBar = itemView.findViewById(R.id.file_seekbar);
                usedStorageView = itemView.findViewById(R.id.file_usedstorage_item2);
                allStorageView = itemView.findViewById(R.id.file_allstorage_item2);
            } else {
                itemImage = itemView.findViewById(R.id.file_img_item);
                itemName = itemView.findViewById(R.id.file_name_item);
                itemSize = itemView.findViewById(R.id.file_size_item);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) HeaderHolder.this.itemView.getTag(R.id.FILEHEADER);
                    getAdapter().selectedHeader = tag;
                    // Adapter state is written before the listener is called, so the listener can
                    // already read selectedHeader and selectedPosition.
                    getAdapter().selectedPosition = getAdapterPosition();
                    getClickListener(FileHeaderAdapter.this).onHeaderClick(v, tag);
                }
            });
        }

        final FileHeaderAdapter getAdapter() {
            return FileHeaderAdapter.this;
        }
    }

    public interface HeaderClickListener {
        void onHeaderClick(View view, String header);
    }

    public static HeaderClickListener getClickListener(FileHeaderAdapter adapter) {
        return adapter.clickListener;
    }
}
