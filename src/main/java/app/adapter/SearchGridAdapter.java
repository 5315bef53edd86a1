/*
 * Shows search results as a RecyclerView grid of fixed-size cells, each with a poster and a name.
 * The adapter keeps the list it was given and reads it directly. onBindViewHolder loads each
 * poster with Glide, or shows the default image when the URL is empty. A click listener reaches
 * the rows only if it is set before they are created, because each holder attaches its click
 * handler in its constructor.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.ImageAndText;



import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;


public class SearchGridAdapter extends RecyclerView.Adapter<SearchGridAdapter.SearchGridViewHolder> {
    /**
     * Kept without copying, so the caller's later changes to this list show on the next bind.
     */
    public final List<ImageAndText> items;
    public final Context context;
    public SearchClickListener clickListener;

    public SearchGridAdapter(Context context , List<ImageAndText> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0: items.size();
    }

    @Override
    public SearchGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but does not attach, so the layout params exist for the holder
        // constructor to resize.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_search_item, parent, false);
        return new SearchGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchGridViewHolder holder, int position) {
        // No bounds check here; RecyclerView passes positions below getItemCount.
        ImageAndText imageAndText = items.get(position);
        holder.text.setText(imageAndText.getName());

        // With a null or empty URL no load starts; any earlier load on the recycled ImageView is
        // cleared and the placeholder shown.
        if (!TextUtils.isEmpty(imageAndText.getImageUrl())) {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.def_vod_img)
                    .transform(new RoundedCorners(AutoSizeUtils.pt2px(context,20.0f)));
            Glide.with(context)
                    .load(new GlideUrl(imageAndText.getImageUrl()))
                    .apply(requestOptions)
                    .into(holder.image);
        } else {
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(R.drawable.def_vod_img);
        }
    }

    /**
     * Inner, not static, class, so it can read the adapter's context and clickListener.
     */
    public class SearchGridViewHolder extends RecyclerView.ViewHolder{
        public final ImageView image;
        public final TextView text;
        public SearchGridViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.itemImage); // ImageView
            text = itemView.findViewById(R.id.itemText); // TextView
            // Size
            int wh = AutoSizeUtils.pt2px(context, 179.3f); // w: 179.3
            // Text, cell and image share a width of 179.3 pt, and the image is 245.3 pt high, in
            // pixels for this screen.
            text.getLayoutParams().width = wh;
            itemView.getLayoutParams().width = wh;
            image.getLayoutParams().width = wh;
            image.getLayoutParams().height = AutoSizeUtils.pt2px(context, 245.3f); // h: 245.3
            // Btn Click
            if(clickListener != null) {
                itemView.setOnClickListener( view -> dispatchClick(view) );
            }
        }
        // Btn Click
        private void dispatchClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION, which is -1, while the
            // item's removal is still pending layout.
            clickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public interface SearchClickListener {
        void onItemClick(View v, int position);
    }
    /**
     * Call this before the RecyclerView creates its first holders, so their clicks are passed on.
     */
    public void setClickListener(SearchClickListener listener) {
        this.clickListener = listener;
    }

}
